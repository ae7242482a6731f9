/*
 * On click, cancels a lesson-4 fragment's timers, passes 400 to the activity's applyPanelSize, and
 * shows the page for that lesson's number.
 */
package lesson;

import android.view.View;

public class ReplaySkipClickListener implements View.OnClickListener {
    public final Lesson04Fragment lesson;

    public ReplaySkipClickListener(Lesson04Fragment lesson) {
        this.lesson = lesson;
    }

    public void onClick(View v) {
        lesson.cancelTimers();

        lesson.activity.applyPanelSize(400);
        lesson.activity.showPage(lesson.lessonNumber);
    }
}
