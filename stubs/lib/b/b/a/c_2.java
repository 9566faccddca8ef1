// Stand-in for a GIF dialog library, under the names the app calls: a dialog with a title, a
// message, an image and one coloured button, shown through AppCompat's AlertDialog.
package b.b.a;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

public class c_2 {

    private c_2(final b_2 builder) {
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
                        builder.listener.a();
                    }
                })
                .create();
        dialog.show();
        // the button exists only once the dialog is shown
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setBackgroundColor(Color.parseColor(builder.buttonColor));
        button.setTextColor(Color.WHITE);
    }

    /**
     * Builder: d title, a(String) message, c button text, b button colour ("#rrggbb"), a(int)
     * image resource, a(boolean) cancelable, a(d_2) button listener, a() builds and shows.
     */
    public static class b_2 {

        private final Activity activity;
        private String title;
        private String message;
        private String buttonText;
        private String buttonColor;
        private int imageResource;
        private boolean cancelable;
        private d_2 listener;

        public b_2(Activity activity) {
            this.activity = activity;
        }

        public b_2 d(String title) {
            this.title = title;
            return this;
        }

        public b_2 a(String message) {
            this.message = message;
            return this;
        }

        public b_2 c(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public b_2 b(String buttonColor) {
            this.buttonColor = buttonColor;
            return this;
        }

        public b_2 a(int imageResource) {
            this.imageResource = imageResource;
            return this;
        }

        public b_2 a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public b_2 a(d_2 listener) {
            this.listener = listener;
            return this;
        }

        /** Builds the dialog and shows it. */
        public c_2 a() {
            return new c_2(this);
        }
    }
}
