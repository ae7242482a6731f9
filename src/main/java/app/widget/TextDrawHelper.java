/*
 * Keeps a TextPaint together with the typeface to draw with; a new typeface reaches the paint only
 * when recalculate is called.
 */
package app.widget;

import android.graphics.Typeface;
import android.text.TextPaint;

import app.text.FontRequestCallback;

/**
 * Holds the typeface that text is drawn with; FontRequestCallback sets it once a font arrives.
 */
public class TextDrawHelper {
    public final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public FontRequestCallback fontCallback;
    public Typeface typeface;

    /**
     * Applies the current typeface to the paint.
     */
    public void recalculate() {
        // A null typeface resets the paint to the default typeface.
        textPaint.setTypeface(typeface);
    }
}
