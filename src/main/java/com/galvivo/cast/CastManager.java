/*
 * A process-wide singleton that holds the media to cast and the connected device. setMedia must be
 * called before connect. connect checks the device and the media on a new thread and reports the
 * result through the callback on that same thread, not on the main thread.
 */
package com.galvivo.cast;

import org.fourthline.cling.model.meta.Device;

/**
 * 投屏连接：只有媒体渲染器（MediaRenderer）能接收投屏
 */
public class CastManager {
    private static CastManager instance;
    private Device device;
    private String url;
    private String name;
    private int position;

    public interface Callback {
        void onFailure(String msg);

        void onSuccess();
    }

    public static synchronized CastManager getInstance() {
        if (instance == null) {
            // Created lazily under the class lock, so concurrent first calls share one instance.
            instance = new CastManager();
        }
        return instance;
    }

    public void setMedia(String url, String name, int position) {
        this.url = url;
        this.name = name;
        this.position = position;
    }

    public Device getDevice() {
        return device;
    }

    public void connect(final Device device, final Callback callback) {
        new Thread(() -> {
            // Only devices whose UPnP type is MediaRenderer pass; a null device or a null type
            // fails with the same message.
            if (device == null || device.getType() == null || !"MediaRenderer".equals(device.getType().getType())) {
                callback.onFailure("该设备不支持投屏");
            } else if (url == null) {
                callback.onFailure("没有可投屏的视频");
            } else {
                // The device is stored only on success, so after a failed attempt getDevice keeps
                // its earlier value.
                CastManager.this.device = device;
                callback.onSuccess();
            }
        }).start();
    }
}
