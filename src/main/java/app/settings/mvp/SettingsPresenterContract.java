package app.settings.mvp;

import androidx.annotation.NonNull;

import u3b43.u1729.u1ee1.u3b62_2;

public interface SettingsPresenterContract {
    void onDestroy();

    void loadSettings();

    /**
     * Receives the handle of each request the presenter starts.
     */
    void onCommentPosted(@NonNull u3b62_2 subscription);

    void reloadSettings();

    void setSettingEnabled(boolean enable);
}
