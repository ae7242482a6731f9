/*
 * Click handler that Lesson05Fragment's next button receives from StartSecondSequenceListener; it
 * asks the activity to show the page at the fragment's lessonNumber.
 */
package lesson;

import android.view.View;

// второй этап (фактически конец урока)

public class NextSecondLessonListener implements View.OnClickListener {
    public final Lesson05Fragment secondLessonFragment;

    public NextSecondLessonListener(Lesson05Fragment secondLessonFragment) {
        this.secondLessonFragment = secondLessonFragment;
    }

    @Override
    public void onClick(View v) {
        secondLessonFragment.activity.showPage(secondLessonFragment.lessonNumber);
    }
}
