// Stand-in for a GIF dialog library, under the names the app calls: a dialog with a title, a
// message, an image and one coloured button, shown through AppCompat's AlertDialog.
package com.shashank.sony.fancygifdialoglib;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

public class FancyGifDialog {

    private FancyGifDialog(final Builder builder) {
        ImageView image = new ImageView(builder.activity);
        image.setImageResource(builder.imageResource);
        AlertDialog dialog = new AlertDialog.Builder(builder.activity)
                .setTitle(builder.title)
                .setMessage(builder.message)
                .setView(image)
                .setCancelable(builder.cancelable)
                .setPositiveButton(builder.buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        builder.listener.OnClick();
                    }
                })
                .create();
        dialog.show();
        // the button exists only once the dialog is shown
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setBackgroundColor(Color.parseColor(builder.buttonColor));
        button.setTextColor(Color.WHITE);
    }

    /** Builder: the button colour is a "#rrggbb" string; build() builds and shows. */
    public static class Builder {

        private final Activity activity;
        private String title;
        private String message;
        private String buttonText;
        private String buttonColor;
        private int imageResource;
        private boolean cancelable;
        private FancyGifDialogListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setPositiveBtnBackground(String buttonColor) {
            this.buttonColor = buttonColor;
            return this;
        }

        public Builder setGifResource(int imageResource) {
            this.imageResource = imageResource;
            return this;
        }

        public Builder isCancellable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder OnPositiveClicked(FancyGifDialogListener listener) {
            this.listener = listener;
            return this;
        }

        /** Builds the dialog and shows it. */
        public FancyGifDialog build() {
            return new FancyGifDialog(this);
        }
    }
}
