/*
 * Wraps another font callback for one paint. A retrieved font is first applied to the paint
 * through the TextAppearance and then passed on. A failure is only passed on, leaving the paint
 * with whatever typeface it already had.
 */
package app.text;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearanceFontCallback;

public class PaintFontCallback extends TextAppearanceFontCallback {
  public final TextPaint paint;
  public final TextAppearanceFontCallback callback;
  public final TextAppearance textAppearance;

  public PaintFontCallback(
      TextAppearance textAppearance,
      TextPaint paint,
      TextAppearanceFontCallback callback) {
    this.textAppearance = textAppearance;
    this.paint = paint;
    this.callback = callback;
  }

  @Override
  public void onFontRetrievalFailed(int failReason){
    callback.onFontRetrievalFailed(failReason);
  }

  @Override
  public void onFontRetrieved(Typeface font, boolean fontResultStatus) {
    textAppearance.applyTypefaceToPaint(paint, font);

    callback.onFontRetrieved(font, fontResultStatus);
  }
}
