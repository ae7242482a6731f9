/*
 * A click asks the activity to show the page for lessonNumber; unlike LessonExitListener, it
 * neither stops timers nor resizes the panel.
 */
package lesson;

import android.view.View;

public class StartLessonListener2 implements View.OnClickListener {
	
	public final LessonTwoFragment lesson;
	
	public StartLessonListener2(LessonTwoFragment lessonTwoFragment) {
		lesson = lessonTwoFragment;
	}

	@Override
	public void onClick(View v) {
		lesson.activity.showPage(lesson.lessonNumber);
	}

}
