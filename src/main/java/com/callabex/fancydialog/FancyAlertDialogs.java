/*
 * Builds and shows the app's alert dialog through a chained Builder. Each setter stores one value
 * and returns the same builder. build() creates a new dialog, fills the fancyalertdialog layout
 * with the header colour, the HTML title and message and the icon, then wires both buttons through
 * bind(). A button whose text was never set is hidden. A click on either shown button dismisses
 * the dialog before that button's listener runs.
 */
package com.callabex.fancydialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.callabex.R;

/** The app's alert dialog: a coloured header with icon and title, a message (title and message are HTML, AppConfig.BR for a line break), and a negative and a positive button. */
public class FancyAlertDialogs extends Dialog {

    /**
     * Package-private, so code outside this package gets a dialog only from Builder.build().
     */
    FancyAlertDialogs(Context context) {
        super(context);
    }

    /**
     * Unset colours stay 0, which Android draws as fully transparent. The icon is shown unless
     * setIcon says Gone. Back or an outside touch dismisses the dialog unless isCancellable(false)
     * is called.
     */
    public static class Builder {
        private final Context context;
        private String title, message, positiveBtnText, negativeBtnText;
        private int bgColor, pBtnColor, nBtnColor;
        private Animation animation;
        private Drawable icon;
        private Icon visibility = Icon.Visible;
        private FancyAlertDialogListener pListener, nListener;
        private boolean cancel = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) { this.title = title; return this; }

        public Builder setMessage(String message) { this.message = message; return this; }

        public Builder setBackgroundColor(int bgColor) { this.bgColor = bgColor; return this; }

        public Builder setPositiveBtnText(String text) { this.positiveBtnText = text; return this; }

        public Builder setNegativeBtnText(String text) { this.negativeBtnText = text; return this; }

        public Builder setPositiveBtnBackground(int color) { this.pBtnColor = color; return this; }

        public Builder setNegativeBtnBackground(int color) { this.nBtnColor = color; return this; }

        public Builder setAnimation(Animation animation) { this.animation = animation; return this; }

        public Builder setIcon(Drawable icon, Icon visibility) { this.icon = icon; this.visibility = visibility; return this; }

        public Builder OnPositiveClicked(FancyAlertDialogListener listener) { this.pListener = listener; return this; }

        public Builder OnNegativeClicked(FancyAlertDialogListener listener) { this.nListener = listener; return this; }

        public Builder isCancellable(boolean cancel) { this.cancel = cancel; return this; }

        /** Shows the dialog; nothing shows when the context is a finishing activity. */
        public FancyAlertDialogs build() {
            final FancyAlertDialogs dialog = new FancyAlertDialogs(context);
            // Android requires the no-title feature to be requested before setContentView, so this
            // call must stay above it.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(cancel);
            dialog.setContentView(R.layout.fancyalertdialog);
            dialog.findViewById(R.id.fancy_header).setBackgroundColor(bgColor);
            ((TextView) dialog.findViewById(R.id.fancy_title)).setText(Html.fromHtml(title == null ? "" : title));
            ((TextView) dialog.findViewById(R.id.fancy_message)).setText(Html.fromHtml(message == null ? "" : message));
            ImageView iconView = dialog.findViewById(R.id.fancy_icon);
            iconView.setImageDrawable(icon);
            // Gone also removes the icon's space from the layout, unlike invisible.
            iconView.setVisibility(visibility == Icon.Visible ? View.VISIBLE : View.GONE);
            bind(dialog, (Button) dialog.findViewById(R.id.fancy_negative), negativeBtnText, nBtnColor, nListener);
            bind(dialog, (Button) dialog.findViewById(R.id.fancy_positive), positiveBtnText, pBtnColor, pListener);
            // Showing a dialog over a finishing activity's window can throw, so in that case the
            // dialog is built but not shown. A context that is not an Activity is always shown,
            // and the dialog is returned in both cases.
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                dialog.show();
            }
            return dialog;
        }

        private void bind(final Dialog dialog, Button button, String text, int color, final FancyAlertDialogListener listener) {
            // A null text hides the button. For example, warn() in the sender screen sets only
            // positive text, so its dialog has one button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            // A fresh rounded background per button, tinted with the given colour, replaces the
            // layout's own background.
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(color);
            bg.setCornerRadius(8f);
            button.setBackground(bg);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss runs first, so a listener that finishes its activity, as the KYC
                    // screen's success dialog does, closes the screen with the dialog already
                    // gone.
                    dialog.dismiss();
                    if (listener != null) listener.OnClick();
                }
            });
        }
    }
}
