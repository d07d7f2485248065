/*
 * Mutable holder pairing a Cling UPnP Device with a display label; both stay null until their
 * setters run, and the getters return whatever was last set.
 */
package app.device;

import org.fourthline.cling.model.meta.Device;

public class DeviceInfo {
    private Device device = null;
    private String label = null;

    private boolean loaded = false;
    private boolean running = false;

    private long startTime = -1;
    private long endTime = -1;

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Device getDevice() {
        return device;
    }

    public String getLabel() {
        return label;
    }
}
