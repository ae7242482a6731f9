/*
 * Skip handler for Lesson01Fragment: it cancels the fragment's timers so nothing keeps ticking,
 * calls applyPanelSize(400) on the activity, then shows the page at lessonNumber.
 */
package lesson;

import android.view.View;

public class SkipLessonListener implements View.OnClickListener {
    public final Lesson01Fragment lessonFragment;

    public SkipLessonListener(Lesson01Fragment lessonFragment) {
        this.lessonFragment = lessonFragment;
    }

    @Override
    public void onClick(View v) {
        lessonFragment.cancelTimers();

        lessonFragment.activity.applyPanelSize(400);
        lessonFragment.activity.showPage(lessonFragment.lessonNumber);
    }
}
