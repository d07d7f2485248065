/*
 * Shows an interstitial ad in a dialog for a given page position. showDialog builds the view,
 * stores the position and starts the presenter load; setVisible(true) opens the dialog, and bindAd
 * fills the image and title. A static field tracks the dialog currently shown so that a second one
 * for the same activity is refused, and it is cleared when that dialog is dismissed. Any click
 * inside the view closes the dialog, and a click on the image with an ad bound is also reported
 * and passed to the presenter.
 */
package com.galvivo.adv.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adv.R;
import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

import q3.AdTracker;
import app.helper.ImageLoader;
import admodel.AdGroup;
import adpresenter.AdPresenter;
import adpresenter.DialogPresenter;

/** 插屏广告：按页面给的位置加载 config.ad.interstitial 的广告，有广告时在弹窗里显示一条（带关闭按钮）；没有广告不弹 */
public class AdvDialog extends AbsAdvBaseView {

    private static Dialog showing;
    private int position;
    private AdvItemModel currentAd;
    private Dialog dialog;

    public AdvDialog(Context context) {
        super(context);
    }

    public static void showDialog(Activity activity, int position) {
        // A null or finishing activity ends here before any view is built.
        if (activity == null || activity.isFinishing() || isShowing(activity)) return;
        AdvDialog view = new AdvDialog(activity);
        // getAdvPosition returns this field, so it is set before loading starts.
        view.position = position;
        view.presenter.loadAds();
    }

    /** 同一页面只弹一个 */
    private static boolean isShowing(Activity activity) {
        // Matching the owner activity lets different activities each show one; a dismissed dialog
        // no longer counts because its isShowing() is false.
        return showing != null && showing.isShowing() && showing.getOwnerActivity() == activity;
    }

    @Override
    protected void setupViews() {
        findViewById(R.id.adv_content).setOnClickListener(this);
        findViewById(R.id.adv_close).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_dialog_view;
    }

    @Override
    protected AdPresenter getPresenter() {
        return new DialogPresenter();
    }

    @Override
    public int getAdvPosition() {
        return position;
    }

    @Override
    public void setVisible(boolean visible) {
        // showDialog passes an Activity; any other caller must do the same or this cast fails.
        Activity activity = (Activity) getContext();
        // Checked again at show time: the activity may have finished, or another dialog may have
        // been shown, since showDialog ran.
        if (!visible || activity.isFinishing() || activity.isDestroyed() || isShowing(activity)) return;
        dialog = new Dialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        // Clears the static reference only if it still points at this dialog, so dismissing an
        // older dialog does not forget a newer one.
        dialog.setOnDismissListener(d -> {
            if (showing == dialog) showing = null;
        });
        dialog.show();
        // Recorded after show(), so isShowing sees this dialog as showing.
        showing = dialog;
    }

    @Override
    public void bindAd(int position, AdvItemModel advItemModel) {
        this.currentAd = advItemModel;
        ImageLoader.load((ImageView) findViewById(R.id.adv_content), advItemModel.getAdPic());
        ((TextView) findViewById(R.id.adv_item_title)).setText(advItemModel.getAdTitle());
    }

    @Override
    public void setData(List<AdGroup> datas) {
    }

    @Override
    public void onClick(View v) {
        // Only a content click with a bound ad counts as an ad click; the close button skips
        // reporting.
        if (v.getId() == R.id.adv_content && currentAd != null) {
            //上报广告点击
            super.onClick(v);
            AdTracker.getInstance().reportClick(this.currentAd);
            presenter.onAdClicked(this.currentAd);
        }
        // Every click, close button or content, ends the dialog; the dismiss listener then clears
        // the static reference.
        if (dialog != null) dialog.dismiss();
    }
}
