/*
 * Lets the user crop and rotate the image whose path arrives in the "image-path" extra, then saves
 * the crop as a timestamped JPEG, copies it under the fixed name avatar.jpg, and returns the
 * timestamped path in "photo_url" with result code 105. onCreate first checks free storage and
 * only warns when it is low or unreadable, then builds a CropHelper over the crop view and starts
 * cropping on the next handler pass. If the path is missing or the helper cannot be built, the
 * activity finishes without setting a result. handler2 turns messages 546 and 0x111 into a toast,
 * a result and a finish.
 */
package com.velsavan.yalo.ui.act.other;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import com.velsavan.yalo.R;
import com.velsavan.yalo.widgets.viewc.CropImageView;

import base.framework.common.widget.crop.CropHelper;
import app.ui.util.ToastUtils;
import app.misc.ui.FileUtils2;
import app.ui.base.BaseActivity;

public class YaloAvatarUpload extends BaseActivity {
    public Bitmap bitmap;
    public CropImageView cropView;
    public String imagePath;
    public CropHelper cropHelper;
    public String photoUrl;
    private static Bitmap.CompressFormat mOutputFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Result code reported by handler2; it starts at -2 and only a 0x111 message changes it, to
     * -1.
     */
    public int resultCode = -2;

    /**
     * Every message, including an unknown what value, reaches finish() after the switch.
     */
    public Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Failure path: toasts and reports the current resultCode, which is -2 unless a
                // 0x111 message came first, with no data Intent.
                case 546:
                    ToastUtils.showToastResource(R.string.yalo_avatar_upload_show_toast_resource_2);
                    YaloAvatarUpload.this.setResult(YaloAvatarUpload.this.resultCode);
                    break;
                // Success path: msg.obj must be the photo URL as a String, or the cast throws
                // ClassCastException; it is returned in "photo_url" with result -1.
                case 0x111:
                    String url = (String) msg.obj;
                    ToastUtils.showToastResource(R.string.yalo_avatar_upload_show_toast_resource);
                    YaloAvatarUpload.this.resultCode = -1;
                    Intent intent2 = new Intent();
                    intent2.putExtra("photo_url", url);
                    YaloAvatarUpload.this.setResult(YaloAvatarUpload.this.resultCode, intent2);
                    break;
            }
            YaloAvatarUpload.this.finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yalo_avatar_upload);

        this.getContentResolver();


        this.cropView = (CropImageView) findViewById(R.id.image);

        // Only warns; cropping goes ahead whatever the storage level is.
        checkStorage(this);

        Intent intent = this.getIntent();
        this.imagePath = intent.getStringExtra("image-path");
        intent.getStringExtra("upload_type");

        // Without a path there is nothing to crop, so the activity closes before any click
        // listener is set.
        if (this.imagePath == null) {
            this.finish();
            return;
        }
        // Any exception while building the helper posts an error toast and closes the screen.
        try {
            this.cropHelper = new CropHelper(this, this.cropView, this.imagePath, true);
        } catch (Exception e) {
            ToastUtils.postToast(R.string.yalo_avatar_upload_post_toast);
            e.printStackTrace();
            this.finish();
            return;
        }

        // Cropping starts 10 ms later on the main-thread handler rather than inside onCreate, so
        // it runs after onCreate has returned.
        this.handler2.postDelayed(() -> YaloAvatarUpload.this.cropHelper.startCrop(), 10);
        this.findViewById(R.id.yalo_avatar_upload_view).setOnClickListener((view) -> {
            // The name embeds System.currentTimeMillis(), as in head_<millis>.jpg, so each save
            // gets a new file name.
            try {
                this.photoUrl = FileUtils2.saveBitmap(this.cropHelper.getCroppedBitmap(), FileUtils2.getFilePath(YaloAvatarUpload.this, "head_" + System.currentTimeMillis() + ".jpg"));
            } catch (Exception e) {
                e.printStackTrace();
                this.handler2.sendEmptyMessage(546);
                this.finish();
                return;
            }
            // The returned path is the timestamped file; avatar.jpg is a second copy under a fixed
            // name.
            FileUtils2.copyFile(this.photoUrl, FileUtils2.getFilePath(YaloAvatarUpload.this, "avatar.jpg"));
            Intent intent2 = new Intent();
            intent2.putExtra("photo_url", this.photoUrl);
            this.setResult(105, intent2);
            this.finish();
        });

        // Each tap rotates the crop by a further 90 degrees.
        this.findViewById(R.id.yalo_avatar_upload_view_2).setOnClickListener((view) -> this.cropHelper.rotate(90.0F));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Reads the free-space level and hands it straight to showStorageError.
     */
    public static void checkStorage(Activity activity) {
        showStorageError(activity, getFreeSpaceLevel(activity));

    }

    /**
     * Level -1 picks one of two messages depending on whether external storage is still being
     * checked. Any other level below 1, meaning under 400000 bytes free, gets the low-space
     * message, so -2 from getFreeSpaceLevel lands there too. Levels of 1 and up show nothing; for
     * example 300000 free bytes give level 0 and a toast.
     */
    public static void showStorageError(Activity activity, int freeSpaceLevel) {
        String message = null;
        if (freeSpaceLevel == -1) {
            final String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_CHECKING)) {
                message = activity.getString(R.string.yalo_avatar_upload_message);
            } else {
                message = activity.getString(R.string.yalo_avatar_upload_message_3);
            }
        } else if (freeSpaceLevel < 1) {
            message = activity.getString(R.string.yalo_avatar_upload_message_2);
        }
        if (message != null) {
            ToastUtils.showToast(message);
        }
    }

    // Free space in units of 400000 bytes, or -2 when it cannot be read
    public static int getFreeSpaceLevel(Activity activity) {
        float freeBlocks;
        int blockSize;
        try {
            // Measures external storage when it is mounted, otherwise the app's internal files
            // directory.
            boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            @SuppressWarnings("deprecation")
            StatFs statFs = new StatFs(sdCardExist ? Environment.getExternalStorageDirectory().toString() : activity.getFilesDir().toString());
            freeBlocks = statFs.getAvailableBlocks();
            blockSize = statFs.getBlockSize();
        } catch (final Exception e) {
            return -2;
        }

        // Multiplied as float so the product does not overflow int: 1000 free blocks of 4096 bytes
        // give 4096000 / 400000 = 10.24, truncated to 10.
        return (int) (freeBlocks * blockSize / 400000.0F);
    }
}
