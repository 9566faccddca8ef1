// Stand-in for a GIF dialog library's button listener, under the name the app calls.
package b.b.a;

public interface d_2 {

    /** Called when the dialog's button is pressed. */
    void a();
}
