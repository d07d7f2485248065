package com.galvivo.module.web.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galvivo.module.web.JsCall;

/** 网页上浮层（嗅探到的资源）：本部分只收下请求 */
public class PopLayout extends FrameLayout {

    public PopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void handleRequest(JsCall call, String json) {
    }
}
