/*
 * Starts vibrations through the application's Vibrator service. vibrate2 swallows any Throwable,
 * such as a SecurityException when the app lacks the vibrate permission, while vibratePattern lets
 * failures propagate.
 */
package app.util.device;

import android.app.Service;
import android.os.Vibrator;

import com.velsavan.yalo.base.core.App;

public class VibrateUtils {

    public static void vibrate2(long off) {
        try {
            Vibrator v2 = (Vibrator) App.getInstance().getSystemService(Service.VIBRATOR_SERVICE);
            //参数为震动时间，单位是毫秒
            v2.vibrate(off);
        } catch (Throwable th) {
        }
    }

    public static void vibratePattern(long[] pattern, boolean repeat) {
        Vibrator v2 = (Vibrator) App.getInstance().getSystemService(Service.VIBRATOR_SERVICE);

        //repeat 为 true 时从下标 1 开始循环，否则只震动一次
        v2.vibrate(pattern, repeat ? 1 : -1);
    }

}
