/*
 * Builds the same chip-and-text feedback form as a pager page with twelve categories, but it stays
 * open after a submit and adds throttling on the client. A submit must pass the login check and
 * validation. It is then refused when the stored success counter exceeds 20 or a request is
 * already showing progress. Otherwise it reports the tag, the text and any movie extras from the
 * host intent to analytics, then sends the feedback. Success bumps the counter, clears both text
 * fields, completes the feedback task and posts FeedbackSubmitEvent, and failure only restores the
 * content view.
 */
package com.galvivo.module.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dandanaixc.androie.R;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.AnalyticsHolder;
import com.galvivo.request.utils.FeedbackApi;
import com.galvivo.user.UserProvider;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerFragment;
import com.galvivo.views.widgets.AbsStatefulLayout;
import com.galvivo.views.widgets.FlowLayout;
import com.galvivo.views.widgets.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import app.helper.PrefsHelper;

import event.FeedbackSubmitEvent;

import org.greenrobot.eventbus.EventBus;

public class FragmentFeedbackEdit extends PagerFragment implements View.OnClickListener {

    private FeedbackEditViews views;

    private String content;
    private String contact;

    /**
     * Fills content and contact for submitFeedback, so it must run first. The trimmed description
     * must be 5 to 200 characters, and a non-empty contact must be too.
     */
    private boolean validateInput() {
        content = views.contentEdit.getText().toString().trim();
        contact = views.contactEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("问题描述不能为空");
            return false;
        }
        if (content.length() > 200 || content.length() < 5) {
            ToastUtils.show("问题描述不能大于200字符，或小于5个字符");
            return false;
        }

