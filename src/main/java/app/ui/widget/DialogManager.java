/*
 * Process-wide singleton that keeps a set of dialog tags and shows dialogs wrapped in
 * DialogWrapperFragment. A new dialog is refused while its tag is registered. Tags enter the set
 * only through addTag and leave it only through removeTag or clearTags.
 */
package app.ui.widget;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

import app.ui.widget.dialog.DialogCallback;
import app.ui.common.DialogWrapperFragment;

public class DialogManager {
	public static DialogManager instance;
	/**
	 * Each tag maps to itself, so this map works as a set.
	 */
	public final Map<String, String> tags = new HashMap<>();

	public static DialogManager getInstance() {
		if (instance == null) {
			synchronized(DialogManager.class) {
				if (instance == null) {
					instance = new DialogManager();
				}
			}
		}
		return instance;
	}

	public boolean isShowing(String tag) {
		return tags.containsKey(tag);
	}

	public synchronized void removeTag(String tag) {
		tags.remove(tag);
	}

	public synchronized void addTag(String tag) {
		tags.put(tag, tag);
	}

	public void clearTags() {
		tags.clear();
	}

	public DialogFragment show(FragmentActivity activity, Dialog dialog, boolean cancelAble, String tag) {
		// Same as showWithCallback, with no callback.
		return showWithCallback(activity, null, dialog, cancelAble, tag);
	}

	public DialogFragment showWithCallback(FragmentActivity activity, DialogCallback callback, Dialog dialog, boolean cancelAble, String tag) {
		// Returns null when the tag is already registered. Showing never registers the tag itself,
		// so callers have to call addTag.
		if (isShowing(tag)) {
			return null;
		}
		DialogWrapperFragment dialogFragment = DialogWrapperFragment.newInstance(dialog, callback);
		dialogFragment.setCancelable(cancelAble);
		// If the activity is finishing, the fragment is still built and returned but never shown.
		if (!activity.isFinishing()) {
			dialogFragment.show(activity.getSupportFragmentManager(), tag);
		}
		return dialogFragment;
	}
}
