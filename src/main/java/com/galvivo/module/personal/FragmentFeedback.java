/*
 * Builds a standalone feedback form: a single-choice set of category chips with the first one
 * preselected, a required description and an optional contact field. Tapping submit first checks
 * the login, then validateInput trims both fields into content and contact. Only if they pass does
 * submitFeedback send the selected chip's text along with them. The submit button stays disabled
 * while the request runs. Success marks the feedback task complete and closes the activity, and
 * failure re-enables the button.
 */
package com.galvivo.module.personal;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dandanaixc.androie.R;
import com.galvivo.base.BaseFragment;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.FeedbackApi;
import com.galvivo.user.UserProvider;
import com.galvivo.views.widgets.FlowLayout;
import com.galvivo.views.widgets.ToastUtils;

public class FragmentFeedback extends BaseFragment implements View.OnClickListener {

    private FeedbackViews views;

    private String content;
    private String contact;

    /**
     * Stores the trimmed text in content and contact for submitFeedback, so it must run before
     * each submit. The description must be 5 to 200 characters after trimming, e.g. "  abc  "
     * trims to 3 and is rejected. The contact may be empty, but if it is filled in it must also be
     * 5 to 200 characters.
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
     * Each chip stores itself as its root view's tag, which is how clearSelection and
     * getSelectedTag read chip state back from the FlowLayout's children.
     */
    private class FeedbackOptionView implements View.OnClickListener {
        private View view;
        private TextView label;
        private boolean selected = false;
        public String text;

        public FeedbackOptionView() {
            // Inflated with no parent; the FlowLayout supplies layout params when addView is
            // called.
            view = LayoutInflater.from(getContext()).inflate(R.layout.feedback_item_view_holder, null);
            label = view.findViewById(R.id.tv_name);
            view.setTag(this);
            view.setOnClickListener(this);
        }

        /**
         * Resets the chip to unchecked, so setChecked(true) has to come after setText, as initData
         * does for the first chip.
         */
        public void setText(String value) {
            this.text = value;
            label.setText(value);
            setChecked(false);
        }

        public void setChecked(boolean checked) {
            this.selected = checked;
            label.setSelected(checked);
            // The label is white when checked and black otherwise, and its selected state is set
            // to match.
            label.setTextColor(checked ? 0xffffffff : 0xff000000);
        }

        /**
         * Clearing every chip before checking this one keeps the selection to exactly one chip.
         */
        @Override
        public void onClick(View v) {
            clearSelection();
            setChecked(true);
        }
    }

    /**
     * Children without a tag are skipped, so other views placed in the grid are never cast.
     */
    private void clearSelection() {
        for (int i = 0; i < views.gridView.getChildCount(); i++) {
            View view = views.gridView.getChildAt(i);
            if (view.getTag() != null)
                ((FeedbackOptionView) view.getTag()).setChecked(false);
        }
    }

    /**
     * Returns the text of the first checked chip, or null if none is checked. One chip is
     * preselected and clicks only move the selection, so in normal use there is a result.
     */
    private String getSelectedTag() {
        for (int i = 0; i < views.gridView.getChildCount(); i++) {
            View view = views.gridView.getChildAt(i);
            if (view.getTag() != null && ((FeedbackOptionView) view.getTag()).selected)
                return ((FeedbackOptionView) view.getTag()).text;
        }
        return null;
    }

    /**
     * Disabling the button before the request stops repeated taps from sending duplicates while it
     * is in flight.
     */
    private void submitFeedback() {
        views.submitButton.setEnabled(false);
        FeedbackApi.getInstance().submitFeedback(getSelectedTag(), content, contact, new ApiCallback<String>() {
            @Override
            public void onFailure(@NonNull Throwable e) {
                views.submitButton.setEnabled(true);
                ToastUtils.show("提交失败！");
                super.onFailure(e);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                ToastUtils.show("提交成功，感谢您的反馈！");
                TaskHelper.getInstance().complete(TaskHelper.TaskType.FEEDBACK);
                // The activity may be gone by the time the callback runs, so it is checked before
                // finish.
                if (getActivity() != null)
                    getActivity().finish();
            }
        });
    }

    /**
     * Chips are added in display order, and only the first starts checked.
     */
    @Override
    protected void initData() {
        views = new FeedbackViews(getRootView());
        views.backLayout.setOnClickListener(this);
        views.submitButton.setOnClickListener(this);
        FeedbackOptionView view1 = new FeedbackOptionView();
        view1.setText("其他原因");
        view1.setChecked(true);
        views.gridView.addView(view1.view);
        FeedbackOptionView view2 = new FeedbackOptionView();
        view2.setText("无法下载");
        views.gridView.addView(view2.view);
        FeedbackOptionView view3 = new FeedbackOptionView();
        view3.setText("资源太少");
        views.gridView.addView(view3.view);
        FeedbackOptionView view4 = new FeedbackOptionView();
        view4.setText("下载太慢");
        views.gridView.addView(view4.view);
        FeedbackOptionView view5 = new FeedbackOptionView();
        view5.setText("播放卡顿");
        views.gridView.addView(view5.view);
        FeedbackOptionView view6 = new FeedbackOptionView();
        view6.setText("无法投屏");
        views.gridView.addView(view6.view);
        FeedbackOptionView view7 = new FeedbackOptionView();
        view7.setText("分类错误");
        views.gridView.addView(view7.view);
        FeedbackOptionView view8 = new FeedbackOptionView();
        view8.setText("搜索不准");
        views.gridView.addView(view8.view);
        FeedbackOptionView view9 = new FeedbackOptionView();
        view9.setText("无法播放");
        views.gridView.addView(view9.view);
        FeedbackOptionView view10 = new FeedbackOptionView();
        view10.setText("高清太少");
        views.gridView.addView(view10.view);
        FeedbackOptionView view11 = new FeedbackOptionView();
        view11.setText("资源不新");
        views.gridView.addView(view11.view);

    }


    /**
     * The login check comes before validation, so a logged-out user gets the login toast even when
     * the input is invalid.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_back) {
            getActivity().finish();
        }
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
     * Resolves the form's views once from the root view.
     */
    static class FeedbackViews {

        LinearLayout backLayout;
        TextView titleView;
        RelativeLayout topLayout;
        FlowLayout gridView;
        EditText contentEdit;
        EditText contactEdit;
        Button submitButton;

        FeedbackViews(@NonNull View rootView) {
            this.backLayout = rootView.findViewById(R.id.layout_back);
            this.titleView = rootView.findViewById(R.id.tv_title);
            this.topLayout = rootView.findViewById(R.id.layout_top);
            this.gridView = rootView.findViewById(R.id.grid_view);
            this.contentEdit = rootView.findViewById(R.id.edit_content);
            this.contactEdit = rootView.findViewById(R.id.edit_contact);
            this.submitButton = rootView.findViewById(R.id.btn_submit);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }
}
