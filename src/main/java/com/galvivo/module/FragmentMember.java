/*
 * Shows the member and invite page: the share link, one card per user level from config, and, for
 * a signed-in user, the invite code, level name and a QR code of the share link. The QR image is
 * cached in a file named by the link's hash. prepareQrCode either signals at once that the file
 * exists or renders the code on a background thread. Either way, a message with what -1 goes
 * through QrHandler, and handleMessage then loads the image on the handler's thread. onViewCreated
 * relies on the view holder that initData sets.
 */
package com.galvivo.module;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.dandanaixc.androie.R;
import com.galvivo.MainTabActivity;
import com.galvivo.base.BaseFragment;
import com.galvivo.card.TaskItemCardImpl;
import com.galvivo.module.invite.ActivityInviteDetail;
import com.galvivo.request.net.data.UserLevel;
import com.galvivo.request.utils.EpisodeUtils;
import com.galvivo.request.utils.NetConfig;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;

import e7.HashUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import app.tab.TabFactory;

import app.helper.AppContext;
import app.helper.ImageLoader;
import app.helper.SpacingHelper;

import app.display.StatusBarUtils;

import app.executor.BackgroundExecutor;

import utils.BitmapUtils;

import qrcode.QrCodeEncoder;

import r4.ConfigManager;

import com.galvivo.adapter.core.CardItem;

public class FragmentMember extends BaseFragment implements View.OnClickListener {

    private QrHandler handler;
    private UserModel userModel;
    private MemberViews views;
    private String qrCodePath = null;

    private void saveQrCode() {
        // Runs on the background executor and uses the same hash-based file name that
        // prepareQrCode looks for.
        String link = EpisodeUtils.getShareUrl(-1);
        // Both dimensions are 100 times scale.
        Bitmap bitmap = QrCodeEncoder.encode(link, 0, 0xFFFCAA01, 100 * scale, 100 * scale);
        BitmapUtils.saveBitmap(bitmap, HashUtils.hash(link) + ".jpg");

        // The message returns to the thread that created the handler, where the image view can be
        // touched.
        Message message = new Message();
        message.what = -1;
        handler.sendMessage(message);
    }

    // shows the cached QR code when present, otherwise renders it in the background
    private void prepareQrCode() {
        String link = EpisodeUtils.getShareUrl(-1);
        // The path is kept in the field so that handleMessage loads the same file later.
        qrCodePath = BitmapUtils.getSaveDir() + "/" + HashUtils.hash(link) + ".jpg";
        File file = new File(qrCodePath);
        if (file.exists()) {
            Message message = new Message();
            message.what = -1;
            handler.sendMessage(message);
        } else {
            BackgroundExecutor.getInstance().execute(this::saveQrCode);
        }
    }

    private void handleMessage(Message msg) {
        // Only what == -1 is handled; any other message is ignored.
        if (msg.what == -1) {
            ImageLoader.loadLocal(views.qrCodeImage, qrCodePath);
        }
    }

    @Override
    protected void initData() {
        // getView() must be non-null here, so this can run only after the layout is inflated.
        views = new MemberViews(getView());
        // Handler's no-argument constructor binds to the current thread's Looper, so image loads
        // happen on whichever thread runs this.
        handler = new QrHandler(this);
        views.submitButton.setOnClickListener(this);
        views.detailButton.setOnClickListener(this);
        views.linkItem.setOnClickListener(this);

        views.linkText.setText(EpisodeUtils.getShareUrl(-1));

        // ConfigManager is given NetConfig's default levels as the fallback list for this key.
        List<UserLevel> levels = ConfigManager.getInstance().getList("config.user.levels", UserLevel.class, NetConfig.getDefaultUserLevels());
        // Cleared first so that a repeated initData does not stack duplicate cards. Levels below 0
        // get no card.
        views.contentLayout.removeAllViews();
        for (int i = 0; i < levels.size(); i++) {
            if (levels.get(i).getLevel() >= 0) {
                TaskItemCardImpl view = new TaskItemCardImpl(getContext());
                views.contentLayout.addView(view);
                view.bindData(new CardItem(levels.get(i)));
            }
        }

        userModel = UserProvider.getInstance().getUserInfo();
        // Without a signed-in user who has details, the invite code, level and QR code are left
        // untouched.
        if (userModel != null && userModel.getUserDetail() != null) {
            views.inviteCode.setText(userModel.getUserDetail().getInviteCode());
            String level = SpacingHelper.getLevelName();
            if (!TextUtils.isEmpty(level)) {
                views.levelText.setText(level);
            }
            prepareQrCode();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_detail) {
            ActivityInviteDetail.start(getActivity());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inside the main tab screen the page shows its own title. views must already be set by
        // initData at this point.
        if (getActivity() instanceof MainTabActivity) {
            views.titleText.setVisibility(View.VISIBLE);
        }
        // Top padding clears the status bar, and bottom padding clears the activity's tab bar.
        view.setPadding(0, StatusBarUtils.getStatusBarHeight(AppContext.getContext()),
                0, TabFactory.getActivityTabHeight(getActivity()));
    }

    /**
     * Holds the fragment only weakly, so a message still queued after the fragment is gone does
     * not keep it alive.
     */
    public static class QrHandler extends Handler {

        public WeakReference<FragmentMember> ownerRef;

        public QrHandler(FragmentMember owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // The referent is checked before use, so the message is dropped once the fragment has
            // been collected.
            if (ownerRef != null && ownerRef.get() != null) {
                ownerRef.get().handleMessage(msg);
            }
        }
    }

    /**
     * View holder filled once by id lookups from the fragment's root view.
     */
    static class MemberViews {
        ImageView qrCodeImage;
        TextView inviteTitle;
        TextView inviteCode;
        TextView levelText;
        Button detailButton;
        CardView inviteItem;
        TextView linkTitle;
        TextView linkMessage;
        TextView linkText;
        CardView linkItem;
        LinearLayout contentLayout;
        Button submitButton;
        TextView titleText;

        MemberViews(View view) {
            qrCodeImage = view.findViewById(R.id.iv_qrcode);
            inviteTitle = view.findViewById(R.id.tv_invite_title);
            inviteCode = view.findViewById(R.id.tv_invite_code);
            levelText = view.findViewById(R.id.tv_level);
            detailButton = view.findViewById(R.id.btn_detail);
            inviteItem = view.findViewById(R.id.layout_invite_item);
            linkTitle = view.findViewById(R.id.tv_link_title);
            linkMessage = view.findViewById(R.id.tv_link_msg);
            linkText = view.findViewById(R.id.tv_link);
            linkItem = view.findViewById(R.id.layout_link_item);
            contentLayout = view.findViewById(R.id.layout_content);
            submitButton = view.findViewById(R.id.btn_submit);
            titleText = view.findViewById(R.id.tv_title);
        }
    }
}
