/*
 * Callbacks LanguagePresenter drives: a loading indicator around the save, the language list or
 * its failure, and confirmation after a successful save.
 */
package app.settings.mvp.lists;

import com.velsavan.yalo.model.LanguageListResponse;

import java.util.List;

import app.ui.base.PresenterView;

public interface LanguageListView extends PresenterView<LanguagePresenterContract> {
    void showLoading();

    void hideLoading();

    void showLanguages(List<LanguageListResponse.LanguageInfo> list);

    void getLanguageListFail();

    void onLanguageSaved();
}
