/*
 * OkHttp interceptor that, only for URLs containing the current environment's host string, appends
 * shared query parameters before passing the rebuilt request on. These are locale, fixed version
 * and platform values, channel, package, stored referrer, and any non-empty uid, session, push
 * token and DES-encrypted device identifiers. Other requests go through unchanged.
 */
package app.net.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quarario.library.SC;
import com.valtano.source2.EnvironmentSwitcher;
import com.velsavan.yalo.base.core.App;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.login.UserManager;
import app.misc.ui.DesCrypto;
import app.ui.util.DeviceInfo;
import app.util.common.PreferenceUtils;
import app.util.device.ChannelUtils;

public class ParamsInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request oriRequest = chain.request();
        HttpUrl httpUrl = oriRequest.url();
        HttpUrl.Builder builder = httpUrl.newBuilder();

        // The environment host is parsed with Integer.parseInt, so a non-numeric value throws
        // NumberFormatException out of intercept; the resulting string is matched anywhere in the
        // full URL, not only its host.
        if (!builder.toString().contains(
                SC.ᘖ(Integer.parseInt(EnvironmentSwitcher.getAppEnvironmentBean(App.getInstance(), false).getHost()))
          )
           ) {
            return chain.proceed(oriRequest);
        }

        // 以下公共参数仅用于域名匹配的接口
        builder.addQueryParameter("lang", DeviceInfo.getLocale());
        // addQueryParameter appends rather than replaces, so a parameter already in the original
        // URL ends up there twice.
        builder.addQueryParameter("ver", String.valueOf(108));
        builder.addQueryParameter("channel", ChannelUtils.getChannel(App.getInstance()));
        builder.addQueryParameter("pkg", "com.velsavan.yalo");
        builder.addQueryParameter("platform", String.valueOf(1)) ;
        builder.addQueryParameter("source", PreferenceUtils.getString2("referrer", ""));

        String uid = UserManager.getInstance().getUid() ;
        // TextUtils.isEmpty treats null and "" alike, so missing uid, session or push token values
        // are simply omitted.
        if(! TextUtils.isEmpty(uid)) {
            builder.addQueryParameter("uid", uid) ;
        }

        String session = UserManager.getInstance().getSession() ;
        if(! TextUtils.isEmpty(session)) {
            builder.addQueryParameter("session", session) ;
        }

        String pushToken = UserManager.getInstance().getPushToken() ;
        if(! TextUtils.isEmpty(pushToken)) {
            builder.addQueryParameter("push_token", pushToken) ;
        }

        String p1 = DeviceInfo.getImei();

        if (!TextUtils.isEmpty(p1)) {
            // DesCrypto encrypts and encodes the identifier with the same key used for p2 below.
            builder.addQueryParameter("p1", DesCrypto.encryptAndEncode(p1, SC.ᘖ(2131755408)));
        }

        String p2 = DeviceInfo.getImsi();
        if (!TextUtils.isEmpty(p2)) {
            builder.addQueryParameter("p2", DesCrypto.encryptAndEncode(p2, SC.ᘖ(2131755408)));
        }

        // 以上为公共参数
        return chain.proceed(oriRequest.newBuilder().url(builder.build()).build());
    }

    /**
     * Each holder creates its own interceptor instance; nothing here shares one across holders.
     */
    public static class InterceptorHolder {
        public ParamsInterceptor interceptor = new ParamsInterceptor();

        public ParamsInterceptor getInterceptor() {
            return interceptor;
        }
    }
}
