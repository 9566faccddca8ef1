// Stand-in for the chat head image library's notification drawer: the text, the place on the
// badge's rim and the colours of a small notification mark.
package lib.image.drawable.notification;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public abstract class NotificationDrawer {

    /** Radius of the notification mark as a part of the badge's radius. */
    public static final float SIZE = 0.35f;

    protected String text = "";
    /** Degrees clockwise from the right, as Canvas.drawArc counts them. */
    protected int angle;
    protected int textColor = Color.WHITE;
    protected int backgroundColor = Color.RED;

    public void setText(String text) {
        this.text = text;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setColors(int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    /** Draws the mark on a badge of the given centre and radius. */
    public abstract void draw(Canvas canvas, Paint paint, float cx, float cy, float radius);
}
