/*
 * Robolectric checks of four small helpers. A removed delayed BackgroundExecutor task must not
 * run, and DebouncedClickListener must drop a click within 200 ms. ActivityResultHelper must route
 * each result once by its own request code. ConfirmDialog must report which button was pressed.
 */
package app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.galvivo.views.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.executor.BackgroundExecutor;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /** 取消还没到时间的延时任务：它不再执行 */
    @Test
    public void removedDelayedTaskDoesNotRun() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        Runnable task = ran::countDown;
        BackgroundExecutor.getInstance().executeDelayed(task, 1000);
        BackgroundExecutor.getInstance().remove(task);
        // Advancing the main looper past the 1000 ms delay and then waiting a real second on the
        // latch gives the task time to run, whether it was queued on the looper or on another
        // thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ran.await(1, TimeUnit.SECONDS));
    }

    @Test
    public void debouncedClickIgnoresClicksWithin200ms() throws Exception {
        int[] clicks = {0};
        DebouncedClickListener listener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                clicks[0]++;
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        listener.onClick(view);
        // The second click follows the first at once, well inside the window, so it is dropped.
        listener.onClick(view);
        assertEquals(1, clicks[0]);
        // A real sleep of 220 ms moves past the 200 ms window, so the third click counts.
        Thread.sleep(220);
        listener.onClick(view);
        assertEquals(2, clicks[0]);
    }

    @Test
    public void activityResultGoesToItsOwnRequestCodeOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityResultHelper helper = new ActivityResultHelper(activity);
        List<Integer> codes = new ArrayList<>();
        helper.startForResult(new Intent("a"), (requestCode, resultCode, data) -> codes.add(requestCode));
        helper.startForResult(new Intent("b"), (requestCode, resultCode, data) -> codes.add(-requestCode));
        // Requests are numbered 20001 then 20002, and the shadow returns the most recent start
        // first.
        assertEquals(20002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals(20001, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        assertTrue(helper.dispatchResult(20002, Activity.RESULT_OK, null));
        // Once delivered, code 20002 is no longer claimed. An unknown code is not claimed either,
        // so both calls return false.
        assertFalse(helper.dispatchResult(20002, Activity.RESULT_OK, null));
        assertFalse(helper.dispatchResult(12345, Activity.RESULT_OK, null));
        // Only the second callback ran, recording its negated code; 20001 got no result.
        assertEquals(List.of(-20002), codes);
    }

    @Test
    public void confirmDialogTellsItsListenerWhichButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog(activity).setTitleText("提示").setListener(results::add);
        dialog.show();
        dialog.views.confirmButton.performClick();
        dialog.views.cancelButton.performClick();
        // Confirm then cancel must reach the listener as true then false, in click order.
        assertEquals(List.of(true, false), results);
    }
}
