/*
 * Shows a dialog with a message passed in through fragment arguments and, optionally, Print and
 * PDF buttons that open the given address strings through AppUtil.openInBrowser. newInstance packs
 * the message, the action flag and both action strings into a Bundle. onCreateView reads them back
 * with requireArguments, so the dialog must be built with that Bundle before it is shown. OK calls
 * the listener registered through setListener, then dismisses.
 */
package com.lordafen.aepssdk.ui.action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.util.AppUtil
import com.lordafen.aepssdk.util.Constants

class ResponseDisplayDialog : DialogFragment() {

    lateinit var root: View
    lateinit var messageTextView: TextView
    lateinit var okButton: Button
    lateinit var buttonPrint: Button
    lateinit var buttonPdf: Button
    lateinit var layoutActionButton: LinearLayout

    companion object {
        /**
         * With the defaults, the action row is hidden and both action strings are empty.
         */
        fun newInstance(message: String, hasActions: Boolean = false, printAction: String = "", pdfAction: String = ""): ResponseDisplayDialog {
            val args = Bundle()
            args.putString(Constants.INTENTS.MESSAGE, message)
            args.putBoolean(Constants.INTENTS.HAS_ACTIONS, hasActions)
            args.putString(Constants.INTENTS.PRINT_ACTION, printAction)
            args.putString(Constants.INTENTS.PDF_ACTION, pdfAction)
            val fragment = ResponseDisplayDialog()
            fragment.arguments = args
            return fragment
        }
    }

    interface OnDialogOkButtonListener {
        fun onOkButtonClicked()
    }

    /**
     * Set through setListener; when it is still uninitialised, as after the dialog is recreated,
     * OK only dismisses the dialog.
     */
    lateinit var onDialogOkButtonListener: OnDialogOkButtonListener

    fun setListener(onDialogOkButtonListener: OnDialogOkButtonListener){
        this.onDialogOkButtonListener = onDialogOkButtonListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The view is not attached here (attachToRoot false); the DialogFragment places the
        // returned view itself.
        root = layoutInflater.inflate(R.layout.aeps_dialog_response_display, container, false)

        messageTextView = root.findViewById(R.id.messageTextView)
        okButton = root.findViewById(R.id.okButton)
        buttonPrint = root.findViewById(R.id.buttonPrint)
        buttonPdf = root.findViewById(R.id.buttonPdf)
        layoutActionButton = root.findViewById(R.id.layoutActionButton)

        // Back presses and taps outside the dialog no longer close it, so only the OK button
        // dismisses it.
        this.isCancelable = false

        // requireArguments throws IllegalStateException if the fragment was created without
        // arguments, for example through the plain constructor instead of newInstance.
        val messageString = requireArguments().getString(Constants.INTENTS.MESSAGE)

        messageTextView.text = messageString

        val hasActions = requireArguments().getBoolean(Constants.INTENTS.HAS_ACTIONS, false)
        val printAction = requireArguments().getString(Constants.INTENTS.PRINT_ACTION)
        val pdfAction = requireArguments().getString(Constants.INTENTS.PDF_ACTION)

        // The flag alone decides whether the action row is shown, whatever the two action strings
        // contain.
        if(hasActions) {
            layoutActionButton.visibility = View.VISIBLE
            buttonPrint.setOnClickListener {
                // The address is read once when the view is created and captured by the click
                // handler.
                AppUtil.openInBrowser(requireContext(), printAction.toString())
            }
            buttonPdf.setOnClickListener {
                AppUtil.openInBrowser(requireContext(), pdfAction.toString())
            }
        } else {
            layoutActionButton.visibility = View.GONE
        }

        okButton.setOnClickListener {
            if (this::onDialogOkButtonListener.isInitialized) {
                onDialogOkButtonListener.onOkButtonClicked()
            }
            // Dismissal happens after the listener returns, on every OK click, whether or not a
            // listener was set.
            this.dismiss()
        }

        return root
    }
}
