// Stand-in for the chat head image library's text layer: a text drawn in white on a round
// background of its own colour.
package lib.image.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class TextLayer {

    private String text = "";
    private int backgroundColor = Color.GRAY;

    public void setText(String text) {
        this.text = text;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    void draw(Canvas canvas, Paint paint, float cx, float cy, float radius) {
        drawRoundText(canvas, paint, text, Color.WHITE, backgroundColor, cx, cy, radius);
    }

    /** Fills a circle with the background colour and centres the text in it, shrunk to fit. */
    public static void drawRoundText(Canvas canvas, Paint paint, String text, int textColor,
                                     int backgroundColor, float cx, float cy, float radius) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius);
        float width = paint.measureText(text);
        if (width > radius * 1.4f) {
            paint.setTextSize(radius * radius * 1.4f / width);
        }
        canvas.drawText(text, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
