package app.ui.widget.dialog;

/**
 * Told when a dialog shown through DialogManager or DialogFactory goes away.
 */
public interface DialogCallback {
    void onDismiss();
}
