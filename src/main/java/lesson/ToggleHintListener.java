/*
 * Click handler for Lesson05Fragment's description label: each click flips helpMode, so a second
 * click restores the previous mode; it then calls applyPanelSize(0) and updateHelpText to redraw
 * the label.
 */
package lesson;

import android.view.View;
import android.widget.TextView;

public class ToggleHintListener implements View.OnClickListener {
    public final Lesson05Fragment secondLessonFragment;
    public final TextView label;

    public ToggleHintListener(Lesson05Fragment secondLessonFragment, TextView label) {
        this.secondLessonFragment = secondLessonFragment;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        secondLessonFragment.helpMode = !secondLessonFragment.helpMode;
        secondLessonFragment.activity.applyPanelSize(0);

        secondLessonFragment.updateHelpText(label);
    }
}
