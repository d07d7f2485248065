package org.fourthline.cling.android;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/** Part of the plain Cling UPnP replacement (written from its callers; no UPnP network or renderer exists here): what the bound AndroidUpnpServiceImpl hands out. */
public interface AndroidUpnpService {
    Registry getRegistry();

    ControlPoint getControlPoint();
}
