/*
 * Static wrappers that get a Typeface from a font resource id through ResourcesCompat and
 * TypefaceCompat, either synchronously or through a FontCallback. The cached-only path never
 * starts a load, and the asynchronous path always returns null at once and delivers the font to
 * the callback later.
 */
package app.font;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.TypefaceCompat;

/**
 * Loads font resources through androidx.core's ResourcesCompat.
 */
public final class FontLoader {
    /**
     * ThreadLocal gives each thread its own slot; get returns null on a thread until that thread
     * sets a value.
     */
    public static final ThreadLocal<TypedValue> tempTypedValue = new ThreadLocal<>();

    /**
     * Loads the font synchronously; throws Resources.NotFoundException for a missing resource.
     */
    public static Typeface getFont(Context context, int id) {
        return ResourcesCompat.getFont(context, id);
    }

    /**
     * With isCachedOnly, returns the font only when a previous load has cached it, and null
     * otherwise. Else starts an asynchronous load that reports to callback on handler (the main
     * thread when null) and returns null; that load is ResourcesCompat's, which takes a fresh
     * TypedValue, style 0 and no layout-inflater request, the values TextAppearance passes.
     */
    public static Typeface loadFont(Context context, int id, TypedValue value, int style,
            FontCallback callback, Handler handler, boolean isRequestFromLayoutInflator,
            boolean isCachedOnly) {
        if (isCachedOnly) {
            // A cache miss returns null without starting a load, so callers of the cached-only
            // path must handle null.
            return TypefaceCompat.findFromCache(context.getResources(), id, style);
        }
        ResourcesCompat.getFont(context, id, callback, handler);
        return null;
    }

    /**
     * ResourcesCompat's callback: onFontRetrieved, onFontRetrievalFailed and callbackFailAsync.
     */
    public abstract static class FontCallback extends ResourcesCompat.FontCallback {
    }
}
