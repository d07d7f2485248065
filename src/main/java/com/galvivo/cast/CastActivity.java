/*
 * Lists the cast devices found by the shared CastServiceConnection in a plain vertical layout. In
 * onCreate it binds the UPnP service and registers itself as the listener. When attached, it
 * replays the devices already known. After that it adds or removes one row per device as changes
 * are reported, and it unregisters in onDestroy. The media to cast arrives in the start intent,
 * and prepareCast hands it to CastManager.
 */
package com.galvivo.cast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import org.fourthline.cling.model.meta.Device;

import app.device.DeviceInfo;

/**
 * 投屏设备列表
 */
public class CastActivity extends Activity implements RegistryListener.Callback {
    private LinearLayout listView;
    private boolean casting;

    public static void start(Context context, String url, String name, int position) {
        Intent intent = new Intent(context, CastActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("position", position);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new LinearLayout(this);
        listView.setOrientation(LinearLayout.VERTICAL);
        setContentView(listView);
        setTitle("选择投屏设备");
        // Captured once at creation, so isCasting reports whether a device was already connected
        // when the screen opened, not any later change.
        casting = CastManager.getInstance().getDevice() != null;
        CastServiceConnection.getInstance().bindUpnpService();
        CastServiceConnection.getInstance().addListener(this);
    }

    public boolean isCasting() {
        return casting;
    }

    public void prepareCast() {
        Intent intent = getIntent();
        // A missing position extra defaults to 0.
        CastManager.getInstance().setMedia(intent.getStringExtra("url"), intent.getStringExtra("name"),
                intent.getIntExtra("position", 0));
    }

    @Override
    public void onAttached(RegistryListener listener) {
        // Devices found before this screen attached are replayed, so they appear without waiting
        // for new discovery events.
        for (DeviceInfo info : CastServiceConnection.getInstance().getDevices()) {
            onDeviceAdded(info.getDevice());
        }
    }

    @Override
    public void onDeviceAdded(Device device) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            // Each row's tag must be its CastDeviceHolder. A device equal to one already listed is
            // skipped, so replayed or repeated events add no duplicate rows.
            if (device.equals(((CastDeviceHolder) listView.getChildAt(i).getTag()).device)) return;
        }
        CastDeviceHolder holder = new CastDeviceHolder(this);
        holder.bindDevice(device);
        listView.addView(holder.itemView);
    }

    @Override
    public void onDeviceRemoved(Device device) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            if (device.equals(((CastDeviceHolder) listView.getChildAt(i).getTag()).device)) {
                // Only the first matching row is removed, which fits the one-row-per-device rule
                // kept by onDeviceAdded.
                listView.removeViewAt(i);
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops device callbacks to this screen once it is destroyed.
        CastServiceConnection.getInstance().unregisterListener();
        super.onDestroy();
    }
}
