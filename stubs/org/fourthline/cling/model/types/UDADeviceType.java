package org.fourthline.cling.model.types;

/** Part of the plain Cling UPnP replacement (written from its callers; no UPnP network or renderer exists here): a standard UPnP (schemas-upnp-org) device type, e.g. MediaServer 1. */
public class UDADeviceType extends DeviceType {
    public UDADeviceType(String type, int version) {
        super("schemas-upnp-org", type, version);
    }
}
