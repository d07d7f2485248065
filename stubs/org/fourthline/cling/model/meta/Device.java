package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

/** Part of the plain Cling UPnP replacement (written from its callers; no UPnP network or renderer exists here): a UPnP device: identity (UDN), type and details (friendly name). */
public abstract class Device {
    private final DeviceIdentity identity;
    private final DeviceType type;
    private final DeviceDetails details;

    protected Device(DeviceIdentity identity, DeviceType type, DeviceDetails details) {
        this.identity = identity;
        this.type = type;
        this.details = details;
    }

    public DeviceIdentity getIdentity() {
        return identity;
    }

    public DeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    /** The device type's name, or else its UDN. */
    public String getDisplayString() {
        // Cling instead builds this string from the manufacturer and model details.
        return type != null ? type.getType() : identity.getUdn().getIdentifierString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && identity.getUdn().equals(((Device) o).identity.getUdn());
    }

    @Override
    public int hashCode() {
        return identity.getUdn().hashCode();
    }
}
