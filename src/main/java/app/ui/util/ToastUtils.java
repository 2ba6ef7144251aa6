/*
 * Shows short or long toasts through the application context. The show methods call Toast directly
 * and so need a thread with a Looper, normally the main thread. The post methods queue the toast
 * on the main looper and can be called from any thread. Null or empty strings are dropped before
 * anything is shown or queued.
 */
package app.ui.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.velsavan.yalo.base.core.App;

public class ToastUtils {

    public static void showToast(String toast) {
        if (TextUtils.isEmpty(toast)) {
            return;
        }
        Toast.makeText(App.getInstance(), toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * There is no check here, so an unknown resource id fails only later, when the runnable runs
     * on the main thread.
     */
    public static void postToast(final int stringId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getInstance(), stringId, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void postToastText(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getInstance(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showToastResource(int stringId) {
        Toast.makeText(App.getInstance(), stringId, Toast.LENGTH_SHORT).show();
    }

    public static void ignoreToast(String toast){

    }
}
