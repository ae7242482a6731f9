/*
 * Click handler for Lesson01Fragment's description: each click flips helpMode, so two clicks
 * restore it; it calls applyPanelSize(0) on the activity and redraws the label for the new mode.
 */
package lesson;

import android.view.View;
import android.widget.TextView;

public class ToggleDescriptionListener implements View.OnClickListener {
    public final Lesson01Fragment lessonFragment;
    public final TextView label;

    public ToggleDescriptionListener(Lesson01Fragment lessonFragment, TextView label) {
        this.lessonFragment = lessonFragment;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        lessonFragment.helpMode = !lessonFragment.helpMode;
        lessonFragment.activity.applyPanelSize(0);

        lessonFragment.updateHelpText(label);
    }
}
