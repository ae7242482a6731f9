/*
 * Toggles a lesson-3 help text between its full and shortened forms on each click, calling the
 * activity's applyPanelSize with 0 before re-rendering the text.
 */
package lesson;

import android.view.View;
import android.widget.TextView;

public class HelpTextClickListener implements View.OnClickListener {
    public final Lesson03Fragment lesson;
    public final TextView helpView;

    public HelpTextClickListener(Lesson03Fragment lesson, TextView helpView) {
        this.lesson = lesson;
        this.helpView = helpView;
    }

    @Override
    public void onClick(View view) {
        lesson.fullHelpText = !lesson.fullHelpText;
        lesson.activity.applyPanelSize(0);
        lesson.updateHelpText(helpView);
    }
}
