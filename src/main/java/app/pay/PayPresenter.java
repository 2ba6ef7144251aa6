/*
 * Actions the gift and payment screen invokes on its presenter.
 */
package app.pay;

import android.content.Intent;

public interface PayPresenter {

    void getMyInfo();

    void onDestroy();

    void handlePaymentResult(Intent intent);

    void loadGiftSystem();

}
