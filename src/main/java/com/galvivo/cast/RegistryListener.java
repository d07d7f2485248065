/*
 * Device registry listener that posts each added or removed device to the main thread and passes
 * it to the single callback set on it.
 */
package com.galvivo.cast;

import android.os.Handler;
import android.os.Looper;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

/**
 * 设备上下线监听，转到主线程通知投屏页面
 */
public class RegistryListener extends DefaultRegistryListener {
    private Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onAttached(RegistryListener listener);

        void onDeviceAdded(Device device);

        void onDeviceRemoved(Device device);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void deviceAdded(Registry registry, final Device device) {
        // The callback is read when the posted task runs, so clearing it before then drops the
        // event.
        handler.post(() -> {
            if (callback != null) callback.onDeviceAdded(device);
        });
    }

    @Override
    public void deviceRemoved(Registry registry, final Device device) {
        handler.post(() -> {
            if (callback != null) callback.onDeviceRemoved(device);
        });
    }
}
