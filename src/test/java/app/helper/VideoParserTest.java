/*
 * Tests VideoParser against the test backend. A batch of catalogue episode paths must resolve to
 * media URLs, become DownloadItem objects and finish downloading through AriaDownloadHandler. A
 * single redirect check that cannot connect must report failure through its callback.
 */
package app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.request.net.data.DramaVideosBean;

import org.junit.Test;
import org.reactivestreams.Subscription;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.model.DownloadItem;
import backend.BackendServer;
import testutil.Downloads;
import testutil.TestBackend;
import utils.JsonParser;

@RunWith(RobolectricTestRunner.class)
public class VideoParserTest {

    @Test
    public void batchOfEpisodesIsParsedFollowingRedirectsAndBecomesTasks() throws Exception {
        BackendServer backend = TestBackend.start();
        Downloads.clear();
        // episodes 1-3 are in the catalogue, 9 is not (its parse fails and it is left out)
        List<DramaVideosBean> videos = JsonParser.getInstance().fromJsonList("[" + String.join(",",
                "{\"episode\":1,\"source\":\"ddyun\",\"path\":\"ddyun://201/1\"}", "{\"episode\":2,\"source\":\"ddyun\",\"path\":\"ddyun://201/2\"}",
                "{\"episode\":3,\"source\":\"ddyun\",\"path\":\"ddyun://201/3\"}", "{\"episode\":9,\"source\":\"ddyun\",\"path\":\"ddyun://201/9\"}") + "]",
                DramaVideosBean.class);
        AtomicReference<ArrayList<DownloadItem>> result = new AtomicReference<>();
        // parseVideos hands the finished list to the callback; result stays null until then, which
        // is what the wait below polls for.
        VideoParser.parseVideos(videos, result::set);
        Downloads.awaitLong(() -> result.get() != null);   // the first Rx/OkHttp/protobuf use loads many classes

        // The TreeSet makes the comparison independent of the order in which episodes were
        // resolved.
        TreeSet<String> urls = new TreeSet<>();
        for (DownloadItem item : result.get()) {
            urls.add(item.getUrl());
            // Each item is queued under a name built from its episode, e.g. episode 2 becomes
            // "ep2.mp4", with that episode's JSON attached.
            AriaDownloadHandler.getInstance().addTask(item.getUrl(), "ep" + item.dramaVideo.getEpisode() + ".mp4",
                    Downloads.episodeJson(item.dramaVideo.getEpisode()));
        }
        assertEquals(new TreeSet<>(List.of(backend.baseUrl() + "/media/201_1.mp4", backend.baseUrl() + "/media/201_2.mp4",
                backend.baseUrl() + "/media/201_3.mp4")), urls);
        // The test ends only after the handler reports all three queued tasks as completed.
        TestBackend.await(() -> AriaDownloadHandler.getInstance().getCompletedTasks().size() == 3);
    }

    /** 重定向检查连不上：回调失败，批量解析不会一直等 */
    @Test
    public void redirectCheckThatCannotConnectFails() throws Exception {
        CountDownLatch failed = new CountDownLatch(1);
        // Port 1 on the loopback address serves as an endpoint that refuses the connection, so
        // resolveRedirect must end in onFailed.
        VideoParser.resolveRedirect(new DownloadItem("http://127.0.0.1:1/media/play/1.mp4", true, true, null), new ParseCallback() {
            public void onSuccess(DownloadItem item) { }
            public void onFailed() { failed.countDown(); }
            public void onSubscribe(Subscription s) { }
        });
        // Waits at most ten seconds; if onFailed never comes, the assertion fails instead of
        // blocking the run.
        assertTrue(failed.await(10, TimeUnit.SECONDS));
    }
}
