/*
 * Shows a dialog with one line of text that the user cannot cancel. newInstance puts the message
 * into the fragment arguments, and onCreateView inflates the layout and copies that message into
 * its text view, so the arguments must be set before the view is created.
 */
package com.lordafen.aepssdk.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lordafen.aepssdk.R

class LoadingDialog : DialogFragment() {

    companion object {
        fun newInstance(message: String): LoadingDialog {
            val args = Bundle()
            args.putString("message", message)
            val fragment = LoadingDialog()
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var root: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        root = layoutInflater.inflate(R.layout.dialog_loading, container, false)


        val loading = root.findViewById<TextView>(R.id.loadingTextView)
        // The host must call dismiss to close the dialog.
        isCancelable = false

        loading.text = requireArguments().getString("message")

        return root
    }

}
