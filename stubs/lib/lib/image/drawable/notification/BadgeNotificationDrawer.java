// Stand-in for the chat head image library's badge notification: a small circle with the text,
// centred on the badge's rim at the set angle.
package lib.image.drawable.notification;

import android.graphics.Canvas;
import android.graphics.Paint;

import lib.image.drawable.TextLayer;

public class BadgeNotificationDrawer extends NotificationDrawer {

    @Override
    public void draw(Canvas canvas, Paint paint, float cx, float cy, float radius) {
        double radians = Math.toRadians(angle);
        float x = cx + (float) (radius * Math.cos(radians));
        float y = cy + (float) (radius * Math.sin(radians));
        TextLayer.drawRoundText(canvas, paint, text, textColor, backgroundColor, x, y, radius * SIZE);
    }
}
