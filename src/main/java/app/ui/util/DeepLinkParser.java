package app.ui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velsavan.yalo.ui.act.YaloWeb;
import com.velsavan.yalo.ui.act.main.home.homepage.YaloHomePage;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;
import com.velsavan.yalo.ui.act.me.mec.store.YaloStore;
import com.velsavan.yalo.ui.act.msg.YaloChat;

import app.core.lib.common.service.scheme.SchemeConstants;
import app.util.log.Logger;

/**
 * Turns an app link ("yalo://host?query") into the Intent of the screen it names. The boolean
 * extra "checkLogin" tells the caller that the screen needs a logged-in user.
 */
public class DeepLinkParser {

    /**
     * Returns null for a link without the app scheme, an unknown host or a malformed link. The
     * link itself is set as the Intent's data, so a screen may also read its query parameters.
     */
    public static Intent parseDeepLink(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link) || !link.startsWith(SchemeConstants.DEEP_LINK_SCHEME)) {
            return null;
        }
        Uri uri;
        try {
            uri = Uri.parse(link);
        } catch (Exception e) {
            Logger.log("DeepLink", "bad link " + link);
            return null;
        }
        String host = uri.getHost();
        if (host == null) {
            return null;
        }
        Intent intent;
        boolean checkLogin;
        switch (host) {
            case SchemeConstants.HOST_HOMEPAGE:
                intent = new Intent(context, YaloHomePage.class);
                intent.putExtra("aid", uri.getQueryParameter("aid"));
                checkLogin = true;
                break;
            case SchemeConstants.HOST_CHAT:
                intent = new Intent(context, YaloChat.class);
                intent.putExtra("aid", uri.getQueryParameter("aid"));
                intent.putExtra("name", uri.getQueryParameter("name"));
                intent.putExtra("head", uri.getQueryParameter("head"));
                checkLogin = true;
                break;
            case SchemeConstants.HOST_STORE:
                intent = new Intent(context, YaloStore.class);
                checkLogin = true;
                break;
            case SchemeConstants.HOST_WEB:
                String url = uri.getQueryParameter("url");
                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                intent = new Intent(context, YaloWeb.class);
                intent.putExtra("url", url);
                intent.putExtra("title", uri.getQueryParameter("title"));
                checkLogin = false;
                break;
            case SchemeConstants.HOST_MAIN:
                intent = new Intent(context, YaloMain.class);
                intent.putExtra("position", parseInt(uri.getQueryParameter("position")));
                checkLogin = false;
                break;
            default:
                Logger.log("DeepLink", "unknown link " + link);
                return null;
        }
        intent.setData(uri);
        intent.putExtra("checkLogin", checkLogin);
        return intent;
    }

    public static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
