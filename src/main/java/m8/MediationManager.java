/*
 * Eager singleton that holds MediationAdCallback listeners. addCallback skips a callback that the
 * list already contains by equals. The copy-on-write list lets readers iterate a snapshot while
 * others add or remove entries.
 */
package m8;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import l8.MediationAdCallback;

/**
 * 聚合广告管理：登记回调（广告 SDK 为占位，不会有广告回调）
 */
public class MediationManager {
    private static final MediationManager instance = new MediationManager();
    private final List<MediationAdCallback> callbacks = new CopyOnWriteArrayList<>();

    public static MediationManager getInstance() {
        return instance;
    }

    public void addCallback(MediationAdCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(MediationAdCallback callback) {
        callbacks.remove(callback);
    }
}
