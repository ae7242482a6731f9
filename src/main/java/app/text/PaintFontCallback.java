package app.text;

import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.activity.result.d_2;

/**
 * Applies a delivered typeface to the paint before the wrapped callback sees it; failures pass
 * straight through.
 */
public class PaintFontCallback extends d_2 {
  public final TextPaint paint;
  public final d_2 callback;
  public final TextAppearance textAppearance;

  public PaintFontCallback(
      TextAppearance textAppearance,
      TextPaint paint,
      d_2 callback) {
    this.textAppearance = textAppearance;
    this.paint = paint;
    this.callback = callback;
  }

  @Override
  public void c(int failReason){
    callback.c(failReason);
  }

  @Override
  public void d(Typeface font, boolean fontResultStatus) {
    textAppearance.applyTypefaceToPaint(paint, font);

    callback.d(font, fontResultStatus);
  }
}
