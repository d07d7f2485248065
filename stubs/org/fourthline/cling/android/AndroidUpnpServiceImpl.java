package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/** Part of the plain Cling UPnP replacement (written from its callers; no UPnP network or renderer exists here): the Android service whose binder is the AndroidUpnpService: a local device registry and a control point that finds nothing beyond it. */
public class AndroidUpnpServiceImpl extends Service {
    protected final Registry registry = new Registry();
    protected final ControlPoint controlPoint = new ControlPoint() {
        @Override
        public Registry getRegistry() {
            return registry;
        }

        // Sends nothing here; Cling's control point multicasts a UPnP search.
        @Override
        public void search() {
        }

        @Override
        public void search(int mxSeconds) {
        }
    };
    protected Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        registry.shutdown();
        super.onDestroy();
    }

    protected class Binder extends android.os.Binder implements AndroidUpnpService {
        @Override
        public Registry getRegistry() {
            return registry;
        }

        @Override
        public ControlPoint getControlPoint() {
            return controlPoint;
        }
    }
}
