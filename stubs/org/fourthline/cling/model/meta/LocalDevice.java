package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

/** Part of the plain Cling UPnP replacement (written from its callers; no UPnP network or renderer exists here): a device this app itself provides (e.g. its media server). */
public class LocalDevice extends Device {
    public LocalDevice(DeviceIdentity identity, DeviceType type, DeviceDetails details) {
        super(identity, type, details);
    }
}
