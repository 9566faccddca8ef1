// Stand-in for the GIF dialog library's button listener, under the name the app calls.
package com.shashank.sony.fancygifdialoglib;

public interface FancyGifDialogListener {

    /** Called when the dialog's button is pressed. */
    void OnClick();
}
