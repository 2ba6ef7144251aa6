/*
 * Display callbacks for the profile settings screen: premium items (never null), personal info,
 * errors by code and message, loading and retry states, clearing the list, and short toast
 * messages.
 */
package app.profile.settings;

import androidx.annotation.NonNull;

import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.PremiumItem;

import java.util.List;

import app.ui.base.PresenterView;

public interface ProfileView extends PresenterView<ProfilePresenter> {

    void showPremiumItems(@NonNull List<PremiumItem> items);

    void showPersonalInfo(PersonalInfoResponse response);

    void showError(int errorCode, String message);

    void showLoading();

    void hideLoading();

    void showRetry();

    void clearItems();

    void showToast(String message);
}
