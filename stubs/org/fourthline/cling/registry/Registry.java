/*
 * Keeps only local devices, so remote-device lookups come back empty, unlike Cling, which also
 * tracks devices found on the network.
 */
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.UDN;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Part of the plain Cling UPnP replacement (written from its callers; no UPnP network or renderer exists here): the known devices (local ones only) and the listeners told when one is added or removed. */
public class Registry {
    private final List<LocalDevice> localDevices = new CopyOnWriteArrayList<>();
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(RegistryListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public Collection<RegistryListener> getListeners() {
        return new ArrayList<>(listeners);
    }

    public void addDevice(LocalDevice device) {
        if (localDevices.contains(device)) return;
        localDevices.add(device);
        for (RegistryListener l : listeners) l.localDeviceAdded(this, device);
    }

    public boolean removeDevice(LocalDevice device) {
        if (!localDevices.remove(device)) return false;
        for (RegistryListener l : listeners) l.localDeviceRemoved(this, device);
        return true;
    }

    public Collection<Device> getDevices() {
        return new ArrayList<>(localDevices);
    }

    public Collection<LocalDevice> getLocalDevices() {
        return new ArrayList<>(localDevices);
    }

    public Collection<RemoteDevice> getRemoteDevices() {
        return new ArrayList<>();
    }

    /**
     * rootOnly is ignored and only root local devices match, whereas Cling also searches embedded
     * devices when rootOnly is false.
     */
    public Device getDevice(UDN udn, boolean rootOnly) {
        for (LocalDevice d : localDevices) if (d.getIdentity().getUdn().equals(udn)) return d;
        return null;
    }

    public void shutdown() {
        for (RegistryListener l : listeners) l.beforeShutdown(this);
        localDevices.clear();
        for (RegistryListener l : listeners) l.afterShutdown();
    }
}
