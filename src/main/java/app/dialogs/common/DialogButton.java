package app.dialogs.common;

/**
 * The button of a CommonDialog that was pressed.
 */
public enum DialogButton {
    POSITIVE,
    NEGATIVE
}
