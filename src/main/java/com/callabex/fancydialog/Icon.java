package com.callabex.fancydialog;

/** Whether a FancyAlertDialogs dialog shows its icon. */
public enum Icon {
    /**
     * Gone removes the icon from the layout instead of leaving a blank space.
     */
    Visible, Gone
}
