/*
 * Holds every user setting, each exercise's progress and each alarm time in memory. The
 * constructor loads them from the REST_FOR_EYES preferences and save writes them all back. The
 * constructor also starts the one-off catalog download and creates the AdLoader, so building this
 * object starts background work. Callers change fields directly or through the small setters and
 * must call save to persist them; refreshPercent writes its own two values at once. The
 * constructor and save share the preference keys, so a renamed key must change in both.
 */
package app.quarirex;

import android.content.Context;
import android.content.SharedPreferences;


import java.util.Date;
import java.util.Locale;
import java.util.TimerTask;
import java.util.Vector;

import app.model.LessonProgress;
import ads.AdLoader;
import ru.zenvitra.restfortheeyes.LaunchActivity;

public class AppSettings {

    public boolean attentionEnabled;
    public boolean animationEnabled;
    public boolean helpressEnabled;
    public boolean blackThemeEnabled;
    public boolean lessonsEnabled;
    public boolean fixPoryadokEnabled;
    public boolean notifyEnabled;
    public boolean vibrationEnabled;
    public boolean advertEnabled;
    public boolean useRelaxEnabled;
    public boolean orientationEnabled;
    public boolean showPoseEnabled;
    public boolean isZoomerEnabled;
    public boolean alarmsEnabled;

    /**
     * Always six entries after construction, indexed 0 to 5; save, the setters and getExercise
     * rely on that.
     */
    public Vector<LessonProgress> exercises = new Vector<>();
    /**
     * Holds alarmCount entries, read in the constructor. save and getAlarm assume the vector is at
     * least that long, so raising alarmCount without adding alarms makes save throw.
     */
    public Vector<Alarm> alarms = new Vector<> ();
    public int alarmCount = 5;

    /**
     * refreshPercent keeps this between 0 and 100.
     */
    public float percentEyeWork;
    public float percentBackup;
    public long lastTimeRun;
    public String language;
    public int volume;
    public int countHelpress;
    public int numberOpenHelp;
    public int notifyMin;
    public int millisecInSec;

    public LaunchActivity activity;

    public SharedPreferences prefs;
    public Context context;

    /**
     * Starts as the vector AppCatalog fills and is replaced by a separate copy when appsLoaded
     * turns true, so readers should check appsLoaded first.
     */
    public Vector<AppInfo> apps;

    public AdLoader reminder;

    public boolean pendingFlag = false;

    /**
     * Set only by AppCatalog.parseApps on the download thread, right after apps is replaced.
     */
    public boolean appsLoaded = false;

