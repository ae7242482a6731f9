/*
 * On click, asks the lesson 3 fragment's activity to show the page for its lesson number.
 */
package lesson;

import android.view.View;

public class SkipClickListener implements View.OnClickListener {
    public final Lesson03Fragment lesson;

    public SkipClickListener(Lesson03Fragment lesson) {
        this.lesson = lesson;
    }

    public void onClick(View v) {
        lesson.activity.showPage(lesson.lessonNumber);
    }

}
