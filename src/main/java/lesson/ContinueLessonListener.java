/*
 * Click handler for Lesson01Fragment's main button: it stops the fragment's timers first, then
 * asks the activity to show the page for the fragment's lessonNumber.
 */
package lesson;

import android.view.View;

public class ContinueLessonListener implements View.OnClickListener {
    public final Lesson01Fragment lessonFragment;

    public ContinueLessonListener(Lesson01Fragment lessonFragment) {
        this.lessonFragment = lessonFragment;
    }

    @Override
    public void onClick(View v) {
        lessonFragment.cancelTimers();

        lessonFragment.activity.showPage(lessonFragment.lessonNumber);
    }
}
