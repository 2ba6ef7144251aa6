/*
 * Handles the permission result that must come before taking a photo on the chat screen. A denial
 * shows a settings dialog naming the app. A grant calls YaloChat.invokeCreatePhotoFile and then
 * YaloChat.invokeTakePicture, in that order.
 */
package app.chat.presenter;

import androidx.annotation.NonNull;

import com.velsavan.yalo.ui.act.msg.YaloChat;

import java.util.List;

import com.velsavan.yalo.R;

import app.permission.PermissionResultListener;
import app.util.core.PermissionUtils;

/**
 * 聊天界面权限处理器
 */
public class ChatPermissionDeniedHandler implements PermissionResultListener {

    public final YaloChat chat;

    public ChatPermissionDeniedHandler(YaloChat chat) {
        this.chat = chat;
    }

    @Override
    public void onDenied(@NonNull List<String> deniedPermissions) {
        // The app name is formatted into the message string as its argument.
        PermissionUtils.createSettingsDialog(chat)
                .setMessage(chat.getString(R.string.chat_permission_denied_handler_set_message,
                        chat.getString(R.string.app_name)))
                .show();
    }

    @Override
    public void onGranted(@NonNull List<String> grantedPermissions) {
        YaloChat.invokeCreatePhotoFile(chat);
        YaloChat.invokeTakePicture(chat);
    }
}
