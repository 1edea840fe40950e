package com.callabex.fancydialog;

/** How a FancyAlertDialogs dialog enters the screen. */
public enum Animation {
    /**
     * ResendRf's dialogs use POP.
     */
    POP, SIDE, SLIDE
}
