/*
 * Wraps a NotificationInfo with the context it will be shown in and exposes its fields to the
 * notification code. The type string is parsed into the int that selects the intent target, the
 * notification id and the PendingIntent request code.
 */
package app.notify;

import android.content.Context;

import com.velsavan.yalo.model.NotificationInfo;

import app.intent.SettingsIntent;
import app.intent.SignInIntent;
import app.intent.WalletIntent;

public class NotificationPayload {


    public Context context;
    public NotificationInfo info;

    public NotificationPayload(Context context, NotificationInfo info) {
        this.context = context;
        this.info = info;
    }


    public String getTitle() {
        return info.title;
    }

    public String getIcon() {
        return info.icon;
    }

    public String getAid() {
        if (info.custom == null) {
            return null;
        }
        return info.custom.aid;
    }

    public int getType() {
        try {
            // A non-numeric string, or null, makes Integer.valueOf throw NumberFormatException, so
            // the type becomes -1 and buildIntent falls to its default branch.
            return Integer.valueOf(info.t);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public Context getContext() {
        return context;
    }

    public NotificationInfo getInfo() {
        return info;
    }

    /**
     * Maps the type to a target: 500/501 open the wallet, 1000 settings, 3/1001/1002/1010 chat,
     * and 1008 sign-in with the raw data. For example, type 1003 or -1 falls to DefaultIntent at
     * tab 0 with the type as notification id.
     */
    public IntentProvider buildIntent() {
        int type = getType();
        switch (type) {
            case 500:
            case 501: {
                return new WalletIntent(context, getType());
            }
            case 1000: {
                return new SettingsIntent(context, getType());
            }
            case 3:
            case 1001:
            case 1002:
            case 1010: {
                return new ChatIntent(context, info, getType());
            }
            case 1008: {
                return new SignInIntent(context, info.data);
            }
            default:
                return new DefaultIntent(context, 0, getType());
        }
    }

    public String getBody() {
        return info.body;
    }

    public String getCustomAid() {
        if (info.custom == null) {
            return null;
        }

        getType();
        return info.custom.aid;
    }

    public boolean isVibrationEnabled() {
        return true;
    }


}
