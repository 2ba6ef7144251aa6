/*
 * Builds, via createIntentFor in the MainLauncherIntent base, the intent that opens the wallet
 * screen, after recording the given notification id on that base.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;

import app.notify.IntentProvider;
import app.notify.MainLauncherIntent;

import com.velsavan.yalo.ui.act.me.med.wallet.YaloWallet;

public class WalletIntent extends MainLauncherIntent implements IntentProvider {
    public WalletIntent(Context context, int notifiId) {
        super(context);
        setNotifiId(notifiId);
    }

    @Override
    public Intent getIntent() {
        return createIntentFor(context, YaloWallet.class);
    }
}