    public AppSettings(LaunchActivity activity){

        this.activity = activity;
        this.context = activity.getApplicationContext();

        apps = new Vector<>();
        AppCatalog catalog = new AppCatalog(activity, this, apps);
        // One-element array so the task can build the downloaded text in place; it starts empty
        // because the task appends every line to it.
        final String[] result = {""};
        TimerTask remoteApps = new RemoteCatalogTask(catalog, result);
        // A thread of its own for the one load, which ends with it
        new Thread(remoteApps).start();

        reminder = null;
        // AdLoader receives this object before the preferences below are read, so at that moment
        // every setting field still holds its Java default.
        reminder = new AdLoader(activity, this);

        int state = LaunchActivity.INITIAL_STATE;

        // The same file name is reopened by save and refreshPercent when prefs is null.
        prefs = context.getSharedPreferences("REST_FOR_EYES", Context.MODE_PRIVATE);
        // считывание значений настроек из предпочтений:
        attentionEnabled = prefs.getBoolean("attention", true);
        // анимация
        animationEnabled = prefs.getBoolean("switch_animation", true);
        // помощь
        helpressEnabled = prefs.getBoolean("switch_helpress", true);
        // тема
        blackThemeEnabled = prefs.getBoolean("switch_black_theme", false);

        // опции урока
        lessonsEnabled = prefs.getBoolean("switch_lessons", true);
        fixPoryadokEnabled = prefs.getBoolean("switch_fix_poryadok", true);
        // уведомления
        notifyEnabled = prefs.getBoolean("switch_notify", false);
        // вибрация
        vibrationEnabled = prefs.getBoolean("switch_vibration", true);
        // показывать рекламу
        advertEnabled = prefs.getBoolean("switch_advert", true);
        // использовать релаксацию в уроке
        useRelaxEnabled = prefs.getBoolean("switch_use_relax", true);
        // переключение ориентации
        orientationEnabled = prefs.getBoolean("switch_orientation", true);
        // показывать позу
        showPoseEnabled = prefs.getBoolean("switch_show_pose", true);
        // зумер
        isZoomerEnabled = prefs.getBoolean("switch_isZoomer", false);
        // использовать напоминания
        alarmsEnabled = prefs.getBoolean("switch_alarms", false);
        // текущий язык (русский / английский)
        language = prefs.getString("language", "NONE");
        // Only when no language was ever saved: the device locale decides, Russian and Ukrainian
        // give RU and anything else EN, and the choice is stored on the next save.
        if (language.equals("NONE")){
            String langDef = Locale.getDefault().getLanguage();
            if (!langDef.equals("ru") && !langDef.equals("ru-ru") && !langDef.equals("ru-RU")
                    && !langDef.equals("uk-UA") && !langDef.equals("uk-ua") && !langDef.equals("uk")){
                // прочие языки — английский
                language = "EN";
            }else{
                // русский и украинский — русский
                language = "RU";
            }
        }
        // миллисекунд в секунде
        millisecInSec = prefs.getInt("millisecInSec", 1000);
        // процент забот об глазах
        percentEyeWork = prefs.getFloat("percent_eye_work", (float)(Math.random() * 30 + 50));
        // With nothing stored the default is a random value in [50, 80), drawn again on every
        // start until save or refreshPercent stores it; percentBackup keeps whatever was loaded.
        percentBackup = percentEyeWork;
        // последнее запущенное время
        lastTimeRun = prefs.getLong("last_time_run", new Date().getTime());
        // частота напоминаний (минуты сохраняются в SharedPreferences)
        notifyMin = prefs.getInt("notify_min", 20);
        // громкость
        volume = prefs.getInt("volume", 75);

        countHelpress = prefs.getInt("count_helpress", 0);
        numberOpenHelp = prefs.getInt("number_open_help", -1);

        // Keys are a name plus the index, e.g. count_iteration3. A stored iteration count of 0 is
        // never kept, because defaultIterations replaces it; exercise 3 with nothing stored starts
        // at 10.
        for (int i=0; i<6; i++){
            boolean on = prefs.getBoolean( "on" + i, true);
            long allTime = prefs.getLong("all_time" + i, 0);
            int count = prefs.getInt("count_iteration" + i, 0);
            if (count == 0) count = defaultIterations(i);
            int zazhmur = prefs.getInt("zazhmurivaniy" + i, 0);
            int morganiy = prefs.getInt("morganiy" + i, 0);
            int allakom = prefs.getInt("akkomodacii" + i, 0);
            int dviz = prefs.getInt("dvizheniy" + i, 0);
            int all = prefs.getInt("vypolneniy_uprazhneniya" + i, 0);
            exercises.add(new LessonProgress(on, allTime, count, zazhmur,
                    morganiy, allakom, dviz, all));
        }
        // A missing alarm reads as 00:00 and off.
        for (int i = 0; i < alarmCount; i++){
            int hours = prefs.getInt("alarmsHour" + i, 0);
            int minutes = prefs.getInt("alarmsMin" + i, 0);
            boolean on = prefs.getBoolean("alarmsOn" + i, false);
            alarms.add(new Alarm(hours, minutes, on));
        }
    }

    /**
     * Adds 100 points per full day since lastTimeRun, clamps to 0..100, then stores the result and
     * the current time at once. Example: 60 with 12 hours elapsed gives 60 + 50 = 110, clamped to
     * 100. A clock set back makes elapsed negative, which counts as 0. A second call right after
     * adds almost nothing, since lastTimeRun has moved to now.
     */
    public float refreshPercent(){
        // +100% за каждые сутки с последнего запуска
        long elapsed = System.currentTimeMillis() - lastTimeRun;
        float percent = percentEyeWork + (float) ((elapsed < 0 ? 0 : elapsed)
                        / (86400000.0) * 100.0);

        if (percent > 100) percent = 100;
        if (percent < 0) percent = 0;
        lastTimeRun = System.currentTimeMillis();
        percentEyeWork = percent;
        if (prefs == null) {
            prefs = context.getSharedPreferences("REST_FOR_EYES", Context.MODE_PRIVATE);}
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("percent_eye_work", percentEyeWork);
        editor.putLong("last_time_run", new Date().getTime());
        // apply writes in the background; the fields above are already updated.
        editor.apply();
        return percentEyeWork;
    }

