/*
 * Decides whether the calling process is the app's main process: it looks for its own pid among
 * the running app processes and checks that this entry's name equals the package name.
 */
package app.util.common;

import android.content.Context;

import java.util.List;

public class ProcessUtils {


    /**
     * @param context 获取是否是主进程
     * @return true 主进程
     */
    public static boolean isMainProcess(Context context) {
        //通过ActivityManager获取
        android.app.ActivityManager am = (android.app.ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<android.app.ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName(); //包名即为主进程名字
        int myPid = android.os.Process.myPid();
        for (android.app.ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Both conditions must hold. Another process of the same app has its own pid entry,
            // but its name differs from the bare package name, so it gets false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


}
