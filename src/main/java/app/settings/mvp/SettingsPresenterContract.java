/*
 * Actions a settings screen can ask of its presenter; onCommentPosted is also exposed, so callers
 * can hand in their own disposables.
 */
package app.settings.mvp;

import androidx.annotation.NonNull;

import io.reactivex.disposables.Disposable;

public interface SettingsPresenterContract {
    void onDestroy();

    void loadSettings();

    void onCommentPosted(@NonNull Disposable subscription);

    void reloadSettings();

    void setSettingEnabled(boolean enable);
}
