/*
 * Builds the cling LocalDevice for this app once, at construction. It uses a MediaServer version 1
 * device type, a display name made of the app label and the device model, and a UDN derived from
 * the package name.
 */
package w3;

import android.content.Context;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDN;

/**
 * 本机媒体服务器设备（DLNA MediaServer），由本机 Jetty 提供媒体文件
 */
public class LocalDeviceFactory {
    private final LocalDevice localDevice;

    public LocalDeviceFactory(Context context) {
        // For example, an app labelled Player on model X gives the name "Player(X)".
        String name = context.getApplicationInfo().loadLabel(context.getPackageManager()) + "(" + android.os.Build.MODEL + ")";
        localDevice = new LocalDevice(new DeviceIdentity(UDN.uniqueSystemIdentifier(context.getPackageName())),
                new UDADeviceType("MediaServer", 1), new DeviceDetails(name));
    }

    public LocalDevice getLocalDevice() {
        return localDevice;
    }
}
