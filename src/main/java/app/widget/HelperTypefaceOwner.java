/*
 * Adapter that lets a FontRequestCallback reach a TextDrawHelper, holding the same helper for its
 * whole lifetime.
 */
package app.widget;

import app.text.FontRequestCallback;

/**
 * A FontRequestCallback owner whose fetched typeface goes to its TextDrawHelper.
 */
public class HelperTypefaceOwner implements FontRequestCallback.TypefaceOwner {
    public final TextDrawHelper helper;

    public HelperTypefaceOwner(TextDrawHelper helper) {
        this.helper = helper;
    }
}