    public void save(){
        if (prefs == null)
            prefs = context.getSharedPreferences("REST_FOR_EYES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // сохранение настроек
        editor.putBoolean("attention", attentionEnabled);
        editor.putBoolean("switch_animation", animationEnabled);
        editor.putBoolean("switch_helpress", helpressEnabled);
        editor.putBoolean("switch_black_theme", blackThemeEnabled);
        editor.putBoolean("switch_lessons", lessonsEnabled);
        editor.putBoolean("switch_fix_poryadok", fixPoryadokEnabled);
        editor.putBoolean("switch_notify", notifyEnabled);
        editor.putBoolean("switch_vibration", vibrationEnabled);
        editor.putBoolean("switch_advert", advertEnabled);
        editor.putBoolean("switch_use_relax", useRelaxEnabled);
        editor.putBoolean("switch_orientation", orientationEnabled);
        editor.putBoolean("switch_show_pose", showPoseEnabled);
        editor.putBoolean("switch_isZoomer", isZoomerEnabled);
        editor.putBoolean("switch_alarms", alarmsEnabled);


        editor.putFloat("percent_eye_work", percentEyeWork);
        editor.putLong("last_time_run", lastTimeRun);
        editor.putString("language", language);
        editor.putInt("notify_min", notifyMin);
        editor.putInt("volume", volume);
        editor.putInt("count_helpress", countHelpress);
        editor.putInt("number_open_help", numberOpenHelp);
        editor.putInt("millisecInSec", millisecInSec);
        // Writes exactly six exercises, so the vector must hold at least that many.
        for (int i=0; i<6; i++){

            editor.putBoolean("on" + i, exercises.elementAt(i).enabled );
            editor.putLong("all_time" + i, exercises.elementAt(i).allTime);
            editor.putInt("count_iteration" + i, exercises.elementAt(i).iterationCount );
            editor.putInt("zazhmurivaniy" + i, exercises.elementAt(i).closeCount );
            editor.putInt("morganiy" + i, exercises.elementAt(i).morganieCount );
            editor.putInt("akkomodacii" + i, exercises.elementAt(i).accommodationCount );
            editor.putInt("dvizheniy" + i, exercises.elementAt(i).movementCount );
            editor.putInt("vypolneniy_uprazhneniya" + i, exercises.elementAt(i).exerciseCount );
        }
        for (int i = 0; i < alarmCount; i++){
            editor.putInt("alarmsHour" + i, getAlarm(i).hour);
            editor.putInt("alarmsMin" + i, getAlarm(i).minute);
            editor.putBoolean("alarmsOn" + i, getAlarm(i).enabled);
        }
        editor.apply();
    }

    /**
     * Changes memory only; nothing persists until save. An index outside 0..5 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setIterationCount(int exercise, int newCount){
        exercises.elementAt(exercise).iterationCount = newCount;
    }

    public void setExerciseOn(int exercise, boolean on){
        exercises.elementAt(exercise).enabled = on;
    }

    public Alarm getAlarm(int i){
        return alarms.elementAt(i);
    }

    /**
     * Fallback counts by index: 0 gives 9, 1 gives 8, 2 gives 6, 4 gives 100, 5 gives 8; exercise
     * 3 and any other index get 10.
     */
    public int defaultIterations(int exercise){
        int d = 10;
        switch (exercise){
            case 0: d = 9; break;
            case 1: d = 8; break;
            case 2: d = 6; break;
            case 4: d = 100; break;
            case 5: d = 8; break;
        }
        return d;
    }

    /**
     * Returns the live object, so changes made to it are written by the next save.
     */
    public LessonProgress getExercise(int exercise){
        return exercises.elementAt(exercise);
    }

}
