/*
 * Checks TextAppearance, FontRequestCallback and TaskExecutor under Robolectric. The first test
 * reads a Material style into a TextPaint and compares the result with what a framework TextView
 * reads from the same style. It then calls the callback by hand to check that each callback
 * delivers only once, and that a failure passes its fallback typeface to the helper through
 * HelperTypefaceOwner. The second test runs work on the background executor and on the main
 * thread, waiting with a latch and an idle of the main looper.
 */
package ru.zenvitra.restfortheeyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.text.FontRequestCallback;
import app.text.TextAppearance;
import app.widget.HelperTypefaceOwner;
import app.widget.TextDrawHelper;
import executor.TaskExecutor;

/** Job 16: the text appearance helpers (app.text) and the task executor. */
@RunWith(RobolectricTestRunner.class)
public class TextAndExecutorTest {

    @Test
    public void textAppearanceSetsPaintAndCallsBack() {
        Context context = RuntimeEnvironment.getApplication();
        TextDrawHelper helper = new TextDrawHelper();
        // The callback reaches the helper through HelperTypefaceOwner, and its fallback typeface
        // is DEFAULT.
        FontRequestCallback callback = new FontRequestCallback(new HelperTypefaceOwner(helper), Typeface.DEFAULT);
        TextPaint paint = new TextPaint();
        // Material's Headline6: 20sp, sans-serif-medium, letter spacing 0.0125, ?android:textColorPrimary.
        int style = R.style.TextAppearance_MaterialComponents_Headline6;
        // The asserts below show that the typeface reaches helper during this call, without idling
        // the looper.
        new TextAppearance(context, style).applyToPaint(context, paint, callback);
        // The framework's own reading of the style gives the expected colour and typeface.
        TextView framework = new TextView(context);
        framework.setTextAppearance(style);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, context.getResources().getDisplayMetrics()),
                paint.getTextSize(), 0.01f);
        assertEquals(0.0125f, paint.getLetterSpacing(), 1e-6f);
        assertEquals(framework.getCurrentTextColor(), paint.getColor());
        assertEquals(framework.getTypeface(), paint.getTypeface());
        // The typeface must differ from plain sans serif, which shows that the medium family from
        // the style was applied.
        assertFalse(Typeface.SANS_SERIF.equals(paint.getTypeface()));
        // The callback was called with that typeface: the helper and its paint now hold it.
        assertSame(paint.getTypeface(), helper.typeface);
        assertSame(paint.getTypeface(), helper.textPaint.getTypeface());
        // A second delivery to the same callback is ignored.
        callback.onFontRetrieved(Typeface.MONOSPACE, false);
        assertSame(paint.getTypeface(), helper.typeface);
        // A failed request applies the callback's fallback, and marks the helper's pending (older)
        // callback done, so its late delivery is ignored too.
        FontRequestCallback older = helper.fontCallback = new FontRequestCallback(callback.owner, Typeface.DEFAULT);
        // A different callback fails here, so older can only be marked done through the helper.
        // Its later MONOSPACE delivery must leave SERIF in place.
        new FontRequestCallback(callback.owner, Typeface.SERIF).onFontRetrievalFailed(-3);
        older.onFontRetrieved(Typeface.MONOSPACE, false);
        assertSame(Typeface.SERIF, helper.typeface);
        assertSame(Typeface.SERIF, helper.textPaint.getTypeface());

        // The shadow, from a framework style that sets one (radius 2.75, colour #BB000000).
        new TextAppearance(context, android.R.style.Widget_KeyboardView).applyToPaint(context, paint, callback);
        // (Robolectric's legacy Paint keeps the shadow layer in its shadow object.)
        assertEquals(2.75f, shadowOf(paint).getShadowRadius(), 1e-6f);
        assertEquals(0xBB000000, shadowOf(paint).getShadowColor());
        // The style sets no x offset, so dx stays 0.
        assertEquals(0f, shadowOf(paint).getShadowDx(), 0f);
    }

    @Test
    public void executorRunsWorkOnTheDelegate() throws Exception {
        // One-element arrays let the lambdas write results that the test thread then reads.
        final String[] thread = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.executor.execute(() -> {
            thread[0] = Thread.currentThread().getName();
            done.countDown();
        });
        // Waits up to five seconds. false means the task never ran.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The thread name is passed as the failure message.
        assertTrue(thread[0], thread[0].startsWith("arch_disk_io_"));

        final boolean[] ran = new boolean[1];
        TaskExecutor.getInstance().postToMainThread(() -> ran[0] = true);
        // postToMainThread queues the work even though the test itself runs on the main thread.
        // The task runs only when the looper is idled.
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
        // Robolectric runs the test on the main looper's thread.
        assertTrue(TaskExecutor.getInstance().isMainThread());
    }
}
