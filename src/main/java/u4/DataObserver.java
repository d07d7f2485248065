/*
 * Registry of list helpers keyed by listener. notifyChanged asks every registered helper to reload
 * through loadData(null, false).
 */
package u4;

import com.galvivo.base.BaseListHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地数据变化时重新加载登记的列表
 */
public class DataObserver {
    private static final DataObserver instance = new DataObserver();
    private final Map<DataListener, BaseListHelper> listeners = new HashMap<>();

    public static DataObserver getInstance() {
        return instance;
    }

    public void register(DataListener listener, BaseListHelper helper) {
        // Registering the same listener again replaces its helper. Unregistering removes by
        // listener only and ignores the helper argument.
        listeners.put(listener, helper);
    }

    public void unregister(DataListener listener, BaseListHelper helper) {
        listeners.remove(listener);
    }

    public void notifyChanged() {
        for (BaseListHelper helper : listeners.values()) {
            helper.loadData(null, false);
        }
    }
}
