/*
 * Base for the notification intent builders. It holds the context and notification id, and creates
 * launcher or arbitrary activity intents that always carry that id as the notifiId extra.
 */
package app.notify;

import android.content.Context;
import android.content.Intent;

import com.velsavan.yalo.ui.act.main.maina.YaloMain;

public class MainLauncherIntent {

    public Context context;
    public int notifiId;


    public MainLauncherIntent(Context context) {
        this.context = context;
    }

    public Intent createIntent() {
        return createIntentAt(0);
    }

    public int getNotifiId() {
        return notifiId;
    }

    public Intent createIntentAt(int tabPosition) {
        Intent intent = createIntentFor(context, YaloMain.class);
        // Tab 0 is the default, so no position extra is added; setFlags replaces the flags with
        // NEW_TASK, the same single flag createIntentFor added.
        if (tabPosition != 0) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("position", tabPosition);
        }
        return intent;
    }

    public MainLauncherIntent setNotifiId(int notifiId) {
        this.notifiId = notifiId;
        return this;
    }

    public Intent createIntentFor(Context context, Class<?> clsss) {
        Intent intent = new Intent(context, clsss);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notifiId", getNotifiId());
        return intent;
    }


}
