/*
 * Loads the gift catalogue, checks that each gift's files are available, and sends gifts.
 * loadGifts fetches the list and hands it to the view and then to processGifts. processGifts runs
 * fetchGiftFiles for every gift on an io thread and reports each gift's result on the main thread
 * by rid and list position. sendGift encrypts the request, and on success it builds a local
 * ReceiveGiftPushModel that handleGiftPush passes to the view before closing the panel. The index
 * field is the shared counter that numbers gifts during processGifts.
 */
package app.video.core.network.gift;

import com.quarario.library.SC;
import com.velsavan.yalo.model.GiftSystemBean;
import com.velsavan.yalo.model.ReceiveGiftPushModel;
import com.velsavan.yalo.model.RequestFactory;
import com.velsavan.yalo.model.beana.GiftSystemResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.log.Logger;
import app.misc.ui.DesCrypto;
import app.net.callback.ErrorConsumer;
import app.network.api.GiftApi;
import app.network.gift.GiftView;
import app.network.gift.Triple;
import app.net.rx.RxSchedulers;
import app.analytics.AnalyticsManager;
import app.ui.base.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableSource;
import io.reactivex.Observable;

public class GiftPresenterImpl extends BasePresenter<GiftView> implements GiftPresenter {

    public GiftApi giftApi;

    public GiftPresenterImpl(GiftView view,GiftApi giftApi) {
        super(view);
        this.giftApi = giftApi;
        getView().bindPresenter(this);

    }

    /**
     * Next position to assign in processGifts; reset to 0 at the start of every run, then read and
     * incremented inside the flatMap mapper.
     */
    public int index = 0;

    @Override
    public void loadGifts() {
        // The panel-opened callback fires before the request is made, so it is reached on both
        // success and failure.
        getView().onGiftPanelOpened();
        onCommentPosted(giftApi.getGifts()
                .subscribe(giftSystemResponse -> {
                    getView().onGiftsLoaded();
                    getView().onGiftResponse(giftSystemResponse);
                    processGifts(giftSystemResponse);
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMsg) {
                        getView().onGiftsLoadFailed(errorMsg);
                    }
                }));
    }

    public void processGifts(GiftSystemResponse giftSystemResponse) {
        if (giftSystemResponse == null) {
            return;
        }
        List<GiftSystemBean> dataList = giftSystemResponse.list;
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // Positions restart at 0 on each call, so a list of three gifts gets positions 0, 1 and 2
        // in list order; the mapper runs once per element in the order fromIterable emits them.
        index = 0;
        Observable<GiftSystemBean> flowable = Observable.fromIterable(giftSystemResponse.list);
        // flatMap may deliver results out of order, so each result carries its rid and position
        // instead of relying on arrival order.
        Disposable disposable = flowable.flatMap((Function<GiftSystemBean, ObservableSource<Triple>>) bean -> {
            bean.position = index;
            index++;
            Observable<Triple> stringFlow = giftApi.fetchGiftFiles(bean)
                    .onErrorResumeNext(e -> {
                        Triple object = new Triple();
                        object.second = bean.rid;
                        object.third = bean.position;
                        object.first = 1;
                        return Observable.just(object);
                    });
            return stringFlow;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(triple -> {
                    // Only first == 2 counts as available; any other value, including the 1 built
                    // above, reports false.
                    if (triple.first == 2) {
                        getView().onGiftFilesChecked(true, triple.second, triple.third);
                    } else {
                        getView().onGiftFilesChecked(false, triple.second, triple.third);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMsg) {
                        Logger.error(errorMsg);
                    }
                });

        onCommentPosted(disposable);
    }

    /**
     * Shows the gift first, then closes the panel.
     */
    public final void handleGiftPush(ReceiveGiftPushModel bean) {

        getView().onGiftPushReceived(bean);
        getView().onGiftPanelClosed();
    }

    @Override
    public void sendGift(GiftSystemBean bean, int cnt, String rid, int category) {
        Map<String, String> params = new HashMap<>();
        // The count is sent as a string, and the event name carries the gift name, as gift_send_
        // followed by gname.
        params.put("num", cnt + "");
        AnalyticsManager.getInstance().trackEvent("gift_send_" + bean.gname, params);
        getView().onGiftSendStarted();
        String json = RequestFactory.createSendGiftRequest(bean, cnt, rid, category);
        Logger.log("SendGift-POST", json);
        // The JSON is encrypted and encoded with DesCrypto, using a key obtained from SC, before
        // it is sent.
        String newJson = DesCrypto.encryptAndEncode(json, SC.ᘖ(2131755408));
        onCommentPosted(giftApi.sendGiftById(newJson)
                        .subscribe(response -> {
                            ReceiveGiftPushModel itemModel = new ReceiveGiftPushModel();
                            itemModel.giftid = bean.rid;
                            // The balance change is the negative total cost: price 10 and cnt 3
                            // give beans = -30.
                            itemModel.beans = -(bean.price * cnt);
                            itemModel.gname = bean.gname;
                            itemModel.giftShowName = bean.giftShowName;
                            itemModel.number = cnt;
                            itemModel.gicon = bean.gicon;
                            // Only the timestamp comes from the server response; every other field
                            // is copied from the gift that was sent.
                            itemModel.timestamp = response.timestamp;
                            handleGiftPush(itemModel);
                        }, new ErrorConsumer() {
                            @Override
                            public void onError2(int errorCode, String errorMsg) {
                                getView().onGiftSendFailed(errorMsg);
                            }
                        }));
    }

    @Override
    public void downloadGift(GiftSystemBean bean) {
        // Unlike processGifts, rid and position come from the bean rather than the Triple, and a
        // stream error also reports false instead of only being logged.
        onCommentPosted(giftApi.fetchGiftFiles(bean).compose(RxSchedulers.applySchedulers())
                .subscribe(triple -> {
                    if (triple.first == 2) {
                        getView().onGiftFilesChecked(true, bean.rid, bean.position);
                    } else {
                        getView().onGiftFilesChecked(false, bean.rid, bean.position);
                        Logger.error("Gift", "download gift error=" + triple.first + " rid=" + bean.rid + " pos" + bean.position);
                    }

                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMsg) {
                        getView().onGiftFilesChecked(false, bean.rid, bean.position);
                    }
                }));
    }
}
