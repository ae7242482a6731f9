/*
 * Applies a typeface to its owner's TextDrawHelper at most once. Success passes the retrieved font
 * and failure passes the typeface given to the constructor, both through applyTypeface. The
 * applied flag turns later calls into no-ops, and the helper recalculates only when its typeface
 * actually changes.
 */
package app.text;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

import app.widget.HelperTypefaceOwner;
import app.widget.TextDrawHelper;

public final class FontRequestCallback extends TextAppearanceFontCallback {
  public final Typeface typeface;
  public final TypefaceOwner owner;
  public boolean applied;
  public FontRequestCallback(TypefaceOwner owner, Typeface typeface) {
    this.typeface = typeface;
    this.owner = owner;
  }

  @Override
  public void onFontRetrievalFailed(int failReason) {
    applyTypeface(typeface);
  }

  @Override
  public void onFontRetrieved(Typeface typeface, boolean fontResourcesParsed) {
    applyTypeface(typeface);
  }

  public final void applyTypeface(Typeface typeface) {
    if (applied) {
      return;
    }
    applied = true;

    // The owner must be a HelperTypefaceOwner; any other TypefaceOwner makes this cast throw.
    TextDrawHelper helper = ((HelperTypefaceOwner) owner).helper;
    // Marks the helper's current callback as done before replacing the typeface.
    FontRequestCallback pending = helper.fontCallback;
    if (pending != null) {
      pending.applied = true;
    }

    boolean changed = false;
    Typeface current = helper.typeface;
    if (current != typeface) {
      helper.typeface = typeface;
      changed = true;
    }

    if (changed) {
      helper.recalculate();
    }
  }

  public interface TypefaceOwner {

  }
}
