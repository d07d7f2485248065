package testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvivo.request.utils.NetConfig;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.common.ServerConfig;
import app.helper.AppContext;
import backend.BackendServer;

/** Starts the backend stand-in once, points NetConfig and the room socket (ServerConfig) at it; await() runs the main looper until done. */
public class TestBackend {
    private static BackendServer server;

    public static synchronized BackendServer start() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        // Set on every call, not only when the server is made: each Robolectric test gets a new
        // Application.
        NetConfig.setBaseUrl(server.baseUrl());
        ServerConfig.socketUrl = server.socketUrl();
        AppContext.init(RuntimeEnvironment.getApplication());
        // Every media source reports a 60000 ms duration with no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 0));
        awaitAppInit();
        return server;
    }

    /** The Application's own init thread (MaxApplication.initServices: user, config, providers) ends before the test acts. */
    public static void awaitAppInit() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Each matching thread is joined for at most 10 s; a thread not yet inside
            // initServices is missed.
            if (java.util.Arrays.toString(t.getStackTrace()).contains("initServices")) t.join(10000);
        }
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most about 20 s: 1000 rounds of 20 ms, plus the time each idle takes.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
