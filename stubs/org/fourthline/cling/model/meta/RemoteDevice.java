package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

/** Part of the plain Cling UPnP replacement (written from its callers; no UPnP network or renderer exists here): a device found on the network (none ever is here). */
public class RemoteDevice extends Device {
    public RemoteDevice(DeviceIdentity identity, DeviceType type, DeviceDetails details) {
        super(identity, type, details);
    }
}
