/*
 * Loads a fixed set of raw sound resources into one SoundPool and plays them by the IDs that load
 * returns. The constructor stores each ID in a field, with downSounds holding six in order.
 * playSound then takes one of those IDs and a volume from 0 to 100.
 */
package app.quarirex;

import android.media.AudioAttributes;
import android.media.SoundPool;

import ru.zenvitra.restfortheeyes.LaunchActivity;
import ru.zenvitra.restfortheeyes.R;

public class SoundPlayer {

    public SoundPool pool;

    public AppSettings settings;

    public int clickSound;
    public int badSound;
    public int eyeOpenSound;
    public int eyeCloseSound;
    public int lessonCompleteSound;
    public int eyeCircleSound;
    public int lesson02StartSound;
    public int morganieSound;
    public int morganieLiteSound;
    public int afterLessonSound;
    public int [] downSounds = new int[6];


    public SoundPlayer(LaunchActivity launchActivity, AppSettings settings){

        this.settings = settings;

        AudioAttributes audioAttributes;
        audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();


        // At most five streams play at the same time.
        pool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(5).build();

        // load works in the background and returns an ID at once; playing that ID before decoding
        // finishes gives no sound.
        clickSound= pool.load(launchActivity.getApplicationContext(), R.raw.click, 1);
        badSound = pool.load(launchActivity.getApplicationContext(), R.raw.bad, 1);
        eyeOpenSound = pool.load(launchActivity.getApplicationContext(), R.raw.eye_open, 1);
        eyeCloseSound = pool.load(launchActivity.getApplicationContext(), R.raw.eye_close, 1);
        lessonCompleteSound = pool.load(launchActivity.getApplicationContext(), R.raw.lesson01_complete, 1);
        eyeCircleSound = pool.load(launchActivity.getApplicationContext(), R.raw.eye_circle, 1);
        lesson02StartSound = pool.load(launchActivity.getApplicationContext(), R.raw.lesson02_start, 1);
        morganieSound = pool.load(launchActivity.getApplicationContext(), R.raw.morganie, 1);
        morganieLiteSound = pool.load(launchActivity.getApplicationContext(), R.raw.morganie_lite, 1);
        afterLessonSound = pool.load(launchActivity.getApplicationContext(), R.raw.after_lesson_sound, 1);

        downSounds[0] = pool.load(launchActivity.getApplicationContext(), R.raw.down_sound_01, 1);
        downSounds[1] = pool.load(launchActivity.getApplicationContext(), R.raw.down_sound_02, 1);
        downSounds[2] = pool.load(launchActivity.getApplicationContext(), R.raw.down_sound_03, 1);
        downSounds[3] = pool.load(launchActivity.getApplicationContext(), R.raw.down_sound_04, 1);
        downSounds[4] = pool.load(launchActivity.getApplicationContext(), R.raw.down_sound_05, 1);
        downSounds[5] = pool.load(launchActivity.getApplicationContext(), R.raw.down_sound_06, 1);

    }

    /**
     * Plays once at normal rate with the same left and right volume, volume/100, e.g. 75 gives
     * 0.75. An ID of 0 or less is skipped and 0 returned; otherwise the SoundPool stream ID comes
     * back, which is also 0 when playback fails.
     */
    public final int playSound(int soundID, int volume) {
        int id = 0;
        if(soundID > 0) {
            id = pool.play(soundID, volume/100f, volume/100f, 1, 0, 1f);
        }
        return id;
    }
}
