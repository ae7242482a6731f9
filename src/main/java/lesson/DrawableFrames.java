package lesson;

import android.content.res.Resources;

import java.util.Vector;

public final class DrawableFrames {
	/**
	 * Appends two drawables, one from resources and one from lesson.getResources(). It returns lesson.getResources(),
	 * not the resources passed in.
	 */
	public static Resources addFrames(Resources resources, final int resourceId,
			Vector frames, Lesson06Fragment lesson, int res) {
		frames.add(resources.getDrawable(resourceId));
		frames.add(lesson.getResources().getDrawable(res));
	
		return lesson.getResources();
	}       

}
