package com.lordafen.aepssdk.ui.authenticate

import com.lordafen.aepssdk.ui.action.ResponseDisplayDialog

/** OK on a failed request only closes the dialog: the authentication screen stays open for another try. */
class ResponseErrorDialogListener(@Suppress("unused") private val activity: AuthenticateActivity) :
    ResponseDisplayDialog.OnDialogOkButtonListener {
    /**
     * Does nothing, so the activity and the input already entered stay as they were.
     */
    override fun onOkButtonClicked() {}
}
