/*
 * Handles the permission result that must come before picking an image on the chat screen. A
 * denial shows a settings dialog whose message names the app. A grant first calls
 * YaloChat.invokeCreatePhotoFile and then opens a system chooser listing any app that can supply
 * an openable image.
 */
package app.chat.presenter;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.velsavan.yalo.ui.act.msg.YaloChat;

import java.util.List;

import com.velsavan.yalo.R;

import app.permission.PermissionResultListener;
import app.util.core.PermissionUtils;

/**
 * 聊天图片选择权限处理器
 */
public class ChatImagePermissionHandler implements PermissionResultListener {

    public final YaloChat chat;

    public ChatImagePermissionHandler(YaloChat chat) {
        this.chat = chat;
    }

    @Override
    public void onDenied(@NonNull List<String> deniedPermissions) {
        PermissionUtils.createSettingsDialog(chat)
                .setMessage(chat.getString(R.string.chat_image_permission_handler_set_message,
                        chat.getString(R.string.app_name)))
                .show();
    }

    @Override
    public void onGranted(@NonNull List<String> grantedPermissions) {
        YaloChat.invokeCreatePhotoFile(chat);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The picked image comes back to the chat activity's onActivityResult under request code
        // 2.
        chat.startActivityForResult(Intent.createChooser(intent,
                chat.getString(R.string.chat_image_permission_handler)),
                2);
    }
}
