/*
 * Loads the gift catalogue, sends gifts and makes sure a gift's animation files are on disk.
 * fetchGiftFiles first checks the cached GIFT_DIR/rid/rid.gift archive against the gift's MD5 and
 * its webp file; only when that check fails does downloadGift fetch the URL, clear the gift's
 * directory, write the archive through saveGiftFile, verify its MD5 and unzip it. Each outcome is
 * emitted as a Triple whose first field is a status code (2 on success), second the gift rid and
 * third its list position, so MD5 and unzip failures arrive as values. A missing gift or URL, and
 * exceptions thrown while saving, arrive as errors instead.
 */
package app.network.api.impl;

import android.text.TextUtils;

import com.velsavan.yalo.base.http.exception.ApiException;
import com.velsavan.yalo.model.GiftSystemBean;
import com.velsavan.yalo.model.beana.GiftSystemResponse;
import com.velsavan.yalo.model.beane.SendGiftResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

import app.analytics.AnalyticsManager;
import app.net.callback.ApiClientProvider;
import app.network.api.GiftApi;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;
import app.network.gift.GiftResources;
import app.network.gift.Triple;
import app.ui.util.Md5Util;
import app.misc.ui.FileUtils2;
import app.misc.ui.FileUtils2;
import io.reactivex.Observable;

public class GiftApiImpl implements GiftApi {


    @Override
    public Observable<GiftSystemResponse> getGifts() {
        return ApiClientProvider.getApiService()
                .getGiftList()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<SendGiftResponse> sendGiftById(final String gid) {
        return ApiClientProvider.getApiService()
                .sendGift(gid)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<Triple> fetchGiftFiles(final GiftSystemBean gift) {
        // A null gift or empty url cannot be fetched, so it is recorded as an analytics event and
        // surfaced as an ApiException with code 10004 rather than a Triple.
        if (gift == null || TextUtils.isEmpty(gift.url)) {
            AnalyticsManager.getInstance().onEvent("room_gift_zip_null_");
            return Observable.error(new ApiException(10004));
        }
        // Must match the path saveGiftFile writes, e.g. rid "12" gives GIFT_DIR + "12/12.gift", or
        // the cache check can never pass.
        String giftPath = GiftResources.GIFT_DIR + gift.rid + File.separator + gift.rid + ".gift";
        String webpPath = GiftResources.getWebpPath(gift.rid, gift.gname);
        // All three conditions are required, so a partly deleted or altered gift falls through to
        // a fresh download; the MD5 is computed on the caller's thread, since this check runs
        // before any Observable is returned.
        boolean canUse = FileUtils2.fileExists(giftPath) &&
                TextUtils.equals(Md5Util.md5OfFile(giftPath), gift.md5) &&
                FileUtils2.fileExists(webpPath);
        if (canUse) {
            // A cache hit reports the same status 2 as a successful download, so subscribers
            // handle both the same way.
            Triple result = new Triple();
            result.first = 2;
            result.third = gift.position;
            result.second = gift.rid;
            return Observable.just(result);
        }
        return downloadGift(gift);
    }

    public final Observable<Triple> downloadGift(final GiftSystemBean gift) {
        // No handleResult or scheduler transformer is applied, so the raw ResponseBody flows into
        // the steps below on whatever thread the download emits.
        return ApiClientProvider.getApiService()
                .downloadFile(gift.url)
                .doOnNext(responseBody -> {
                    // Removes the earlier archive and extracted files for this rid before saving,
                    // so old contents cannot mix with the new ones.
                    FileUtils2.deleteDirectory(GiftResources.GIFT_DIR + gift.rid);
                })
                .concatMap(responseBody -> {
                    Triple result = new Triple();
                    result.second = gift.rid;
                    result.third = gift.position;
                    // saveGiftFile throws on I/O failure; an exception thrown inside concatMap
                    // ends the stream with onError.
                    File file = saveGiftFile(responseBody, gift);
                    if (file != null) {
                        // Checks the archive as written to disk, so a transfer whose bytes differ
                        // from gift.md5 yields status 10002.
                        if (TextUtils.equals(Md5Util.md5OfFile(file.getAbsolutePath()), gift.md5)) {
                            // type 0 unzips straight into the rid folder; any other type adds a
                            // gname subfolder, e.g. rid "12" and gname "rose" give GIFT_DIR +
                            // "12/rose/".
                            String outputPath = gift.type == 0 ?
                                    GiftResources.GIFT_DIR + gift.rid + File.separator :
                                    GiftResources.GIFT_DIR + gift.rid + File.separator + gift.gname + File.separator;
                            boolean unzipResult = FileUtils2.unzip(file, outputPath);
                            if (unzipResult) {
                                result.first = 2;
                                return Observable.just(result);
                            } else {
                                // unzip failed
                                result.first = 10001;
                                return Observable.just(result);
                            }
                        } else {
                            // md5 mismatch
                            result.first = 10002;
                            return Observable.just(result);
                        }
                    } else {
                        // file could not be saved
                        result.first = 10003;
                        return Observable.just(result);
                    }
                });
    }

    /**
     * Streams the body into GIFT_DIR/rid/rid.gift, creating the folder and file first, and returns
     * that File; both streams are closed in the finally block whether copying succeeds or fails.
     */
    public static File saveGiftFile(ResponseBody body, GiftSystemBean gift) {
        try {
            InputStream is = null;
            byte[] buf = new byte[8192];
            int len = 0;
            FileOutputStream fos = null;
            String filePath = GiftResources.GIFT_DIR + gift.rid + File.separator;
            String fileName = gift.rid + ".gift";
            File file = new File(filePath);
            FileUtils2.createDirectory(file);
            File f = new File(file, fileName);
            FileUtils2.createFile(f);
            try {
                is = body.byteStream();
                fos = new FileOutputStream(f);
                // read returns -1 at end of stream; only the len bytes actually read are written,
                // so the last partial chunk of the 8192-byte buffer adds no extra bytes.
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                return f;
            } finally {
                FileUtils2.closeQuietly(is);
                FileUtils2.closeQuietly(fos);
            }
        } catch (Throwable e) {
            // Any Throwable, checked IOException included, is rethrown unchanged; writing throw
            // lets the compiler see that the method cannot fall through without a return.
            throw sneakyThrow(e);
        }
    }

    /**
     * Rethrows any throwable, checked ones included, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so it never fails and the original throwable
        // propagates with its own type.
        throw (T) throwable;
    }
}
