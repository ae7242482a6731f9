/*
 * Pairs a help caption view with its body view and tracks whether the entry is open, starting
 * closed.
 */
package help;

import android.view.View;

/**
 * One help entry: the caption that is tapped, the text it opens, and whether it is open.
 */
public class HelpItem {
    public View caption;
    public View text;
    public boolean opened = false;

    public HelpItem(View caption, View text) {
        this.caption = caption;
        this.text = text;
    }
}
