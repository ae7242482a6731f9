/*
 * Opens the activity page whose index is the fragment's lessonNumber when the button is tapped.
 */
package lesson;

import android.view.View;

public class NextLessonListener implements View.OnClickListener {
    public final Lesson06Fragment lesson;

    public NextLessonListener(final Lesson06Fragment lesson) {
        this.lesson = lesson;
    }

    @Override
    public void onClick(View v) {
        lesson.activity.showPage(lesson.lessonNumber);
    }
}
