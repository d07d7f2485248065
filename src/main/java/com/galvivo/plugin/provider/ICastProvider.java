/*
 * Cast module contract: a port setter and a call that starts casting a named video URL at a
 * position given in milliseconds.
 */
package com.galvivo.plugin.provider;

/**
 * 投屏模块
 */
public interface ICastProvider {
    void setPort(int port);

    void startActivity(android.content.Context context, String url, String videoName, int positionMs);
}
