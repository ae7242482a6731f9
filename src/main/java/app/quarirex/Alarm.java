/*
 * Plain mutable holder for one daily alarm's hour, minute and on flag; the constructor stores the
 * values without any range check.
 */
package app.quarirex;

/**
 * One daily alarm: its time of day and whether it is on.
 */
public class Alarm {
    public int hour;
    public int minute;
    public boolean enabled;

    public Alarm(int hour, int minute, boolean enabled) {
        this.hour = hour;
        this.minute = minute;
        this.enabled = enabled;
    }
}
