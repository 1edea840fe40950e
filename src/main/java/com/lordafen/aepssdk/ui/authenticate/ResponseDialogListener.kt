package com.lordafen.aepssdk.ui.authenticate

import com.lordafen.aepssdk.ui.action.ResponseDisplayDialog

/** OK on the server's answer closes the authentication screen. */
class ResponseDialogListener(private val activity: AuthenticateActivity) : ResponseDisplayDialog.OnDialogOkButtonListener {
    /**
     * The screen closes only when OK is pressed, not when the dialog appears.
     */
    override fun onOkButtonClicked() = activity.finish()
}
