package org.fourthline.cling.model.meta;

/** Part of the plain Cling UPnP replacement (written from its callers; no UPnP network or renderer exists here): a device's friendly name. */
public class DeviceDetails {
    private final String friendlyName;

    public DeviceDetails(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
