/*
 * Records and publishes a daily video, with the camera and the surface replaced by Robolectric
 * shadows. A front camera is registered, and the preview surface callbacks are fired by hand. The
 * recording file is then filled with bytes, and the looper clock is moved past the recording. The
 * upload button sends the file to the local server. The test then checks the stored video row, its
 * upload key and data length, and the user's daily-video day.
 */
package com.velsavan.yalo.ui.act.me.mec.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.testing.LocalServerRule;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import app.db.entity.LoginUser;
import app.login.UserManager;
import app.net.callback.ApiClientProvider;
import com.velsavan.yalo.model.UploadInfo;
import localserver.State;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;

/** A host records the daily video; it is uploaded through the S3 replacement and registered with the server. */
@RunWith(RobolectricTestRunner.class)
public class RecordVideoTest {
    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Test
    public void aRecordedVideoIsUploadedAndRegistered() throws Exception {
        LoginUser host = local.use(local.signIn("host@example.com", "Hana"));
        UploadInfo female = new UploadInfo();
        female.gender = 2;
        // The account becomes gender 2 on the server and in UserManager before the screen opens.
        ApiClientProvider.getApiService().updateUser(female).blockingFirst();
        UserManager.getInstance().setGender(2);
        State.User user = local.server.state.users.get(host.uid);
        // the device: a front camera whose preview surface appears with the screen
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers camera id 0 as front-facing so the screen finds a front camera to open.
        ShadowCamera.addCameraInfo(0, front);

        VelsaVanRecord record = Robolectric.buildActivity(VelsaVanRecord.class).setup().get();
        // Robolectric creates no surface by itself, so each registered callback gets
        // surfaceCreated here; the assertion shows the camera is opened by then.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf((SurfaceView) record.findViewById(R.id.camera_preview))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertNotNull(record.camera);

        record.findViewById(R.id.btn_record).performClick();
        waitFor(() -> record.recordingFile != null); // after the 3-2-1 countdown
        // 4096 zero bytes give the upload a known length to compare later.
        try (FileOutputStream out = new FileOutputStream(record.recordingFile)) {
            out.write(new byte[4096]); // what the camera wrote
        }
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS); // the record button runs to its end
        // videoFile is set once the recording has run to its end.
        assertNotNull(record.videoFile);

        record.findViewById(R.id.upload_to_release).performClick();
        waitFor(() -> !local.server.state.videos.isEmpty());

        State.Video video = local.server.state.videos.values().iterator().next();
        assertEquals(host.uid, video.aid);
        assertTrue(video.daily);
        // The key is the URL part after /upload/, e.g. ".../upload/DailyRecordVideo/7/a.mp4" gives
        // "DailyRecordVideo/7/a.mp4".
        String key = video.url.substring(video.url.indexOf("/upload/") + "/upload/".length());
        assertTrue(key, key.contains("DailyRecordVideo/" + host.uid + "/"));
        // The server holds exactly the 4096 bytes that were written.
        assertEquals(4096, local.server.state.uploads.get(key).data.length);
        assertEquals(State.today(), user.dailyVideoDay);
    }
}
