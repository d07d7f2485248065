package stubs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** The Aria replacement downloads a served file to the given path, reports it complete and keeps it in its task list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AriaDownloadTest {
    /**
     * Set by the completion callback. The polling loop below waits for it.
     */
    private DownloadTask completed;

    /**
     * Aria finds this handler through its annotation once register() has been called.
     */
    @Download.onTaskComplete
    public void onComplete(DownloadTask task) {
        completed = task;
    }

    @Test
    public void downloadsToPathAndReportsComplete() throws Exception {
        // 300 KiB of repeating bytes 0 to 255, so a truncated or shifted copy fails the byte
        // comparison.
        byte[] body = new byte[300 * 1024];
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        // Port 0 lets the system choose a free port, and the URL reads it back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.mp4", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Aria.init(context);
            Aria.download(this).register();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4";
            File file = new File(context.getFilesDir(), "download/v.mp4");
            long id = Aria.download(this).load(url).setFilePath(file.getPath()).setExtendField("{\"name\":\"剧\"}").create();

            // Polls for up to 200 × 50 ms = 10 s, idling the main looper each time so the
            // completion callback can run.
            for (int i = 0; i < 200 && completed == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            DownloadEntity entity = Aria.download(this).load(id).getEntity();
            // State 1 here must match the "state":1 persisted in aria_tasks.json below.
            assertEquals(1, entity.getState());
            assertEquals(100, entity.getPercent());
            assertEquals(url, completed.getEntity().getUrl());
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
            assertEquals(1, Aria.download(this).getAllCompleteTask().size());
            // The task list is persisted as UTF-8 JSON in the app's files directory.
            String saved = new String(Files.readAllBytes(new File(context.getFilesDir(), "aria_tasks.json").toPath()), "UTF-8");
            assertTrue(saved.contains(url) && saved.contains("\"state\":1"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
