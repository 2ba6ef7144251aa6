/*
 * Logs the current call state and the requested scene, then posts a LevelEvent on the default
 * EventBus only when UserManager has a session and its call state differs from the request.
 */
package app.misc.ui;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import app.message.event.LevelEvent;
import app.login.UserManager;
import app.util.log.Logger;

public class SceneChanger {
    public static void changeScene(int scene) {
        Logger.log((Object) String.format(Locale.ENGLISH, "scene %d => %d", new Object[]{Integer.valueOf(UserManager.getInstance().getCallState()), Integer.valueOf(scene)}));
        if (UserManager.getInstance().hasSession() && UserManager.getInstance().getCallState() != scene) {
            EventBus.getDefault().post(new LevelEvent(scene));
        }
    }
}
