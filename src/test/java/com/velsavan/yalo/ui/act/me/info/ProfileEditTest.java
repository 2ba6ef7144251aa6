/*
 * Drives the profile edit screen end to end against the local server that the rule starts. The
 * test signs in, then waits for the stored nickname and avatar tiles. It takes a camera photo,
 * which the avatar screen crops and uploads, then picks a country and a birthday and submits.
 * Finally it reads the server's user record to check the name, country, birthday and avatar. Each
 * child screen is built separately from the intent the edit screen started, and its result is
 * handed back with receiveResult, so the steps follow the order in which the edit screen expects
 * results.
 */
package com.velsavan.yalo.ui.act.me.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.velsavan.yalo.R;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.ui.act.other.YaloAvatarUpload;
import com.velsavan.yalo.ui.act.other.YaloChooseCountry;
import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.aspect.SingleClickAspect;
import app.db.entity.LoginUser;
import localserver.State;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;

/** Editing the own profile: the avatar is cropped and uploaded through the S3 replacement, and saved with the name, country and birthday. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the avatar is decoded and cropped as on a device
public class ProfileEditTest {
    /**
     * The rule supplies the local server; assertions read local.server.state directly to see what
     * the app sent.
     */
    @Rule
    public LocalServerRule local = new LocalServerRule();

    /**
     * Depth-first search of a view tree for the first DatePicker, since the date dialog's picker
     * is reached through the dialog's decor view rather than by id; returns null when no
     * descendant is a DatePicker, and a leaf that is not a picker ends the loop with zero
     * iterations because of the instanceof check.
     */
    static DatePicker datePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void editedNameAndCroppedAvatarAreSavedOnTheServer() throws Exception {
        LoginUser me = local.use(local.signIn("me@example.com", "Mia"));
        State.User user = local.server.state.users.get(me.uid);

        // setup() runs create, start and resume, so the profile request is already under way when
        // the views are looked up.
        YaloInfoEdit edit = Robolectric.buildActivity(YaloInfoEdit.class, new Intent().putExtra("edit_type", 3)).setup().get();
        EditText nickname = edit.findViewById(R.id.nickname_edit);
        // The nickname and the avatar tiles arrive asynchronously; the add tile is the adapter's
        // last item, so the wait also needs a non-zero count before the click below can reach it.
        waitFor(() -> "Mia".contentEquals(nickname.getText()) && edit.avatarAdapter != null && edit.avatarAdapter.getCount() > 0);
        assertEquals("Mia", nickname.getText().toString());

        // "camera" is tapped in the add tile's option list; the camera writes its picture into the file the screen
        // names; it is then cropped on the avatar screen
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecyclerView avatars = edit.avatarRecycler.getRecyclerView();
        avatars.findViewHolderForAdapterPosition(edit.avatarAdapter.getCount() - 1).itemView.performClick();
        // Idling lets the posted click handler show the option dialog before it is looked up.
        ShadowLooper.idleMainLooper();
        LocalServerRule.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_item));
        ShadowLooper.idleMainLooper();
        // A 300 by 200 red JPEG is written into tempPhotoFile before the camera result is
        // delivered, because the result below carries no data intent and the screen reads the
        // picture from that file.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(edit.tempPhotoFile)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The started camera intent is answered with RESULT_OK; the edit screen then starts the
        // avatar screen, which becomes the next started activity.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, null);
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals(YaloAvatarUpload.class.getName(), crop.getComponent().getClassName());
        YaloAvatarUpload upload = Robolectric.buildActivity(YaloAvatarUpload.class, crop).setup().get();
        // A 100 ms idle lets the avatar screen load the photo before its button is clicked.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The view is looked up by a raw resource id; its click finishes the avatar screen with a
        // result.
        upload.findViewById(2131296425).performClick();
        ShadowActivity shadowUpload = shadowOf(upload);
        assertTrue(upload.isFinishing());
        // 105 is the code the avatar screen finished with; it and the result intent are passed
        // back to the edit screen as the system would deliver them.
        assertEquals(105, shadowUpload.getResultCode());
        shadowOf(edit).receiveResult(crop, shadowUpload.getResultCode(), shadowUpload.getResultIntent());

        edit.findViewById(R.id.country_layout).performClick();
        Intent choose = shadowOf(edit).getNextStartedActivity();
        YaloChooseCountry countries = Robolectric.buildActivity(YaloChooseCountry.class, choose).setup().get();
        RecyclerView list = countries.findViewById(2131297142);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The country name is read from the result before delivery, so the later assertion can
        // compare it with the server's value.
        String country = shadowOf(countries).getResultIntent().getStringExtra("country_name");
        shadowOf(edit).receiveResult(choose, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());

        SingleClickAspect.setLastClickTime(0); // the next tap comes after the click throttle's second
        edit.findViewById(R.id.birthday_layout).performClick();
        ShadowLooper.idleMainLooper();
        // The birthday dialog is a framework DialogFragment tagged Datepickerdialog; its dialog
        // exists only after the idle above.
        AlertDialog dateDialog = (AlertDialog) ((DialogFragment) edit.getFragmentManager().findFragmentByTag("Datepickerdialog")).getDialog();
        // DatePicker months are zero-based, so month index 2 is March and the server stores it as
        // 03.
        datePicker(dateDialog.getWindow().getDecorView()).updateDate(1995, 2, 7);
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        nickname.setText("Mia Edited");
        SingleClickAspect.setLastClickTime(0); // the next tap comes after the click throttle's second
        edit.findViewById(R.id.txt_submit).performClick();
        // The screen finishes only after the save, so waiting on isFinishing orders the
        // server-state checks after the update.
        waitFor(edit::isFinishing);

        assertEquals("Mia Edited", user.name);
        // The stored country ends with an underscore and the chosen country's name; the message
        // shows the stored value on failure.
        assertTrue(user.country, user.country.endsWith("_" + country));
        assertEquals("1995-03-07", user.birthday);
        // banner holds upload keys; exactly one means the cropped avatar is the only saved photo,
        // and its key is then looked up in the server's uploads map.
        assertEquals(1, user.banner.size());
        assertNotNull("the cropped avatar reached the server", local.server.state.uploads.get(user.banner.get(0)));
    }
}
