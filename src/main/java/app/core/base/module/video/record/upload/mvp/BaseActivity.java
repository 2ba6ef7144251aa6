package app.core.base.module.video.record.upload.mvp;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.Nullable;

import com.velsavan.yalo.R;
import com.velsavan.yalo.widgets.viewb.RecordBtn;

import java.io.File;

import app.ui.util.ToastUtils;
import app.util.log.Logger;

/**
 * Base of a screen that records a short video with the device camera: a preview in
 * R.id.camera_preview, start and stop into an .mp4 file under the app's cache, and a switch
 * between the front camera (the first one used) and the back camera. While recording, the record
 * button (recordButton, assigned by the subclass in initViews) shows the elapsed time; when it
 * reaches the button's maximum the button's listener is told the recording is complete, and that
 * listener stops it. After a recording has stopped cleanly videoFile is the recorded file.
 */
public class BaseActivity extends app.ui.base.BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

    private static final String TAG = "VideoRecord";
    private static final long TICK_MILLIS = 100L;

    public RecordBtn recordButton;
    /** The last recording that stopped cleanly; null while recording or before the first one. */
    public File videoFile;

    public Camera camera;
    public int cameraId = -1;
    public boolean frontCamera = true;
    public MediaRecorder mediaRecorder;
    public File recordingFile;
    public SurfaceHolder surfaceHolder;
    public long recordStartTime;
    public final Handler recordHandler = new Handler(Looper.getMainLooper());

    public final Runnable recordTick = new Runnable() {
        @Override
        public void run() {
            if (mediaRecorder == null || recordButton == null) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - recordStartTime;
            recordButton.setSecond(Math.min(elapsed, recordButton.getMax()));
            if (elapsed >= recordButton.getMax()) {
                if (recordButton.recordListener != null) {
                    recordButton.recordListener.onComplete();
                } else {
                    stopRecording();
                }
            } else {
                recordHandler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    public int getLayoutId() {
        return R.layout.activity_velsavan_record;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        SurfaceView preview = findViewById(R.id.camera_preview);
        if (preview != null) {
            preview.getHolder().addCallback(this);
        }
        initViews();
    }

    /**
     * Finds and wires the screen's views; runs once, after the layout is set.
     */
    public void initViews() {
    }

    /**
     * The base has no click targets of its own; subclasses call it first.
     */
    @Override
    public void onClick(View v) {
    }

    public void showError(int errCode, String errMsg) {
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.showToast(errMsg);
        }
    }

    /**
     * Starts recording from the current camera into a new file. Does nothing without an open camera
     * or while a recording runs.
     */
    public void startRecording() {
        if (camera == null || mediaRecorder != null) {
            Logger.log(TAG, "cannot record, camera=" + camera + " recording=" + (mediaRecorder != null));
            return;
        }
        File dir = new File(getCacheDir(), "record");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Logger.log(TAG, "cannot create " + dir);
            return;
        }
        File output = new File(dir, "record_" + System.currentTimeMillis() + ".mp4");
        MediaRecorder recorder = new MediaRecorder();
        try {
            camera.unlock();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(640, 480);
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(1500 * 1000);
            // The sensors are mounted sideways; the front one is also mirrored.
            recorder.setOrientationHint(frontCamera ? 270 : 90);
            recorder.setOutputFile(output.getAbsolutePath());
            if (surfaceHolder != null) {
                recorder.setPreviewDisplay(surfaceHolder.getSurface());
            }
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Logger.log(TAG, "start recording failed " + e);
            recorder.reset();
            recorder.release();
            lockCamera();
            output.delete();
            return;
        }
        mediaRecorder = recorder;
        recordingFile = output;
        videoFile = null;
        recordStartTime = SystemClock.elapsedRealtime();
        if (recordButton != null) {
            recordButton.setSecond(0);
        }
        recordHandler.postDelayed(recordTick, TICK_MILLIS);
    }

    /**
     * Stops a running recording. A recording too short to hold any frame is dropped, and
     * videoFile stays null.
     */
    public void stopRecording() {
        recordHandler.removeCallbacks(recordTick);
        if (mediaRecorder == null) {
            return;
        }
        boolean saved = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no data was recorded.
            saved = false;
        }
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
        lockCamera();
        if (saved && recordingFile != null && recordingFile.isFile()) {
            videoFile = recordingFile;
        } else {
            if (recordingFile != null) {
                recordingFile.delete();
            }
            videoFile = null;
        }
        recordingFile = null;
    }

    /**
     * Changes between the front and the back camera; ignored while recording.
     */
    public void switchCamera(View view) {
        if (mediaRecorder != null) {
            return;
        }
        frontCamera = !frontCamera;
        releaseCamera();
        openCamera();
    }

    public void openCamera() {
        if (camera != null || surfaceHolder == null) {
            return;
        }
        int count = Camera.getNumberOfCameras();
        int wanted = frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int found = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                found = i;
                break;
            }
        }
        if (found < 0 && count > 0) {
            // Only one kind of camera: use it.
            found = 0;
            Camera.getCameraInfo(0, info);
            frontCamera = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        if (found < 0) {
            Logger.log(TAG, "no camera");
            return;
        }
        try {
            camera = Camera.open(found);
            cameraId = found;
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            Logger.log(TAG, "open camera failed " + e);
            releaseCamera();
        }
    }

    public void releaseCamera() {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (RuntimeException ignored) {
        }
        camera.release();
        camera = null;
        cameraId = -1;
    }

    private void lockCamera() {
        if (camera == null) {
            return;
        }
        try {
            camera.lock();
        } catch (RuntimeException e) {
            Logger.log(TAG, "lock camera failed " + e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopRecording();
        releaseCamera();
        surfaceHolder = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRecording();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRecording();
        releaseCamera();
    }
}
