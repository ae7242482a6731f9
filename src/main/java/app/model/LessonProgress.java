/*
 * Mutable per-exercise record. Each mutator adds to exactly one field, and the int counters it
 * touches are capped at 1000000 with Math.min, while allTime has no cap. Fields are public, so
 * other code may also write them directly, bypassing the caps.
 */
package app.model;

/**
 * One exercise's settings and statistics (AppSettings.exercises); LaunchActivity also uses it for
 * the session's results and for each exercise's time in the session. Counters stop at 1000000.
 */
public class LessonProgress {

    public boolean enabled;
    /** Seconds spent */
    public long allTime;
    /** Iterations set in settings */
    public int iterationCount;
    public int closeCount;
    public int morganieCount;
    public int accommodationCount;
    public int movementCount;
    /** Completed runs */
    public int exerciseCount;

    public LessonProgress(boolean enabled, long allTime, int iterationCount, int closeCount,
                          int morganieCount, int accommodationCount, int movementCount, int exerciseCount) {
        this.enabled = enabled;
        this.allTime = allTime;
        this.iterationCount = iterationCount;
        this.closeCount = closeCount;
        this.morganieCount = morganieCount;
        this.accommodationCount = accommodationCount;
        this.movementCount = movementCount;
        this.exerciseCount = exerciseCount;
    }

    public void addDuration(long seconds) {
        // Adds without any cap, unlike the counters below; the value is whatever seconds the
        // caller measured.
        allTime += seconds;
    }

    public void countRun() {
        // For example, 999999 becomes 1000000, and 1000000 stays 1000000.
        exerciseCount = Math.min(exerciseCount + 1, 1000000);
    }

    /** Adds blinks */
    public void recordRepeats(int blinks) {
        // For example, a count of 999990 plus 25 blinks gives 1000000, not 1000015; the sum is
        // taken in int before the min applies.
        morganieCount = Math.min(morganieCount + blinks, 1000000);
    }

    /** Adds eye movements */
    public void addRepetitions(int movements) {
        // Same cap as recordRepeats, applied to movementCount.
        movementCount = Math.min(movementCount + movements, 1000000);
    }
}
