package org.fourthline.cling.controlpoint;

import org.fourthline.cling.registry.Registry;

/** Part of the plain Cling UPnP replacement (written from its callers; no UPnP network or renderer exists here): searching finds no device (there is no UPnP network), so the registry holds only the local ones. */
public interface ControlPoint {
    Registry getRegistry();

    void search();

    void search(int mxSeconds);
}
