/*
 * Each click flips the RelaxFragment's showFullText flag and then calls showStageText on textMain,
 * so the redraw sees the new flag.
 */
package app.alarm;

import android.view.View;

public class PlayToggleClickListener implements View.OnClickListener {

    public final RelaxFragment fragment;

    public PlayToggleClickListener(RelaxFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        fragment.showFullText = !fragment.showFullText;
        fragment.showStageText(fragment.textMain);
    }

}