        if (!TextUtils.isEmpty(contact) && (contact.length() > 200 || contact.length() < 5)) {
            ToastUtils.show("联系方式不能大于200字符，或小于5个字符");
            return false;
        }
        return true;
    }

    /**
     * Same tag-based chip as in the standalone form, but drawn with grey text when unchecked.
     */
    private class FeedbackEditOptionView implements View.OnClickListener {
        private View view;
        private TextView label;
        private boolean selected = false;
        public String text;

        public FeedbackEditOptionView() {
            view = LayoutInflater.from(getContext()).inflate(R.layout.feedback_item_view_holder, null);
            label = view.findViewById(R.id.tv_name);
            view.setTag(this);
            view.setOnClickListener(this);
        }

        public void setText(String value) {
            this.text = value;
            label.setText(value);
            setChecked(false);
        }

        public void setChecked(boolean checked) {
            this.selected = checked;
            label.setSelected(checked);
            label.setTextColor(checked ? 0xffffffff : 0xff555555);
        }

        @Override
        public void onClick(View v) {
            clearSelection();
            setChecked(true);
        }
    }

    /**
     * Unchecks every tagged child, so the clicked chip's setChecked(true) leaves exactly one
     * selected.
     */
    private void clearSelection() {
        for (int i = 0; i < views.gridView.getChildCount(); i++) {
            View view = views.gridView.getChildAt(i);
            if (view.getTag() != null)
                ((FeedbackEditOptionView) view.getTag()).setChecked(false);
        }
    }

    /**
     * Returns the first checked chip's text, or null if no chip is checked.
     */
    private String getSelectedTag() {
        for (int i = 0; i < views.gridView.getChildCount(); i++) {
            View view = views.gridView.getChildAt(i);
            if (view.getTag() != null && ((FeedbackEditOptionView) view.getTag()).selected)
                return ((FeedbackEditOptionView) view.getTag()).text;
        }
        return null;
    }

    /**
     * The counter only grows on success. A stored value of 20 still allows one more submit, which
     * raises it to 21, and from then on every submit is refused.
     */
    private void submitFeedback() {

        if (PrefsHelper.getInstance().getInt("feedback_count", 0) > 20) {
            ToastUtils.getInstance().showText("您反馈的意见数量过多！");
            return;
        }
        // The progress state doubles as the in-flight flag, so a second tap during a request
        // returns silently.
        if (views.stateLayout.getState() == AbsStatefulLayout.State.PROGRESS)
            return;

        // The analytics report is built and sent before the request, so it goes out even when the
        // submit later fails.
        Map<String, Object> value = new HashMap<>();
        value.put("tag", getSelectedTag());
        value.put("content", content);
        value.put("contact", contact);

        // Movie fields are added only when the host intent has extras; a missing movieId reads as
        // 0 and a missing movieName as null.
        if (getActivity() != null && getActivity().getIntent() != null) {
            if (getActivity().getIntent().getExtras() != null) {
                Bundle bundle = getActivity().getIntent().getExtras();
                value.put("movieId", bundle.getInt("movieId"));
                value.put("movieName", bundle.getString("movieName"));
                value.put("source", "Android");
            }
        }

        AnalyticsHolder.instance.report(value);

        // Showing progress before the call is what arms the in-flight guard above.
        views.stateLayout.showProgress();
        FeedbackApi.getInstance().submitFeedback(getSelectedTag(), content, contact, new ApiCallback<String>() {
            @Override
            public void onFailure(@NonNull Throwable e) {
                views.stateLayout.showContent();
                ToastUtils.show("提交失败！");
                super.onFailure(e);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Read-increment-write of the stored counter checked at the top of this method.
                PrefsHelper.getInstance().putInt("feedback_count", PrefsHelper.getInstance().getInt("feedback_count", 0) + 1);
                views.stateLayout.showContent();
                ToastUtils.show("提交成功，感谢您的反馈！");
                // Fields are cleared because the page stays open, so the next submission starts
                // empty.
                views.contentEdit.setText("");
                views.contactEdit.setText("");
                TaskHelper.getInstance().complete(TaskHelper.TaskType.FEEDBACK);
                EventBus.getDefault().post(new FeedbackSubmitEvent());
            }
        });
    }

    /**
     * Chips are added in display order, and only the first starts checked.
     */
    @Override
    public void initData() {
        views = new FeedbackEditViews(getRootView());
        views.submitButton.setOnClickListener(this);
        FeedbackEditOptionView view1 = new FeedbackEditOptionView();
        view1.setText("其他原因");
        view1.setChecked(true);
        views.gridView.addView(view1.view);
        FeedbackEditOptionView view2 = new FeedbackEditOptionView();
        view2.setText("无法下载");
        views.gridView.addView(view2.view);
        FeedbackEditOptionView view3 = new FeedbackEditOptionView();
        view3.setText("资源太少");
        views.gridView.addView(view3.view);
        FeedbackEditOptionView view4 = new FeedbackEditOptionView();
        view4.setText("下载太慢");
        views.gridView.addView(view4.view);
        FeedbackEditOptionView view5 = new FeedbackEditOptionView();
        view5.setText("播放卡顿");
        views.gridView.addView(view5.view);
        FeedbackEditOptionView view6 = new FeedbackEditOptionView();
        view6.setText("无法投屏");
        views.gridView.addView(view6.view);
        FeedbackEditOptionView view7 = new FeedbackEditOptionView();
        view7.setText("分类错误");
        views.gridView.addView(view7.view);
        FeedbackEditOptionView view8 = new FeedbackEditOptionView();
        view8.setText("搜索不准");
        views.gridView.addView(view8.view);
        FeedbackEditOptionView view9 = new FeedbackEditOptionView();
        view9.setText("无法播放");
        views.gridView.addView(view9.view);
        FeedbackEditOptionView view10 = new FeedbackEditOptionView();
        view10.setText("高清太少");
        views.gridView.addView(view10.view);
        FeedbackEditOptionView view11 = new FeedbackEditOptionView();
        view11.setText("资源不新");
        views.gridView.addView(view11.view);
        FeedbackEditOptionView view12 = new FeedbackEditOptionView();
        view12.setText("更新太慢");
        views.gridView.addView(view12.view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            if (!UserProvider.getInstance().isLogin()) {
                ToastUtils.show("请登录后再试！");
                return;
            }
            if (validateInput()) {
                submitFeedback();
            }
        }
    }

    /**
     * Shares the fragment_feedback layout with the standalone form; this page also looks up
     * layout_state, which drives its progress guard.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    static class FeedbackEditViews {

        FlowLayout gridView;
        EditText contentEdit;
        EditText contactEdit;
        Button submitButton;

        StatefulLayout stateLayout;

        FeedbackEditViews(@NonNull View rootView) {
            this.gridView = rootView.findViewById(R.id.grid_view);
            this.contentEdit = rootView.findViewById(R.id.edit_content);
            this.contactEdit = rootView.findViewById(R.id.edit_contact);
            this.submitButton = rootView.findViewById(R.id.btn_submit);

            this.stateLayout = rootView.findViewById(R.id.layout_state);
        }
    }
}
