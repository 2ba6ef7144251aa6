/*
 * Requests IncomeFragment makes of its presenter: two kinds of income load for a yyyy-MM-dd date,
 * and release.
 */
package app.income.mvp;

import android.content.Context;

public interface IncomePresenterContract {
    void onDestroy();

    void loadIncome(Context context, String photoUrl);

    void loadCallIncome(Context context, String photoUrl);
}
