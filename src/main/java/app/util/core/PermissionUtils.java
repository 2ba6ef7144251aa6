/*
 * Groups the app's permission helpers: requesting runtime permissions or the overlay permission
 * through PermissionRequester, building dialogs that lead the user to settings, opening the app's
 * system details page, checking whether the app may draw overlays, and turning files into Uris.
 * Request results are forwarded to a PermissionResultListener only while the activity is not
 * destroyed; a result that comes later is dropped silently. The dialog builders return an
 * AlertDialog.Builder, so creating and showing the dialog is left to the caller.
 */
package app.util.core;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.util.ActivityRelauncher;
import app.util.log.Logger;
import app.permission.api.PermissionRequester;
import app.permission.api.ResultCallback;
import app.permission.api.request.PermissionRequestTask;
import app.permission.PermissionResultListener;

import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * desc: 权限请求辅助类
 */
public class PermissionUtils {



    /**
     * 请求权限
     *
     * @param activity Activity
     * @param permissionResultListener PermissionResultListener
     * @param permissions 权限
     */
    public static void requestPermissions(final Activity activity, final PermissionResultListener permissionResultListener,
                                          String[]... permissions) {
        // Each String[] argument is passed through as one group of a single request. Granted and
        // denied results come back as lists of strings.
        PermissionRequester.with(activity)
                .newRequest()
                .permissions(permissions)
                .showRationale(false)
                .onGranted(new ResultCallback<List<String>>() {
                    @Override
                    public void onResult(List<String> result) {
                        // Skipping a destroyed activity keeps the listener from acting on UI that
                        // no longer exists. The denied path below applies the same check.
                        if (!activity.isDestroyed()) {
                            permissionResultListener.onGranted(result);
                        }
                    }
                })
                .onDenied(new ResultCallback<List<String>>() {
                    @Override
                    public void onResult(List<String> result) {
                        if (!activity.isDestroyed()) {
                            permissionResultListener.onDenied(result);
                        }
                    }
                })
                .start();
    }


    /**
     * desc: 创建设置对话框（引导用户到设置页面赋予权限）
     *
     * @param context Context
     * @return AlertDialog.Builder
     */
    public static AlertDialog.Builder createSettingsDialog(Context context) {
        // context must be an Activity, because the positive button casts it to one. Any other
        // Context throws ClassCastException when that button is pressed.
        return new AlertDialog.Builder(context, R.style.AppTheme_AlertDialog)
                .setCancelable(false)
                .setTitle(R.string.title_permissions_alert_dialog)
                .setMessage(R.string.message_permissions_alert_dialog)
                .setPositiveButton(R.string.positive_button_permissions_alert_dialog,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                ActivityRelauncher activityRelauncher = new ActivityRelauncher((Activity) context);
                                activityRelauncher.relaunch(1000);
                            }
                        })
                .setNegativeButton(R.string.negative_button_permissions_alert_dialog,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
    }

    /**
     * Opens the system page of this app, where its permissions and notifications are switched.
     */
    public static void gotoPermission(Context context) {
        // The package URI points the settings screen at this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Uri getImageUri(String path) {
        return getImageUri(new File(path));
    }

    public static Uri getImageUri(File file) {
        Uri imageUri;
        // Above KITKAT the Uri comes from FileProvider with the authority "<package
        // name>.FileProvider". That authority must match a provider declared in the manifest whose
        // paths cover the file, or getUriForFile throws IllegalArgumentException. Older levels get
        // a plain file Uri.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            imageUri = FileProvider.getUriForFile(App.getInstance(), App.getInstance().getPackageName() + ".FileProvider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        Logger.log("getImageUri ==>"+imageUri);
        return imageUri;
    }

    public static boolean canDrawOverlays(Context context) {
        boolean result = true;

        // There are three branches by API level. Below M, reflection reads Context.APP_OPS_SERVICE
        // and calls AppOpsManager.checkOp with op code 24. From M up to but not including O,
        // Settings.canDrawOverlays decides. From O on, checkOpNoThrow with
        // OPSTR_SYSTEM_ALERT_WINDOW is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                Class clazz = Class.forName("android.content.Context");
                Field field = clazz.getDeclaredField("APP_OPS_SERVICE");
                field.setAccessible(true);

                // APP_OPS_SERVICE is static, so the object passed to get is ignored. A value that
                // is not a String ends the check with false.
                Object object = field.get(clazz);
                if (!(object instanceof String)) {
                    return false;
                }
                String operation_string = (String) object;

                Method method = clazz.getMethod("getSystemService", String.class);
                Object manager = method.invoke(context, operation_string);

                Class managerClass = Class.forName("android.app.AppOpsManager");
                Field filedOp = managerClass.getDeclaredField("MODE_ALLOWED");
                filedOp.setAccessible(true);
                Method method_checkop = managerClass.getMethod(
                        "checkOp", int.class, int.class, String.class);

                Object ob_check_op = method_checkop.invoke(manager,
                        24, Binder.getCallingUid(), context.getPackageName());
                int value = (Integer) ob_check_op;
                // On this path only MODE_ALLOWED, itself read by reflection, counts as granted.
                // Any reflection or invocation failure is caught below and reported as false.
                if (value != filedOp.getInt(managerClass)) {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager == null) {
                return false;
            }
            int status = appOpsManager.checkOpNoThrow(
                    AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(), context.getPackageName());
            // From O on, MODE_IGNORED is accepted as granted alongside MODE_ALLOWED, unlike the
            // pre-M branch, which accepts only MODE_ALLOWED.
            result = status == AppOpsManager.MODE_ALLOWED || status == AppOpsManager.MODE_IGNORED;
        } else {
            result = Settings.canDrawOverlays(context);
        }
        return result;
    }

    /**
     * desc: 创建重试对话框
     *
     * @param activity    Activity
     * @param requestCode 请求码
     * @return AlertDialog.Builder
     */
    public static AlertDialog.Builder createRetryDialog(final Activity activity, final int requestCode) {
        // Uses the same style and text as the settings dialog, but the positive button opens the
        // settings screen through PermissionRequester and launches it with requestCode. Nothing is
        // launched if the activity has already been destroyed.
        return new AlertDialog.Builder(activity, R.style.AppTheme_AlertDialog)
                .setCancelable(false)
                .setTitle(R.string.title_permissions_alert_dialog)
                .setMessage(R.string.message_permissions_alert_dialog)
                .setPositiveButton(R.string.positive_button_permissions_alert_dialog,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (!activity.isDestroyed()) {
                                    PermissionRequester.with(activity).newRequest().settings().launch(requestCode);
                                }
                            }
                        })
                .setNegativeButton(R.string.negative_button_permissions_alert_dialog,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
    }



    public static void requestOverlayPermission(final Activity activity, @NonNull final PermissionResultListener listener) {
        // The task's granted and denied callbacks carry no data, so the listener receives null
        // instead of a permission list. Listeners used here must accept a null list.
        PermissionRequestTask  permissionRequestTask = PermissionRequester.with(activity).task();
         permissionRequestTask.onGranted(new ResultCallback<Void>() {
            @Override
            public void onResult(Void result) {
                if (!activity.isDestroyed()) {
                    listener.onGranted(null);
                }
            }
        });
        permissionRequestTask.onDenied(new ResultCallback<Void>() {
            @Override
            public void onResult(Void result) {
                if (!activity.isDestroyed()) {
                    listener.onDenied(null);
                }
            }
        });
     permissionRequestTask.start();
    }



}
