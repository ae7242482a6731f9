/*
 * Skip handler for Lesson05Fragment that works the same way: it cancels the fragment's timers
 * first, calls applyPanelSize(400) on the activity, and then shows the page for the fragment's
 * lessonNumber.
 */
package lesson;

import android.view.View;

public class SkipSecondLessonListener implements View.OnClickListener {
    public final Lesson05Fragment secondLessonFragment;

    public SkipSecondLessonListener(Lesson05Fragment secondLessonFragment) {
        this.secondLessonFragment = secondLessonFragment;
    }

    @Override
    public void onClick(View v) {
        secondLessonFragment.cancelTimers();

        secondLessonFragment.activity.applyPanelSize(400);
        secondLessonFragment.activity.showPage(secondLessonFragment.lessonNumber);
    }
}
