/*
 * Intent provider that opens the main launcher screen at a given tab; type 0 yields the plain
 * launcher intent without a position extra.
 */
package app.notify;

import android.content.Context;
import android.content.Intent;

public class DefaultIntent extends MainLauncherIntent implements IntentProvider {

    public int type;

    public DefaultIntent(Context context, int type, int notifiId) {
        super(context);
        this.type = type;
        setNotifiId(notifiId);
    }

    @Override
    public Intent getIntent() {
        return createIntentAt(type);
    }

}
