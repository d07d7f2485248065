package com.farsunset.cim.sdk.android;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Part of the small working replacement for the CIM push client (written from its callers; wire format in CIMPushManager): the registered listeners, highest dispatch order first. */
public class CIMListenerManager {
    private static final List<CIMEventListener> listeners = new ArrayList<>();

    public static synchronized void registerMessageListener(CIMEventListener listener) {
        if (listener == null || listeners.contains(listener)) return;
        listeners.add(listener);
        listeners.sort((a, b) -> b.getEventDispatchOrder() - a.getEventDispatchOrder());
    }

    public static synchronized void removeMessageListener(CIMEventListener listener) {
        listeners.remove(listener);
    }

    /** Calls every listener (on the caller's thread, which is the main thread). */
    static void notifyAll(Consumer<CIMEventListener> event) {
        List<CIMEventListener> copy;
        synchronized (CIMListenerManager.class) {
            copy = new ArrayList<>(listeners);
        }
        for (CIMEventListener listener : copy) event.accept(listener);
    }
}
