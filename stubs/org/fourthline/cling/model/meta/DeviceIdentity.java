package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.UDN;

/** Part of the plain Cling UPnP replacement (written from its callers; no UPnP network or renderer exists here): a device's unique device name. */
public class DeviceIdentity {
    private final UDN udn;

    public DeviceIdentity(UDN udn) {
        this.udn = udn;
    }

    public UDN getUdn() {
        return udn;
    }
}
