/*
 * Represents one cast target row. It inflates the row view and shows the bound device's friendly
 * name. A tap on the name asks CastManager to connect to that device, with this holder as the
 * callback. Results come back through onSuccess or onFailure as messages 1 and 2 on the
 * WeakHandler, and handleMessage then updates the row and shows a toast. On success it also posts
 * a CastStateEvent and may finish the activity. bindDevice must run before any tap, because
 * onClick passes the bound device.
 */
package com.galvivo.cast;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;
import com.dandanaixc.androie.R;

import com.galvivo.views.widgets.ToastUtils;

import d6.CastStateEvent;

import org.fourthline.cling.model.meta.Device;
import org.greenrobot.eventbus.EventBus;

import app.helper.WeakHandler;

public class CastDeviceHolder implements View.OnClickListener, CastManager.Callback, WeakHandler.MessageCallback {
    public View itemView;
    private TextView nameView;
    public AVLoadingIndicatorView loadingView;
    public View stopView;
    public Device device;
    private CastActivity activity;
    private final WeakHandler handler;

    CastDeviceHolder(CastActivity activity) {
        this.activity = activity;
        itemView = LayoutInflater.from(activity).inflate(R.layout.d, null);
        nameView = itemView.findViewById(R.id.n);
        loadingView = itemView.findViewById(R.id.a);
        stopView = itemView.findViewById(R.id.o);
        // The tag lets code that only holds itemView get back to this holder.
        itemView.setTag(this);
        // Only the name text takes taps, not the whole row.
        nameView.setOnClickListener(this);
        handler = new WeakHandler(this);
    }

    public void bindDevice(Device device) {
        this.device = device;
        nameView.setText(device.getDetails().getFriendlyName());
        setLoading(false);
    }

    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            loadingView.setVisibility(View.INVISIBLE);
            nameView.setTextColor(nameView.getResources().getColor(R.color.a));
            nameView.setSelected(true);
            ToastUtils.show("投屏成功！");
            EventBus.getDefault().post(new CastStateEvent(0));
            // After a success the activity closes only when isCasting reports false.
            if (!activity.isCasting()) {
                activity.finish();
            }
        }
        if (msg.what == 2) {
            loadingView.setVisibility(View.INVISIBLE);
            ToastUtils.show((String) msg.obj);
        }
    }

    @Override
    public void onClick(View view) {
        // prepareCast runs first. The spinner then stays visible until message 1 or 2 hides it.
        activity.prepareCast();
        setLoading(true);
        CastManager.getInstance().connect(device, this);
    }

    @Override
    public void onFailure(String msg) {
        // The failure text travels in msg.obj, and handleMessage casts it back to String for the
        // toast.
        handler.sendMessage(Message.obtain(handler, 2, msg));
    }

    @Override
    public void onSuccess() {
        handler.sendEmptyMessage(1);
    }

}
