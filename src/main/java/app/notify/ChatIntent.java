/*
 * Builds the Intent that chat-type notifications open. With no info it falls back to the main
 * launcher screen. Otherwise it targets the chat activity and copies the payload data and the
 * sender's aid, name, head and body as extras.
 */
package app.notify;

import android.content.Context;
import android.content.Intent;

import com.velsavan.yalo.model.NotificationInfo;
import com.velsavan.yalo.ui.act.msg.YaloChat;

public class ChatIntent extends MainLauncherIntent implements IntentProvider {

    public NotificationInfo info;

    public ChatIntent(Context context, NotificationInfo info, int notifiId) {
        super(context);
        this.info = info;
        setNotifiId(notifiId);
    }

    @Override
    public Intent getIntent() {
        if (info == null) {
            return createIntent();
        } else {
            // createIntentFor already adds FLAG_ACTIVITY_NEW_TASK and the notifiId extra; the
            // extras below are added only for the parts of info that are non-null.
            Intent localIntent = createIntentFor(context, YaloChat.class);
            if (info.data != null) {
                localIntent.putExtra("Data", info.data);
            }
            if (info.custom != null) {
                localIntent.putExtra("aid", info.custom.aid);
                localIntent.putExtra("name", info.custom.name);
                localIntent.putExtra("head", info.custom.head);
                localIntent.putExtra("body", info.custom.body);
            }
            return localIntent;
        }
    }

}
