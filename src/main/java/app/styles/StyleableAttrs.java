/*
 * Holds int arrays for TypedArray lookups, where each id's position in its array is the index
 * callers read. Reordering or inserting entries therefore shifts every later index and must be
 * matched in the reading code.
 */
package app.styles;

import ru.zenvitra.restfortheeyes.R;

/**
 * Attribute arrays for obtainStyledAttributes, which needs the ids in ascending order: framework
 * attributes (0x0101xxxx) before app attributes (0x7fxxxxxx).
 */
public final class StyleableAttrs {
    /**
     * Read by TextAppearance by index. Index 11 only keeps the order; 12, the app fontFamily, is the
     * one app attribute, so the order holds however aapt numbers the app attributes.
     */
    public static final int[] TEXT_APPEARANCE = {
        android.R.attr.textSize,        // 0
        android.R.attr.typeface,        // 1
        android.R.attr.textStyle,       // 2
        android.R.attr.textColor,       // 3
        android.R.attr.textColorHint,   // 4
        android.R.attr.textColorLink,   // 5
        android.R.attr.shadowColor,     // 6
        android.R.attr.shadowDx,        // 7
        android.R.attr.shadowDy,        // 8
        android.R.attr.shadowRadius,    // 9
        android.R.attr.fontFamily,      // 10
        android.R.attr.textFontWeight,  // 11
        R.attr.fontFamily               // 12
    };

    /**
     * Single-entry array, so the letterSpacing value is always read at index 0.
     */
    public static final int[] LETTER_SPACING = {
        android.R.attr.letterSpacing    // 0
    };
}
