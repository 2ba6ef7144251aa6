/*
 * Turns an incoming push payload into a posted system notification or, for video-call pushes, into
 * a call screen. handlePush drops suppressed senders and routes type 1003 calls; every other type
 * goes to showNotification. That method builds a custom RemoteViews layout and posts it at once
 * with the launcher icon, then loads the remote icon asynchronously and reposts the same builder
 * under the same id and tag. postNotification keys notifications on the payload type as id and the
 * custom aid as optional tag, so cancelNotification needs that same pair. The suppressed-aid set
 * is shared static state.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.NotificationInfo;
import com.velsavan.yalo.model.VChatMsg;
import com.velsavan.yalo.ui.video.activity.YaloCallingWait;

import java.util.HashSet;
import java.util.Set;

import app.analytics.AnalyticsManager;
import app.bitmap.ImageModifier;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.util.log.Logger;
import app.login.UserManager;
import app.misc.ui.TimeUtils;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;

public class NotificationHelper {

    /**
     * Filled by suppressAid and emptied by unsuppressAid; handlePush drops any payload whose
     * custom aid is in here, and a null aid matches only if null itself was added.
     */
    public static Set<String> suppressedAids = new HashSet<>();

    public static void handlePush(NotificationPayload payload, boolean isTencentYun) {
        if (payload == null || suppressedAids.contains(payload.getAid())) {
            return;
        }
        // Every non-suppressed push is counted by its numeric type, which is -1 when the type
        // string is not an integer.
        AnalyticsManager.getInstance().onEvent("notify_push_" + payload.getType());
        // 视频通话推送
        if (payload.getType() == 1003) {
            NotificationInfo info = payload.getInfo();
            // A 1003 push without info or custom data is dropped without showing anything.
            if (info != null && info.custom != null) {
                VChatMsg vChatMsg = new VChatMsg();
                NotificationInfo.Custom custom = info.custom;
                vChatMsg.cid = custom.cid;
                vChatMsg.type = custom.callType;
                vChatMsg.aid = custom.vid;
                vChatMsg.name = custom.name;
                vChatMsg.channel = custom.channel;
                vChatMsg.isSelfCaller = false;
                vChatMsg.fromType = 1;
                AnalyticsManager.getInstance().onEvent("video_chat_fcm_receive_video_status_" + UserManager.getInstance().getUserStatus() + "");
                // A user status below 3 opens the waiting screen directly; otherwise a chat
                // notification is posted instead, built from the caller's name and vid.
                if (UserManager.getInstance().getUserStatus() < 3) {
                    AnalyticsManager.getInstance().onEvent("video_chat_fcm_receive_video");
                    YaloCallingWait.launch(App.getInstance(), vChatMsg, false);
                } else {
                    // sendChatNotification re-enters handlePush with type 1001, so the call goes
                    // through showNotification rather than back into this branch.
                    NotificationSender.sendChatNotification(payload.getContext(), vChatMsg.name, null, vChatMsg.aid);
                }
            }
        } else {
            showNotification(payload, isTencentYun);
        }
    }

    public static void dispatchNotification(NotificationPayload payload, Notification notification) {
        postNotification(payload, notification);
    }


    public static void showNotification(NotificationPayload payload, boolean isTencentYun) {

        // Launcher bitmap shown until the remote icon, if any, finishes loading.
        Bitmap bitmap = BitmapFactory.decodeResource(payload.getContext().getResources(), R.drawable.ic_launcher);

        // Tencent pushes get a builder that is not auto-cancelled and is marked ongoing; the
        // others auto-cancel and show a ticker.
        NotificationCompat.Builder builder = NotificationUtils.createBuilder(payload, !isTencentYun);
        if (Build.VERSION.SDK_INT >= 24) {
            //只申明分组和分组概要
            builder.setGroupSummary(false).setGroup("group");
        }
        RemoteViews remoteViews = NotificationHelper.buildRemoteViews(payload, bitmap);
        builder.setContent(remoteViews);

        int type = payload.getType();
        // The payload type doubles as the PendingIntent request code, so with FLAG_UPDATE_CURRENT
        // a later push of the same type and target replaces the extras of the earlier pending
        // intent.
        builder.setContentIntent(PendingIntent.getActivity(payload.getContext(),
                type, payload.buildIntent().getIntent(), PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setSmallIcon(R.drawable.notify_small);
        Notification notification = builder.build();
        // Lights, sound and vibration defaults are added only for non-Tencent pushes; vibration is
        // cleared when the payload reports it disabled.
        if (!isTencentYun) {
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.defaults |= Notification.DEFAULT_SOUND;
            if (payload.isVibrationEnabled()) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            } else {
                notification.vibrate = null;
            }
        }
        // Posting before the icon load makes the notification appear immediately;
        // loadIconAndNotify later reposts under the same id and tag, which replaces it.
        postNotification(payload, notification);
        loadIconAndNotify(payload, builder);
    }

    public static RemoteViews createRemoteViews(NotificationPayload payload, Bitmap bitmap) {
        return buildRemoteViews(payload, bitmap);
    }

    public static RemoteViews buildRemoteViews(NotificationPayload payload, Bitmap bitmap) {
        RemoteViews remoteViews = new RemoteViews(payload.getContext().getPackageName(), R.layout.layout_notification_view);
        remoteViews.setTextViewText(R.id.title, payload.getTitle());
        remoteViews.setTextViewText(R.id.text, payload.getBody());
        remoteViews.setTextViewText(R.id.time, TimeUtils.formatTime(System.currentTimeMillis()));
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.icon, bitmap);
        } else {
            remoteViews.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
        }
        try {
            boolean isDarkTheme = NotificationUtils.isDarkTheme(payload.getContext());
            remoteViews.setInt(R.id.title, "setTextColor", isDarkTheme ? Color.WHITE : Color.BLACK);
            remoteViews.setInt(R.id.time, "setTextColor", isDarkTheme ? Color.WHITE : Color.BLACK);
            remoteViews.setInt(R.id.text, "setTextColor", isDarkTheme ? Color.GRAY : Color.BLACK);
        } catch (Throwable e) {
            Logger.logError(e);
        }
        // Only type 1001 makes the video icon visible; other types leave it as the layout defines.
        if (payload.getType() == 1001) {
            remoteViews.setViewVisibility(R.id.video_icon, View.VISIBLE);
        }
        return remoteViews;
    }

    /**
     * Without an icon URL the launcher-icon notification stays as posted. Otherwise, when the
     * image loads, the bitmap is processed and a fresh RemoteViews replaces the content. The
     * defaults drop from DEFAULT_ALL to lights only before reposting through postNotification.
     */
    public static void loadIconAndNotify(NotificationPayload payload, NotificationCompat.Builder builder) {
        if (TextUtils.isEmpty(payload.getIcon())) {
            return;
        }
        ImageLoader2 imgLoader = ImageLoader2.getInstance();
        App app = App.getInstance();
        ImageRequest.ImageRequestBuilder requestBuilder = new ImageRequest.ImageRequestBuilder();
        requestBuilder.setUrl(payload.getIcon());
        requestBuilder.configure();
        requestBuilder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                resource = ImageModifier.processBitmap(App.getInstance(), resource);
                builder.setContent(createRemoteViews(payload, resource));
                builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
                dispatchNotification(payload, builder.build());
            }
        });
        imgLoader.load(app, requestBuilder.build());
    }


    /**
     * Uses the application context; a null or empty tag cancels by id alone, which matches how
     * postNotification posts payloads without a custom aid.
     */
    public static void cancelNotification(String tag, int notifyId) {

        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            manager.cancel(notifyId);
        } else {
            manager.cancel(tag, notifyId);
        }
    }

    public static void postNotification(NotificationPayload payload, Notification notification) {

        NotificationManager manager = (NotificationManager) payload.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // With the type as id and the aid as tag, two pushes of the same type from one sender
        // replace each other, while different senders stack separately.
        if (TextUtils.isEmpty(payload.getCustomAid())) {
            manager.notify(payload.getType(), notification);
        } else {
            manager.notify(payload.getCustomAid(), payload.getType(), notification);
        }
    }

    /**
     * Cancels each id under the same tag, e.g. tag "x" with ids {1001, 1002} clears both types for
     * that sender.
     */
    public static void cancelNotifications(String tag, int[] notifyIds) {
        for (int notifyId : notifyIds) {
            cancelNotification(tag, notifyId);
        }
    }

    public static void unsuppressAid(String aid) {
        suppressedAids.remove(aid);
    }

    public static void suppressAid(String aid) {
        suppressedAids.add(aid);
    }

}
