/*
 * Actions a language screen asks of its presenter: load the list, change the language, and
 * release.
 */
package app.settings.mvp.lists;

public interface LanguagePresenterContract {
    void onDestroy();

    void changeLanguage(String languageToSet);

    void loadLanguageList();
}
