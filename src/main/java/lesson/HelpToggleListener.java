/*
 * Each click on the description flips fullDescription, asks the activity to resize its panel with
 * code 0, then has the fragment rewrite the text into helpView.
 */
package lesson;

import android.view.View;
import android.widget.TextView;

public class HelpToggleListener implements View.OnClickListener {
	
	public final LessonTwoFragment lesson;
	public final TextView helpView;
	
	public HelpToggleListener(LessonTwoFragment lessonTwoFragment, TextView description) {
		lesson = lessonTwoFragment;
		helpView = description;
	}

	@Override
	public void onClick(View v) {
		lesson.fullDescription ^= true;
		lesson.activity.applyPanelSize(0);
		lesson.setDescription(helpView);
	}

}
