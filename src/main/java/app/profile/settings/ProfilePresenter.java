/*
 * Requests a profile settings screen makes of its presenter, either by value type or by key and
 * value.
 */
package app.profile.settings;

public interface ProfilePresenter {

    void requestChange(String valueType);

    void updateValue(String key, String value);

    void reload();

    void getMyInfo();
}
