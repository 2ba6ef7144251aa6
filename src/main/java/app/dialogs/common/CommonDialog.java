/*
 * Wraps an AlertDialog built once, in the constructor, from a Builder's message, button text ids
 * and cancelable flag. Each button's listener is looked up on the Builder only when the button is
 * clicked, so a listener set on the same Builder after construction still takes effect.
 * Builder.show builds and shows in one call and returns the CommonDialog so it can be dismissed
 * later.
 */
package app.dialogs.common;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * Message dialog with a positive and a negative button, built with CommonDialog.Builder. A button
 * press closes the dialog and then calls that button's listener.
 */
public class CommonDialog {

    /**
     * Receives the wrapping CommonDialog and which button was hit, so one listener instance can
     * serve both buttons.
     */
    public interface OnButtonClickListener {
        void onClick(@NonNull CommonDialog dialog, @NonNull DialogButton button);
    }

    /**
     * Public so callers can reach the underlying AlertDialog for anything this wrapper does not
     * expose.
     */
    public final AlertDialog alertDialog;

    public CommonDialog(final Builder builder) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(builder.context)
                .setMessage(builder.message)
                .setCancelable(builder.cancelable);
        // positiveText is a string resource id; 0 means no positive button is added at all.
        if (builder.positiveText != 0) {
            alertBuilder.setPositiveButton(builder.positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // With no listener the click still closes the dialog, because AlertDialog
                    // dismisses on button clicks by itself.
                    if (builder.positiveListener != null) {
                        // The wrapper, not the raw DialogInterface, is passed so listeners work
                        // with the same object the caller holds.
                        builder.positiveListener.onClick(CommonDialog.this, DialogButton.POSITIVE);
                    }
                }
            });
        }
        // Same rule as the positive button: a text id of 0 leaves the negative button out.
        if (builder.negativeText != 0) {
            alertBuilder.setNegativeButton(builder.negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (builder.negativeListener != null) {
                        builder.negativeListener.onClick(CommonDialog.this, DialogButton.NEGATIVE);
                    }
                }
            });
        }
        // create only builds the dialog; nothing is visible until show is called.
        alertDialog = alertBuilder.create();
    }

    public void show() {
        alertDialog.show();
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    public static class Builder {
        public final Context context;
        public CharSequence message;
        public int positiveText;
        public int negativeText;
        public OnButtonClickListener positiveListener;
        public OnButtonClickListener negativeListener;
        /**
         * Defaults to true, so the back key closes the dialog unless setCancelable(false) is
         * called.
         */
        public boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(int positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(int negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveListener(OnButtonClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeListener(OnButtonClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Convenience for the common case: each call builds a new CommonDialog from the current
         * Builder fields and shows it immediately.
         */
        public CommonDialog show() {
            CommonDialog dialog = new CommonDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
