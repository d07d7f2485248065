/*
 * Runs an embedded Jetty server with one servlet for video paths and one for audio paths, and
 * opens the cast screen for a given URL. The server and port are static, so every instance shares
 * one running server.
 */
package com.galvivo.cast;

import android.content.Context;

import com.galvivo.cast.dms.AudioResourceServlet;
import com.galvivo.cast.dms.VideoResourceServlet;
import com.galvivo.plugin.provider.ICastProvider;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * 投屏模块：本机媒体服务器（Jetty，/video/{id}、/audio/{id} 按 MediaStore id 提供文件）与投屏页面
 */
public class CastProvider implements ICastProvider {
    private static Server server;
    private static int port;

    public static int getPort() {
        return port;
    }

    @Override
    public synchronized void setPort(int port) {
        // A restart is skipped when a server exists and the same nonzero port is requested. Port 0
        // always restarts, because Jetty then binds to any free port.
        if (server != null && port != 0 && CastProvider.port == port) return;
        try {
            if (server != null) server.stop();
            Server s = new Server(port);
            ServletContextHandler context = new ServletContextHandler();
            context.setContextPath("/");
            context.addServlet(VideoResourceServlet.class, "/video/*");
            context.addServlet(AudioResourceServlet.class, "/audio/*");
            s.setHandler(context);
            s.start();
            server = s;
            // The bound port is read back from the first connector, so a request for 0 records the
            // port Jetty actually chose.
            CastProvider.port = s.getConnectors()[0].getLocalPort();
        } catch (Exception e) {
            // On failure the port value is unchanged, because it is assigned only after start
            // succeeds.
            e.printStackTrace();
        }
    }

    @Override
    public void startActivity(Context context, String url, String videoName, int positionMs) {
        CastActivity.start(context, url, videoName, positionMs);
    }
}
