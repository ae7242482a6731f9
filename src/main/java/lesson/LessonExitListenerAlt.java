/*
 * Exit click for Lesson06Fragment stops its timers, sets the activity panel size to 400, and shows
 * the page for lessonNumber.
 */
package lesson;

import android.view.View;

public class LessonExitListenerAlt implements View.OnClickListener {
	
	public final Lesson06Fragment lesson;
	
	public LessonExitListenerAlt(Lesson06Fragment lessonTwoFragment) {
		lesson = lessonTwoFragment;
	}

	@Override
	public void onClick(View v) {
		lesson.stopTimers();
		lesson.activity.applyPanelSize(400);
		lesson.activity.showPage(lesson.lessonNumber);
	}
}
