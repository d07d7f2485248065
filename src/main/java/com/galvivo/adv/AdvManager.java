package com.galvivo.adv;

import android.app.Activity;
import android.view.View;

import adcallback.DestroyableAdView;
import utils.ViewUtils;

public class AdvManager {
    public static AdvManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private String tag;

    public void destroy(Activity activity) {
        destroyViews(activity.findViewById(android.R.id.content));
    }

    public void destroyViews(View rootView) {
        ViewUtils.traverse(rootView, new ViewUtils.ViewVisitor() {
            @Override
            public void visit(View view) {
                if(view instanceof DestroyableAdView){
                    ((DestroyableAdView)view).onDestroy();
                }
            }
        });
    }

    public String getTag(){
        return tag;
    }

    public static class SingletonHolder{
        private static AdvManager INSTANCE = new AdvManager();
    }
}
