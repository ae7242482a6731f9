/*
 * Click handler for Lesson04Fragment's description: each click flips fullDescription, asks the
 * activity to resize the panel with argument 0, and redraws the given text view from the new flag.
 */
package lesson;

import android.view.View;
import android.widget.TextView;

public class HelpTextClickListener2 implements View.OnClickListener {
    public final Lesson04Fragment lesson;
    /**
     * The view that applyDescription rewrites; the same one is passed on every click.
     */
    public final TextView helpView;

    public HelpTextClickListener2(Lesson04Fragment lesson, TextView helpView) {
        this.lesson = lesson;
        this.helpView = helpView;
    }

    @Override
    public void onClick(View view) {
        // Each click switches between the full and shortened description, resizing the panel
        // before redrawing.
        lesson.fullDescription = !lesson.fullDescription;
        lesson.activity.applyPanelSize(0);
        lesson.applyDescription(helpView);
    }
}
