/*
 * Abandons the Lesson03Fragment exercise by stopping its timers, then calls applyPanelSize(400)
 * and opens the page at lessonNumber.
 */
package lesson;

import android.view.View;

public class SkipLessonListener2 implements View.OnClickListener {

    public final Lesson03Fragment lesson;

    public SkipLessonListener2(final Lesson03Fragment fragment) {
        this.lesson = fragment;
    }

    @Override
    public void onClick(View v) {
        lesson.stopTimers();
        lesson.activity.applyPanelSize(400);
        lesson.activity.showPage(lesson.lessonNumber);
    }

}
