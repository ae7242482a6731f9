/*
 * Turns statistics values into Bitmaps. The constructor parses both colors once with
 * Color.parseColor, which throws IllegalArgumentException on an unknown string, and fixes the
 * total and part used by build, while buildEye takes its own values on each call. Both methods
 * draw onto a new ARGB_8888 bitmap through a Canvas and return it.
 */
package app.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws the statistics pictures: a bar with part of total in color1 over color2, and the eye that
 * shows the fatigue percent.
 */
public class ColorBitmapBuilder {

    public Context context;
    public long total;
    public long part;
    public int color1;
    public int color2;

    public ColorBitmapBuilder(Context context, long total, long part, String color1, String color2) {
        this.context = context;
        this.total = total;
        this.part = part;
        this.color1 = Color.parseColor(color1);
        this.color2 = Color.parseColor(color2);
    }

    /** A bar 100 x 12 dp; a total of 0 (nothing done yet) gives an empty bar */
    public Bitmap build() {
        float density = context.getResources().getDisplayMetrics().density;
        // dp are converted to px with the display density; at density 2.0 the bar is 200 x 24 px.
        int width = Math.round(100 * density);
        int height = Math.round(12 * density);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color2);
        // The guard avoids dividing by zero, and the float cast keeps part/total from truncating
        // to 0; for example, part 3 of total 4 on a 200 px bar fills 150 px, and a part above
        // total draws past the edge, where the canvas clips it.
        if (total > 0) {
            Paint paint = new Paint();
            paint.setColor(color1);
            canvas.drawRect(0, 0, width * ((float) part / total), height, paint);
        }
        return bitmap;
    }

    /**
     * The eye, as wide as the screen and a third of its height: the iris in color2 with a sector
     * of percent in color1, a ring of backupPercent and the outline in strokeColor, and the label
     * with the percent below.
     */
    public Bitmap buildEye(float percent, float backupPercent, int width, int height, String label, String strokeColor) {
        // Integer division: a height of 1920 gives h 640.
        int h = height / 3;
        int stroke = Color.parseColor(strokeColor);
        Bitmap bitmap = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        float cx = width / 2f;
        // The iris centre sits 40% down the bitmap with a radius of 22% of h; at h 640 that is cy
        // 256 and r 140.8.
        float cy = h * 0.4f;
        float r = h * 0.22f;
        RectF iris = new RectF(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color2);
        canvas.drawOval(iris, paint);
        paint.setColor(color1);
        // The sweep starts at -90 degrees (the top) and runs clockwise, so percent 25 sweeps 90
        // degrees; useCenter true draws a pie wedge.
        canvas.drawArc(iris, -90, 360 * percent / 100, true, paint);
        paint.setColor(stroke);
        // The pupil is a solid disc in the stroke color, 35% of the iris radius, drawn over the
        // sector.
        canvas.drawCircle(cx, cy, r * 0.35f, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(h * 0.02f);
        // The backup ring sits 4% of h outside the iris; with useCenter false only the arc line is
        // stroked.
        float ring = r + h * 0.04f;
        canvas.drawArc(new RectF(cx - ring, cy - ring, cx + ring, cy + ring), -90, 360 * backupPercent / 100, false, paint);
        // The eye outline spans 10% to 90% of the width and 32% of h above and below cy.
        canvas.drawOval(new RectF(width * 0.1f, cy - h * 0.32f, width * 0.9f, cy + h * 0.32f), paint);

        // Back to FILL so the glyphs are filled; the color is still strokeColor from the pupil.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(h * 0.1f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Math.round of a float returns an int, so 42.6 is shown as 43%; the text baseline sits at
        // 92% of h.
        canvas.drawText(label + " " + Math.round(percent) + "%", cx, h * 0.92f, paint);
        return bitmap;
    }
}
