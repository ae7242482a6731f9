/*
 * Handles a tap on the Lesson06Fragment help text: it flips the fragment's full-or-short flag,
 * calls the activity's applyPanelSize(0) and redraws the text through updateHelpText.
 */
package lesson;

import android.view.View;
import android.widget.TextView;

public class DescriptionToggleListener implements View.OnClickListener {
    public final Lesson06Fragment lesson;
    public final TextView textView;

    public DescriptionToggleListener(final Lesson06Fragment lesson, final TextView textView) {
        this.lesson = lesson;
        this.textView = textView;
    }

    @Override
    public void onClick(final View v) {
        // XOR with true inverts the flag, so each tap switches between the two states.
        lesson.fullHelpText = true ^ lesson.fullHelpText;
        lesson.activity.applyPanelSize(0);
        lesson.updateHelpText(textView);
    }
}
