package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.request.net.data.DramaBean;

import java.util.function.BooleanSupplier;

import utils.JsonParser;

/** Download test helpers: a clean task list, the seed's drama 201 with one episode, a laid-out list. */
public class Downloads {
    /**
     * Waits until no entity is left, so each test starts from an empty task list; fails with
     * "timed out" otherwise.
     */
    public static void clear() throws Exception {
        AriaDownloadHandler.getInstance().removeAllTasks();
        TestBackend.await(() -> AriaDownloadHandler.getInstance().getAllEntities().isEmpty());
    }

    /** 漫长的季节 with just episode ep, as the app keeps it in a task's extend field */
    public static String episodeJson(int ep) {
        return "{\"id\":201,\"name\":\"漫长的季节\",\"cateType2\":2,\"videos\":[{\"episode\":" + ep
                + ",\"title\":\"第" + ep + "集\",\"source\":\"ddyun\",\"path\":\"ddyun://201/" + ep + "\"}]}";
    }

    public static DramaBean drama() {
        return JsonParser.getInstance().fromJson(episodeJson(1), DramaBean.class);
    }

    /** TestBackend.await with a few times its patience */
    public static void awaitLong(BooleanSupplier done) throws InterruptedException {
        // Up to five rounds of await, each giving up after about 1000 × 20 ms, with their timeouts
        // swallowed; the await below still fails.
        for (int i = 0; i < 5 && !done.getAsBoolean(); i++) {
            try {
                TestBackend.await(done);
            } catch (AssertionError e) {
                // not yet
            }
        }
        TestBackend.await(done);
    }

    /** runs what is queued on the main looper (events already posted) */
    public static void idle() throws InterruptedException {
        // The sleep gives other threads time to post; idle runs only what is queued by then.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True when there are no tasks.
     */
    public static boolean allComplete() {
        for (DownloadEntity e : AriaDownloadHandler.getInstance().getAllEntities()) {
            if (!e.isComplete()) return false;
        }
        return true;
    }

    public static RecyclerView layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }
}
