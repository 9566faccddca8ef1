// Stand-in for the chat head image library's badge: a round text layer with a border and, on its
// rim, a small notification circle.
package lib.image.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import lib.image.drawable.notification.NotificationDrawer;

public class BadgeDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextLayer content;
    private NotificationDrawer notificationDrawer;
    private int borderColor;
    private float borderWidth;
    private int alpha = 255;

    public void setContent(TextLayer content) {
        this.content = content;
        invalidateSelf();
    }

    public void setNotificationDrawer(NotificationDrawer notificationDrawer) {
        this.notificationDrawer = notificationDrawer;
        invalidateSelf();
    }

    public void setBorder(int color, float width) {
        borderColor = color;
        borderWidth = width;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        if (notificationDrawer != null) {
            // room for the notification circle, which sits on the rim and reaches past it
            radius /= 1 + NotificationDrawer.SIZE;
        }
        if (alpha < 255) {
            // the flagged form also runs below API 26 (minSdk 21)
            canvas.saveLayerAlpha(bounds.left, bounds.top, bounds.right, bounds.bottom, alpha,
                    Canvas.ALL_SAVE_FLAG);
        }
        if (content != null) {
            content.draw(canvas, paint, cx, cy, radius);
        }
        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            canvas.drawCircle(cx, cy, radius - borderWidth / 2, paint);
        }
        if (notificationDrawer != null) {
            notificationDrawer.draw(canvas, paint, cx, cy, radius);
        }
        if (alpha < 255) {
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
