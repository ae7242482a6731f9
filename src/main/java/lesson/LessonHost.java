/*
 * Common handle for lesson fragments; Fragment already supplies isVisible.
 */
package lesson;

import androidx.fragment.app.Fragment;

public interface LessonHost {
    Fragment asFragment();

    boolean isVisible();

    void setLessonNumber(int lessonNumber);
}
