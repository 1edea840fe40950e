package com.callabex.fancydialog;

/** Click on one of the buttons of a FancyAlertDialogs dialog. */
public interface FancyAlertDialogListener {
    /**
     * Takes no argument, so one listener cannot tell which button was pressed.
     */
    void OnClick();
}
