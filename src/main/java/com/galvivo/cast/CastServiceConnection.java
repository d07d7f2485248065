/*
 * Process-wide singleton that binds the Cling Android UPnP service and, once bound, sets up
 * discovery. It registers a registry listener, publishes a local device built by
 * LocalDeviceFactory, adds that device to its own list and starts a search through the control
 * point. A caller registers a callback with addListener and then calls bindUpnpService. The bind
 * passes the singleton itself as the ServiceConnection, so onServiceConnected on this same
 * instance fills upnpService and controlPoint. Until then getControlPoint returns null. A
 * disconnect clears the service and the connected flag but leaves the device list and the control
 * point in place.
 */
package com.galvivo.cast;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import c7.AppLog;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.android.FixedAndroidLogHandler;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.seamless.util.logging.LoggingUtil;

import app.device.DeviceInfo;

import w3.LocalDeviceFactory;

import app.helper.AppContext;

public class CastServiceConnection implements ServiceConnection {
    private LocalDeviceFactory localDevice;
    /**
     * Holds pairs of label and device. addDevice appends without a duplicate check, and nothing in
     * this class removes entries.
     */
    private List<DeviceInfo> devices = null;
    private boolean connected = false;
    private List<Object> pendingDevices = null;
    private ControlPoint controlPoint = null;
    private RegistryListener registryListener = new RegistryListener();
    private static CastServiceConnection instance;
    private AndroidUpnpService upnpService;

    /**
     * Lazily creates the single instance. It checks again inside the class lock so that two racing
     * threads don't each build one.
     */
    public static CastServiceConnection getInstance() {
        if (instance == null) {
            synchronized (CastServiceConnection.class) {
                if (instance == null) {
                    instance = new CastServiceConnection();
                }
            }
        }
        return instance;
    }

    protected CastServiceConnection() {
        devices = new ArrayList<>();
        pendingDevices = new ArrayList<>();
        LoggingUtil.resetRootHandler(new FixedAndroidLogHandler());
    }

    public void addDevice(Device device) {
        DeviceInfo info = new DeviceInfo();
        info.setLabel(getDeviceName(device));
        info.setDevice(device);
        devices.add(info);
    }

    public List<DeviceInfo> getDevices() {
        return devices;
    }

    public void unregisterListener() {
        this.registryListener.setCallback(null);
    }

    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    /**
     * Prefers the friendly name from the device details. When the details or the name are null it
     * falls back to getDisplayString, so a device with no details still gets a label.
     */
    public String getDeviceName(Device device) {
        String name;
        if ((device.getDetails() == null) || (device.getDetails().getFriendlyName() == null)) {
            name = device.getDisplayString();
        } else {
            name = device.getDetails().getFriendlyName();
        }
        return name;
    }

    public void bindUpnpService() {
        // connected turns true only in onServiceConnected, so this check reflects an established
        // binding.
        if (!isConnected()) {
            AppContext.getContext().bindService(new Intent(AppContext.getContext(), AndroidUpnpServiceImpl.class), getInstance(),
                    Context.BIND_AUTO_CREATE);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setUpnpService(AndroidUpnpService upnpService) {
        this.upnpService = upnpService;
    }

    /**
     * Replaces any earlier callback on the shared registry listener and tells the new one it is
     * attached; unregisterListener clears it again.
     */
    public void addListener(RegistryListener.Callback callback) {
        registryListener.setCallback(callback);
        callback.onAttached(registryListener);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppLog.debug("onServiceConnected");
        setConnected(true);
        setUpnpService((AndroidUpnpService) service);
        try {
            if (localDevice == null) {
                localDevice = new LocalDeviceFactory(AppContext.getContext());
            }
            // Getting ready for future device advertisements (the local one included)
            upnpService.getRegistry().addListener(registryListener);
            // The local device goes into the Cling registry and, through addDevice, into this
            // class's list, so the list holds it before any search result arrives.
            upnpService.getRegistry().addDevice(localDevice.getLocalDevice());
            addDevice(localDevice.getLocalDevice());
            // The control point is cached for getControlPoint. If any earlier step throws, it
            // stays null, because the catch only prints the stack trace.
            controlPoint = upnpService.getControlPoint();
            // Refresh device list
            controlPoint.search();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        upnpService = null;
        setConnected(false);
    }

}
