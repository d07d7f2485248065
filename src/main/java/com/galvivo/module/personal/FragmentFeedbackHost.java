/*
 * A feedback screen opened through the shared fragment-hosting activity, with the target movie and
 * the source in its arguments. It hosts the FragmentFeedbackEdit form in a child container. The
 * short start overload passes -1 and a null name for the movie fields.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.os.Bundle;

import com.dandanaixc.androie.R;
import com.galvivo.base.BaseFragment;
import com.galvivo.base.CommonFragmentActivity;

/**
 * 意见反馈页：标题栏与反馈表单（FragmentFeedbackEdit）；extras 为来源与反馈的影片（movieId、movieName）
 */
public class FragmentFeedbackHost extends BaseFragment {

    public static void start(Context context, String source) {
        start(context, -1, null, source);
    }

    public static void start(Context context, int targetId, String targetName, String source) {
        Bundle bundle = new Bundle();
        bundle.putInt("movieId", targetId);
        bundle.putString("movieName", targetName);
        bundle.putString("source", source);
        CommonFragmentActivity.startFragment(context, FragmentFeedbackHost.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback_host;
    }

    @Override
    protected void initData() {
        // The form is added only when the container is empty. A fragment recreated after a restore
        // therefore keeps its restored form and does not stack a second one.
        if (getChildFragmentManager().findFragmentById(R.id.feedback_container) == null) {
            // commitNow runs the transaction at once, so the form is in place before initData
            // returns.
            getChildFragmentManager().beginTransaction().replace(R.id.feedback_container, new FragmentFeedbackEdit()).commitNow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 表单的标题栏返回键关闭本页
        getRootView().findViewById(R.id.layout_back).setOnClickListener(v -> requireActivity().finish());
    }
}
