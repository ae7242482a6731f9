/*
 * Reads text appearance attributes from a style resource and applies them to a TextPaint: size,
 * color, shadow, letter spacing and typeface. applyToPaint goes through applyFontAsync, which uses
 * the font resource straight away when FontLoader can produce it at once. Otherwise it applies a
 * family-based typeface now and starts fetchFont, whose PaintFontCallback applies the real font
 * when it arrives. fontLoaded records that no further loading is needed, so later fetches and
 * loadTypeface return the cached typeface.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import com.google.android.material.resources.TextAppearanceFontCallback;

import app.font.FontLoader;
import app.styles.StyleableAttrs;

public class TextAppearance {
  public boolean fontLoaded = false;

  public float textSize;
  public ColorStateList textColor;

  public final int textStyle;
  public final int fontResId;
  public final int genericFamily;

  public final String fontFamilyName;
  public final boolean hasLetterSpacing;
  public final float letterSpacing;

  public final float shadowRadius;
  public final float shadowDx;
  public final float shadowDy;
  public final ColorStateList shadowColor;

  public Typeface typeface;

  public TextAppearance(Context context, int id) {
    TypedArray a = context.obtainStyledAttributes(id, StyleableAttrs.TEXT_APPEARANCE);

    this.textSize = a.getDimension(0, 0f);

    this.textColor =
        TextAttributes.loadColorStateList(
            context, a, 3);
    TextAttributes.loadColorStateList(context, a, 4);
    TextAttributes.loadColorStateList(
        context, a, 5);

    this.textStyle = a.getInt(2, 0);
    // With no value the generic family defaults to 1, which ensureTypeface maps to sans-serif.
    this.genericFamily = a.getInt(1, 1);

    int index = 12;

    // The font comes from attribute position 12 when set, otherwise from 10; that position
    // supplies both the font resource id and the family name.
    boolean hasFontFamily = a.hasValue(12);

    if (!hasFontFamily) {
      index = 10;
    }

    this.fontResId = a.getResourceId(index, 0);
    this.fontFamilyName = a.getString(index);

    this.shadowColor =
        TextAttributes.loadColorStateList(
            context, a, 6);

    this.shadowDx = a.getFloat(7, 0.0f);
    this.shadowDy = a.getFloat(8, 0.0f);
    this.shadowRadius = a.getFloat(9, 0.0f);
    a.recycle();

    TypedArray a2 = context.obtainStyledAttributes(id, StyleableAttrs.LETTER_SPACING);
    // Letter spacing is applied to the paint only when the style sets it.
    this.hasLetterSpacing = a2.hasValue(0);
    this.letterSpacing = a2.getFloat(0, 0.0f);
    a2.recycle();
  }

  /**
   * Calls fontCallback at once with the current typeface when there is no font resource or the
   * font is already loaded. Otherwise it loads the font asynchronously and reports success or
   * failure later. Each outcome sets fontLoaded, so the next call answers immediately.
   */
  public void fetchFont(
      Context context,
      TextAppearanceFontCallback fontCallback){
    if (hasFontResource(context)) {
      loadTypeface(context);
    } else {
      ensureTypeface();
    }

    boolean useAsync = fontResId != 0;
    if (!useAsync) {
      fontLoaded = true;
    }

    if (fontLoaded) {
      fontCallback.onFontRetrieved(typeface, true);
      return;
    }

    try {
      int fontResId = this.fontResId;
      FontLoader.FontCallback fontCallback2 = new FontLoader.FontCallback() {
        @Override
        public void onFontRetrievalFailed(int reason) {
          fontLoaded = true;
          fontCallback.onFontRetrievalFailed(reason);
        }

        @Override
        public void onFontRetrieved(Typeface typeface) {
          // Applies the style's textStyle to the loaded font and reports it with false as the
          // second flag, unlike the immediate path's true.
          TextAppearance.this.typeface = Typeface.create(typeface, textStyle);
          fontLoaded = true;
          fontCallback.onFontRetrieved(TextAppearance.this.typeface, false);
        }
      };
      ThreadLocal<TypedValue> cache = FontLoader.tempTypedValue;
      if (context.isRestricted()) {
        fontCallback2.callbackFailAsync(-4, null);
      } else {
        FontLoader.loadFont(context, fontResId, new TypedValue(), 0,
            fontCallback2, null, false, false);
      }
    } catch (Resources.NotFoundException e) {
      fontLoaded = true;
      fontCallback.onFontRetrievalFailed(1);
    } catch (Exception e) {
      Log.d("TextAppearance", "Error loading font " + fontFamilyName, e);
      fontLoaded = true;
      fontCallback.onFontRetrievalFailed(-3);
    }
  }

  /**
   * True only when fontResId is set, the context is not restricted and FontLoader.loadFont returns
   * a typeface for this call.
   */
  public final boolean hasFontResource(Context context) {
    if (fontResId != 0) {
      Typeface typeface = null;
      ThreadLocal<TypedValue> cache = FontLoader.tempTypedValue;
      if (!context.isRestricted()) {
        typeface = FontLoader.loadFont(
            context, this.fontResId, new TypedValue(), 0, null, null, false, true);
      }
      return typeface != null;
    }
    return false;
  }

  public void applyFontAsync(
      Context context,
      TextPaint textPaint,
      TextAppearanceFontCallback fontCallback) {
    if (hasFontResource(context)) {
      Typeface typeface = loadTypeface(context);

      applyTypefaceToPaint(textPaint, typeface);
    } else {
      ensureTypeface();
      applyTypefaceToPaint(textPaint, typeface);

      PaintFontCallback callback = new PaintFontCallback(this, textPaint, fontCallback);
      fetchFont(context, callback);
    }
  }

  /**
   * Fills in a typeface only if none is set: first by family name, then by generic family (2
   * serif, 3 monospace, 1 sans-serif, anything else default), applying textStyle in both cases.
   */
  public final void ensureTypeface() {
    if (typeface == null) {
      if (fontFamilyName != null) {
        typeface = Typeface.create(fontFamilyName, textStyle);
      }
    }

    if (typeface == null) {
        switch (genericFamily) {
            case 1:
                typeface = Typeface.SANS_SERIF;
                break;
            case 2:
                typeface = Typeface.SERIF;
                break;
            case 3:
                typeface = Typeface.MONOSPACE;
                break;
            default:
                typeface = Typeface.DEFAULT;
                break;
        }

        typeface = Typeface.create(typeface, textStyle);
    }
  }

  /**
   * Returns the cached typeface once loaded. Otherwise it tries the font resource and falls back
   * to ensureTypeface if that yields nothing or throws. The font is marked as loaded either way.
   */
  public Typeface loadTypeface(Context context) {
    if (fontLoaded) {
      return typeface;
    }

    if (!context.isRestricted()) {
      try {
        typeface = FontLoader.getFont(context, fontResId);
        if (typeface != null) {
          typeface = Typeface.create(typeface, textStyle);
        }
      } catch (UnsupportedOperationException |
          Resources.NotFoundException e) {
        // Falls back to the family typeface below.
      } catch (Exception e) {
        Log.d("TextAppearance", "Error loading font " + fontFamilyName, e);
      }
    }

    ensureTypeface();
    fontLoaded = true;

    return typeface;
  }

  public void applyToPaint(
      Context context,
      TextPaint textPaint,
      TextAppearanceFontCallback fontCallback) {

    applyFontAsync(context, textPaint, fontCallback);

    ColorStateList color = this.textColor;
    // Colors are picked for the paint's drawable state; with no color list the text is opaque
    // black, and with no shadow color the shadow color is 0.
    textPaint.setColor(
        color != null
            ? color.getColorForState(
            textPaint.drawableState, color.getDefaultColor())
            : 0xFF000000);

    float shadowRadius = this.shadowRadius;
    float shadowDx = this.shadowDx;
    float shadowDy = this.shadowDy;
    color = this.shadowColor;
    textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy,
        color != null
            ? color.getColorForState(
            textPaint.drawableState, color.getDefaultColor())
            : 0);
  }

  public void applyTypefaceToPaint(TextPaint paint, Typeface typeface) {
    paint.setTypeface(typeface);
    // fake holds the style bits asked for but missing from the typeface: textStyle 3 (bold italic)
    // on a typeface of style 1 (bold) gives ~1 & 3 = 2, so italic is simulated with a -0.25 skew
    // and bold is not faked.
    int fake = ~typeface.getStyle() & textStyle;
    paint.setFakeBoldText((fake & Typeface.BOLD) != 0);
    paint.setTextSkewX((fake & Typeface.ITALIC) != 0 ? -0.25f : 0f);
    paint.setTextSize(textSize);
    if (hasLetterSpacing) {
      paint.setLetterSpacing(letterSpacing);
    }
  }
}
