/*
 * Fetches a host's income for one date string from HostIncomeApi and delivers it to the
 * IncomeView. loadIncome uses getHostIncomeDetail and saves under "income", while loadCallIncome
 * uses getHostIncome and saves under "callchat". In both, the response is saved in doOnNext before
 * the scheduler transformer is applied and before the view sees it. The requested date is passed
 * back with the result so the view can drop stale replies, and each subscription is handed to
 * onCommentPosted.
 */
package app.income.mvp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velsavan.yalo.model.beand.HostIncomeResponse;

import app.network.api.HostIncomeApi;
import app.network.api.impl.HostIncomeRepositoryImpl;
import app.net.callback.ErrorConsumer;
import app.net.rx.RxSchedulers;
import app.ui.base.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class IncomePresenter extends BasePresenter<IncomeView> implements IncomePresenterContract {

    public HostIncomeApi repository;

    /**
     * Registering on the view inside the constructor means that creating the presenter is enough
     * to connect both sides; each presenter builds its own repository.
     */
    public IncomePresenter(@NonNull IncomeView view) {
        super(view);
        repository = new HostIncomeRepositoryImpl();
        getView().setPresenter(this);
    }

    @Override public void loadIncome(Context context, final String date) {
        Disposable disposable =
                repository.getHostIncomeDetail(date)
                        .doOnNext(new Consumer<HostIncomeResponse>() {
                            @Override public void accept(HostIncomeResponse incomeResponse) {
                                // If saving throws, RxJava sends that exception to the
                                // ErrorConsumer, so the view gets showError instead of showIncome.
                                repository.saveHostIncome("income", date, incomeResponse);
                            }
                        })
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new Consumer<HostIncomeResponse>() {
                            @Override
                            public void accept(HostIncomeResponse response) {
                                // The date given to the view is the one that was requested, not
                                // one read from the response.
                                getView().showIncome(response, date);
                            }
                        }, new ErrorConsumer() {
                            @Override
                            public void onError2(int errorCode, String errorMsg) {
                                getView().showError(errorCode, errorMsg);
                            }
                        });
        onCommentPosted(disposable);
    }

    @Override public void loadCallIncome(Context context, final String date) {
        Disposable disposable =
                repository.getHostIncome(date)
                        .doOnNext(new Consumer<HostIncomeResponse>() {
                            @Override public void accept(HostIncomeResponse incomeResponse) {
                                // The same flow as loadIncome, with a different endpoint and
                                // storage key.
                                repository.saveHostIncome("callchat", date, incomeResponse);
                            }
                        })
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new Consumer<HostIncomeResponse>() {
                            @Override
                            public void accept(HostIncomeResponse response) {
                                getView().showIncome(response, date);
                            }
                        }, new ErrorConsumer() {
                            @Override
                            public void onError2(int errorCode, String errorMsg) {
                                getView().showError(errorCode, errorMsg);
                            }
                        });
        onCommentPosted(disposable);
    }
}
