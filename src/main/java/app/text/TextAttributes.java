/*
 * Helpers that read a color state list or drawable attribute, preferring the referenced resource
 * as loaded by AppCompatResources and falling back to the attribute's own value, plus checks of
 * the configured font scale.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;


import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;

public class TextAttributes {
    /**
     * Loads the color state list from the resource the attribute refers to, falling back to the
     * value held by the attributes themselves.
     */
    public static ColorStateList resolveColorStateList(Context context, TintTypedArray attrs, int idx) {
        if (attrs.hasValue(idx)) {
            int resourceId = attrs.getResourceId(idx, 0);
            if (resourceId != 0) {
                ColorStateList value;

                value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return attrs.getColorStateList(idx);
    }

    /**
     * Same lookup as resolveColorStateList on a plain TypedArray; when the attribute is absent
     * TypedArray.getColorStateList returns null.
     */
    public static ColorStateList loadColorStateList(Context context, TypedArray a, int index) {
        if (a.hasValue(index)) {
            int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value;

                value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return a.getColorStateList(index);
    }

    /**
     * A resource id of 0 or a null result from AppCompatResources falls back to
     * TypedArray.getDrawable.
     */
    public static Drawable loadDrawable(Context context, TypedArray a, int index) {
        if (a.hasValue(index)) {
            int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable value;

                value = AppCompatResources.getDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return a.getDrawable(index);
    }

    /**
     * Large from a font scale of 1.3 upward; a scale of 1.5 counts as large but not extra large,
     * which needs at least 2.
     */
    public static boolean isLargeFont(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static boolean isExtraLargeFont(Context context) {
        return context.getResources().getConfiguration().fontScale >= 2f;
    }
}
