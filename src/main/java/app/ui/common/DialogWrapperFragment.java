/*
 * Hosts a prebuilt Dialog inside a retained DialogFragment so it is kept across configuration
 * changes and shown through the fragment manager. show() refuses duplicates by checking
 * DialogManager's tag registry and any fragment already under the tag, then registers the tag and
 * commits allowing state loss. onDismiss removes the tag again and notifies the callback. The
 * dismissed flag stops a second dismissal and is reset in onStart while a dialog exists.
 */
package app.ui.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.widget.DialogManager;
import app.ui.widget.dialog.DialogCallback;

public class DialogWrapperFragment extends DialogFragment {
    public Dialog dialog;
    public String tag;
    public DialogCallback listener;
    public boolean dismissed = false;

    public static DialogWrapperFragment newInstance(Dialog dialog, DialogCallback listener) {
        Bundle bundle = new Bundle();
        DialogWrapperFragment fragment = new DialogWrapperFragment();
        fragment.dialog = dialog;
        fragment.listener = listener;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void dismiss() {
        // Returns early when the fragment has no manager or was already dismissed; otherwise it
        // always takes the state-loss variant, so dismissal is committed even after the host's
        // state has been saved.
        if (getFragmentManager() == null) {
            return;
        }

        if (dismissed) {
            return;
        }

        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        dismissed = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // keep this fragment across configuration changes
        this.setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a supplied dialog, falls back to the default dialog that DialogFragment builds.
        if (dialog == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissed = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DialogManager.getInstance().removeTag(tag);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            dismissed = false;
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        if (DialogManager.getInstance().isShowing(tag)) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(tag);

        if (prev != null) {
            return;
        }
        if (this.isAdded()) {
            return;
        }
        // The tag is stored before committing so onDismiss can remove the same tag from
        // DialogManager.
        this.tag = tag;
        DialogManager.getInstance().addTag(tag);
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
