package app.misc.ui;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import app.message.event.LevelEvent;
import app.client.core.user.UserManager;
import app.log.internal.Logger;

public class SceneChanger {
    public static void changeScene(int scene) {
        Logger.log((Object) String.format(Locale.ENGLISH, "scene %d => %d", new Object[]{Integer.valueOf(UserManager.getInstance().getCallState()), Integer.valueOf(scene)}));
        if (UserManager.getInstance().hasSession() && UserManager.getInstance().getCallState() != scene) {
            EventBus.getDefault().post(new LevelEvent(scene));
        }
    }
}
