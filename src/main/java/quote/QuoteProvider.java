/*
 * Wraps the exercises' LessonProgress list and sums their allTime. The list is held by reference,
 * so later changes to it appear in the next sum.
 */
package quote;

import java.util.Vector;

import app.model.LessonProgress;

/**
 * The exercises' statistics for the statistics screen.
 */
public class QuoteProvider {

    public Vector<LessonProgress> lessons;

    public QuoteProvider(Vector<LessonProgress> lessons) {
        this.lessons = lessons;
    }

    /** Seconds spent in all exercises */
    public long getElapsedSeconds() {
        // An empty list gives 0; the long accumulator matches allTime's type.
        long seconds = 0;
        for (LessonProgress lesson : lessons) {
            seconds += lesson.allTime;
        }
        return seconds;
    }
}
