/*
 * Builds the personal page: a header with the user's avatar, name, VIP label, sign-in state,
 * balance and play and download limits, a horizontal list of recent watch records, fixed menu
 * entries, an optional config-driven grid of extra entries, and a points counter. initData wires
 * the views through the MineViews cache and fills everything once. After that, onDanmuEvent,
 * onFirstInvisible (called from onStart), onResume and the EventBus subscribers refresh parts of
 * the page. History goes from a remote sync into a local query and then to
 * HorizontalRecyclerViewAdapter through BackgroundExecutor2. onClick routes clicks by view id, and
 * cache clearing runs on a background executor after a confirm dialog.
 */
package com.galvivo.module;

import com.dandanaixc.androie.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.MainTabActivity;
import com.galvivo.base.BaseFragment;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.engineer.LogUtil;
import com.galvivo.module.integral.IntegralCenterActivity;
import com.galvivo.module.integral.IntegralTaskManager;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.personal.FragmentFavorite;
import com.galvivo.module.personal.FragmentFeedbackHost;
import com.galvivo.module.personal.FragmentRecord;
import com.galvivo.module.personal.MessageCenterActivity;
import com.galvivo.module.personal.ScanActivity;
import com.galvivo.module.personal.UserInfoActivity;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.MyPageConfig;
import com.galvivo.request.net.data.PointsInfo;
import com.galvivo.request.net.data.UnreadMsgInfo;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.request.utils.NetConfig;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.ConfirmDialog;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.SignInDialog;
import com.galvivo.views.widgets.ToastUtils;

import watchrecord.WatchRecord;

import watchhistory.HistoryRepository;

import event.PlaybackEvent;
import messages.UnreadMsgEvent;

import common.BaseObserver;
import common.DownloadRecordStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.executor.BackgroundExecutor;
import executor.BackgroundExecutor2;

import o4.RewardManager;
import utils.DurationFormatter;
import utils.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import p8.ThemeResolver;

import r4.ConfigManager;

import listener.AppEventListener;

import events.DanmuEvent;

import member.MemberManager;

import points.MemberPointEvent;

import app.module.ServiceLocator;

import app.helper.ImageLoader;
import app.helper.LinkOpener;
import app.helper.LoginHelper;
import app.helper.PlayerNavigator;
import app.helper.SpacingHelper;
import helper.StoragePaths;
import helper.UsageLimits;

import storage.FileDeleter;

/**
 * The fragment is its own click listener for every wired view and its own AppEventListener, so
 * danmu and playback events arrive on the same instance that owns the views.
 */
public class FragmentMine extends BaseFragment implements View.OnClickListener, AppEventListener {

    /**
     * Set in initData and never reset in this class; each method that can run before initData
     * checks it for null first.
     */
    private MineViews binding;
    /**
     * Refreshed from UserProvider on each logged-in pass of onDanmuEvent; it is only read there.
     */
    private UserModel userModel;
    /**
     * Filled from the page config in initData. pageItemAdapter reads it without a null check,
     * which holds because the adapter is attached only after this list is confirmed non-null.
     */
    private ArrayList<MyPageConfig.PageItem> pageItems;

    private HorizontalRecyclerViewAdapter historyAdapter;
    /**
     * Set when a local history load is pending for the next onFirstInvisible. It starts true so
     * the first onStart loads local history, and a type 6 event that arrives while the fragment is
     * hidden sets it back to true.
     */
    private boolean firstLoad = true;

    /**
     * Backs the config-driven grid. Each holder is inflated by PageItemViewHolder itself, so
     * viewType is ignored and every cell has the same layout.
     */
    private RecyclerView.Adapter<PageItemViewHolder> pageItemAdapter = new RecyclerView.Adapter<PageItemViewHolder>() {
        @Override
        public void onBindViewHolder(@NonNull FragmentMine.PageItemViewHolder holder, int position) {
            holder.bind(pageItems.get(position), position);
        }

        @NonNull
        @Override
        public FragmentMine.PageItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PageItemViewHolder();
        }

        @Override
        public int getItemCount() {
            return pageItems.size();
        }
    };

    @Override
    public void initData() {
        // The view cache must exist before any listener or refresh below, because each of them
        // reads fields from binding.
        binding = new MineViews(getRootView());
        binding.infoLayout.setOnClickListener(this);
        binding.vipButtonIcon.setOnClickListener(this);
        binding.vipButtonText.setOnClickListener(this);
        // bindMenuItem sets the label and icon of each reusable menu row and registers this
        // fragment as its click listener.
        bindMenuItem(binding.favoriteLayout, com.dandanaixc.androie.R.string.my_favorite, com.dandanaixc.androie.R.drawable.skin_mine_collect_btn_img);
        bindMenuItem(binding.downloadLayout, com.dandanaixc.androie.R.string.offline_cache, com.dandanaixc.androie.R.drawable.skin_mine_download_btn_img);
        bindMenuItem(binding.qrcodeLayout, com.dandanaixc.androie.R.string.share_friend, com.dandanaixc.androie.R.drawable.skin_mine_share_btn_img);
        bindMenuItem(binding.feedbackLayout, com.dandanaixc.androie.R.string.the_feedback, com.dandanaixc.androie.R.drawable.skin_mine_feedback_btn_img);
        binding.msgIcon.setOnClickListener(this);
        binding.recordLayout.setOnClickListener(this);
        binding.playTab.setOnClickListener(this);
        binding.feedbackTab.setOnClickListener(this);
        binding.feedbackLayout.setOnClickListener(this);
        binding.settingIcon.setOnClickListener(this);
        binding.scanIcon.setOnClickListener(this);
        binding.pointsRedeemButton.setOnClickListener(this);

        // A null event skips the history branches and only redraws the user header and sign-in
        // area from current state.
        onDanmuEvent(null);
        updateUnreadBadge();
        // The adapter is attached before loadHistoryRecords, so a result that comes back quickly
        // has a list to fill.
        initHistoryList();
        loadHistoryRecords();

        RewardManager.getInstance().showFeedAd(getActivity(), binding.adContainer);

        // With a null default, a missing config hides the extra section. A config that is present
        // but disabled hides it too.
        MyPageConfig myPageConfig = ConfigManager.getInstance().getConfig("config.app.myPageExtends", MyPageConfig.class, null);
        boolean show = myPageConfig != null && myPageConfig.isEnabled();
        binding.moreFunctionLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            return;
        }

        pageItems = myPageConfig.getPageItems();
        // If the config is enabled but has no items, the section stays visible but gets no adapter
        // and shows no cells.
        if (pageItems == null) {
            return;
        }

        binding.pageItemsTitle.setText(myPageConfig.getTitle());
        binding.itemsRecycler.removeAllViews();
        // Four columns per row, so for example six configured items lay out as one full row of
        // four and a second row of two.
        binding.itemsRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        binding.itemsRecycler.setAdapter(pageItemAdapter);
    }

    private void updateUnreadBadge() {
        // getUnreadMsgInfo returns null when the host is not MainTabActivity, and in that case the
        // dot is hidden.
        UnreadMsgInfo info = getUnreadMsgInfo();
        if (info != null && info.hasNewMsg()) {
            binding.msgDot.setVisibility(View.VISIBLE);
        } else {
            binding.msgDot.setVisibility(View.GONE);
        }
    }

    private UnreadMsgInfo getUnreadMsgInfo() {
        if (getActivity() instanceof MainTabActivity) {
            return ((MainTabActivity) getActivity()).getUnreadMsgInfo();
        }
        return null;
    }

    private void initHistoryList() {
        historyAdapter = new HorizontalRecyclerViewAdapter();
        // Horizontal and not reversed, so the first record is on the left.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        binding.historyRecycler.setLayoutManager(layoutManager);
        binding.historyRecycler.setAdapter(historyAdapter);
    }

    @Override
    protected int getStatusBarViewId() {
        return com.dandanaixc.androie.R.id.layout_info;
    }

    @Override
    public int getLayoutId() {
        return com.dandanaixc.androie.R.layout.fragment_personal;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers for the @Subscribe methods below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // A refreshed profile is only requested for a logged-in user. null is passed as the
        // callback, so this method does not wait for the result.
        if (UserProvider.getInstance().isLogin()) {
            // 如果已经登陆了就更新一遍userInfo.
            UserProvider.getInstance().updateUserInfo(null);
        }

        RewardManager.getInstance().preload(getActivity());

    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start refreshes the header and, if firstLoad is set, loads local history once.
        onFirstInvisible();
    }

    @Override
    protected boolean needsStatusBarPadding() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberPointEvent(MemberPointEvent event) {
        // Events can arrive before initData has built the cache, so they are ignored until it
        // exists.
        if (binding==null){
            return;
        }
        if (MemberManager.getInstance().isMember()){
            binding.vipText.setText(getString(com.dandanaixc.androie.R.string.mine_vip_member_text));
        }else {
            binding.vipText.setText(getString(com.dandanaixc.androie.R.string.mine_vip_default_text));
        }
    }

    @Override
    public void onDanmuEvent(DanmuEvent event) {
        // Any exception thrown while refreshing is caught and dropped. Views updated before the
        // throw keep their new values, and the rest keep their old ones.
        try {
            if (binding == null) {
                return;
            }
            if (event != null) {
                // Type 1 starts a remote sync followed by a local load. Type 6 reloads the local
                // list at once if the page is visible, and otherwise leaves the reload to the next
                // onFirstInvisible through firstLoad.
                if (event.type == 1) {
                    loadHistoryRecords();
                } else if (event.type == 6) {
                    if (isVisible()) {
                        firstLoad = false;
                        loadLocalHistoryRecords();
                    } else {
                        firstLoad = true;
                    }
                }
            }
            if (UserProvider.getInstance().isLogin()) {
                userModel = UserProvider.getInstance().getUserInfo();
                // Returning here also skips the VIP and id visibility updates and updateSignInView
                // below, so they keep their previous state.
                if (userModel.getUser() == null) {
                    return;
                }
                if (userModel.getUserDetail() != null) {
                    ImageLoader.loadAvatar(binding.thumbImage, userModel.getUserDetail().getAvatar());
                }

                String name = userModel.getUser().getNickname();
                // A null nickname falls back to the account username. An empty nickname is still
                // shown as is.
                if (name != null) {
                    binding.nameText.setText(name);
                } else {
                    binding.nameText.setText(userModel.getUser().getUsername());
                }

            } else {
                binding.nameText.setText(com.dandanaixc.androie.R.string.login_or_register);
                binding.idText.setText(com.dandanaixc.androie.R.string.login_tip);
                binding.thumbImage.setImageResource(com.dandanaixc.androie.R.drawable.mine_default_avatar);
            }
            // The VIP block is shown only when logged in, and the login tip only when logged out;
            // the two are always opposite.
            binding.vipContainer.setVisibility(UserProvider.getInstance().isLogin() ? View.VISIBLE : View.GONE);
            binding.idText.setVisibility(UserProvider.getInstance().isLogin() ? View.GONE : View.VISIBLE);
            updateSignInView();
        } catch (Exception e) {
        }
    }

    /**
     * 更新签到
     */
    private void updateSignInView() {
        // The label is read before the binding check, so SpacingHelper is queried even when
        // nothing will be drawn.
        String vipValue = SpacingHelper.getVipLabel();
        if (binding == null) {
            return;
        }
        // Signed in: the reward number is written without a plus sign and then hidden. Not signed
        // in: it is shown as, for example, "+20" for a reward of 20. Both branches use the same
        // colour resource.
        if (SpacingHelper.isSignedIn()) {
            binding.signText.setText("" + SpacingHelper.getSignReward());
            binding.signText.setVisibility(View.GONE);
            binding.signNameText.setText("已签到");
            binding.signNameText.setTextColor(getContext().getResources().getColor(com.dandanaixc.androie.R.color.mine_sign_text));
            binding.signText.setTextColor(getContext().getResources().getColor(com.dandanaixc.androie.R.color.mine_sign_text));
        } else {
            binding.signText.setText("+" + SpacingHelper.getSignReward());
            binding.signNameText.setText("签到领金币");
            binding.signText.setVisibility(View.VISIBLE);
            binding.signNameText.setTextColor(getContext().getResources().getColor(com.dandanaixc.androie.R.color.mine_sign_text));
            binding.signText.setTextColor(getContext().getResources().getColor(com.dandanaixc.androie.R.color.mine_sign_text));
        }
        binding.vipButtonText.setText(vipValue);
        binding.balanceText.setText("" + DurationFormatter.formatCount(SpacingHelper.getBalance()));
        // Refreshes the limits before they are read, so the counts below reflect current state.
        UsageLimits.refresh();
        // A negative limit means unlimited and shows the unlimited label. Otherwise the count is
        // formatted with a suffix, so a limit of 5 shows "5" followed by that suffix; a limit of 0
        // takes this second path and shows zero.
        if (UsageLimits.getPlayLimit() < 0) {
            binding.playCountText.setText("不限");
        } else {
            binding.playCountText.setText(DurationFormatter.formatCount(UsageLimits.getPlayLimit()) + "次");
        }
        if (UsageLimits.getDownloadLimit() < 0) {
            binding.downCountText.setText("不限");
        } else {
            binding.downCountText.setText(DurationFormatter.formatCount(UsageLimits.getDownloadLimit()) + "次");
        }
    }

    private void onSignInClick() {
        // showIfNeeded returning false means no dialog was shown. The user then gets a toast and
        // is sent to the VIP page.
        if (!SignInDialog.showIfNeeded(getActivity())) {
            ToastUtils.show("您今天已签到！");
            LoginHelper.openWebPage(getContext(), NetConfig.VIP_PAGE_URL);
        }
    }


    @Override
    public void onClick(View view) {
        // The checks are separate ifs rather than one chain, so each id is tested on its own.
        // Distinct ids mean one view triggers one branch.
        if (view.getId() == com.dandanaixc.androie.R.id.layout_back) {
            PlaybackEvent videoEvent = new PlaybackEvent(0);
            videoEvent.source = "f0";
            EventBus.getDefault().post(videoEvent);
        }
        if (view.getId() == com.dandanaixc.androie.R.id.layout_info) {
            if (UserProvider.getInstance().isLogin()) {
                UserInfoActivity.start(requireActivity());
            } else {
                LoginHelper.startLoginIfNeeded(getActivity(), getStringById(com.dandanaixc.androie.R.string.login));
            }
        }
        // The text and the icon of the VIP button lead to the same page.
        if (view.getId() == com.dandanaixc.androie.R.id.tv_btn_vip || view.getId() == com.dandanaixc.androie.R.id.iv_btn_vip) {
            LoginHelper.openWebPage(getContext(), NetConfig.VIP_PAGE_URL);
        } else if (view.getId() == com.dandanaixc.androie.R.id.iv_msg) { //消息回话
            if (UserProvider.getInstance().isLogin()) {
                MessageCenterActivity.Launcher.launch(requireContext(), getUnreadMsgInfo());
            } else {
                LoginHelper.startLoginIfNeeded(getActivity(), getStringById(com.dandanaixc.androie.R.string.login));
            }
        }
        if (view.getId() == com.dandanaixc.androie.R.id.iv_setting) {
            FragmentSetting.start(getContext());
        }
        // Scanning requires a login. The early return skips the remaining id checks for this view.
        if (view.getId() == com.dandanaixc.androie.R.id.mine_scan) {
            if (UserProvider.getInstance().isLogin()) {
                startActivity(new Intent(getContext(), ScanActivity.class));
            } else {
                LoginHelper.startLoginIfNeeded(getActivity(), getStringById(com.dandanaixc.androie.R.string.login));
            }
            return;
        }

        if (view.getId() == com.dandanaixc.androie.R.id.layout_download) {
            PlayerNavigator.openDownloadList(getActivity());
        }
        if (view.getId() == com.dandanaixc.androie.R.id.layout_clear) { // 清除缓存弹框
            showClearCacheDialog();
        }
        // feedbackTab in MineViews holds layout_tab_2, so clicks on that tab, which initData
        // wires, land here and open the sign-in flow.
        if (view.getId() == com.dandanaixc.androie.R.id.layout_tab_2) {
            onSignInClick();
        }
        if (view.getId() == com.dandanaixc.androie.R.id.layout_favorite) {
            FragmentFavorite.start(getContext());
        }
        if (view.getId() == com.dandanaixc.androie.R.id.layout_record) {
            FragmentRecord.start(getContext());
        }
        if (view.getId() == com.dandanaixc.androie.R.id.layout_qrcode) {
            ActivityShare.start(getActivity(), null, -1, "config.share.setting.me");
        }
        if (view.getId() == com.dandanaixc.androie.R.id.layout_feedback) {
            if (UserProvider.getInstance().isLogin()) {
                FragmentFeedbackHost.start(getContext(), "个人中心");
            } else {
                LoginHelper.startLoginIfNeeded(getActivity(), getStringById(com.dandanaixc.androie.R.string.login));
            }
        }
        if (view.getId() == com.dandanaixc.androie.R.id.iv_share) {
            ActivityShare.start(getActivity(), null, -1, "config.share.setting.me");
        }
        if (view.getId() == com.dandanaixc.androie.R.id.mine_points_redeem_btn) {
            // Unlike the other login-gated actions, this one calls startLogin directly rather than
            // startLoginIfNeeded, and it sends no prompt text.
            if (!UserProvider.getInstance().isLogin()) {
                LoginHelper.startLogin(getActivity());
                return;
            }
            IntegralCenterActivity.Companion.launch(getActivity());

        }

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Every menu row layout must contain tv_name and iv_icon, or the lookups return null and the
     * setters throw. The icon is set as a background, not as image content.
     */
    private void bindMenuItem(View view, int stringId, int picId) {
        TextView textView = view.findViewById(com.dandanaixc.androie.R.id.tv_name);
        ImageView imageView = view.findViewById(com.dandanaixc.androie.R.id.iv_icon);

        textView.setText(stringId);
        imageView.setBackgroundResource(picId);
        view.setOnClickListener(this);
    }

    private void showClearCacheDialog() {
        //确认对话框
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitleText("温馨提示");
        confirmDialog.setMessage("清除缓存后，所有正在下载和完成下载的视频和记录都会被删除，你确定要清除吗？");
        confirmDialog.setConfirmText("确认清理");
        confirmDialog.show();

        // The listener is attached after show(). The result is only delivered when the user picks
        // an answer, so the order does not lose a response.
        confirmDialog.setListener(isConfirm -> onClearConfirmed(confirmDialog,isConfirm));


    }

    /**
     * Static so the background work holds no reference to the fragment. The dialog is dismissed
     * whether or not the user confirmed, and only a confirm starts the clear.
     */
    private static void onClearConfirmed(ConfirmDialog confirmDialog, boolean isConfirm) {
        if (isConfirm) {
            ToastUtils.show("正在后台清理");
            BackgroundExecutor.getInstance().execute(()->clearCache());

        }
        confirmDialog.dismiss();
    }

    /**
     * Runs off the UI thread. Download tasks and the record store are cleared before their
     * directories are deleted, so nothing is still tracking the files being removed. The thunder
     * provider step is skipped if the service is not registered.
     */
    private static void clearCache() {
        IThunderProvider thunderProvider = (IThunderProvider) ServiceLocator.getInstance().getService(IThunderProvider.class);
        if (thunderProvider != null) {
            thunderProvider.deleteAllTask();
        }
        DownloadRecordStore.clear(null);
        AriaDownloadHandler.getInstance().removeAllTasks();

        FileDeleter.delete(new File(StoragePaths.getDownloadDir()), false);
        FileDeleter.delete(new File(StoragePaths.getCacheDir()), false);
        FileDeleter.delete(new File(StoragePaths.getImageDir()), false);
        FileDeleter.delete(new File(StoragePaths.getTempDir()), false);
        // The success toast goes through BackgroundExecutor2, the same poster renderHistoryData
        // uses for its view updates.
        BackgroundExecutor2.getInstance().post(()->showClearSuccess());
    }
    private static void showClearSuccess() {
        ToastUtils.show("清理成功！");
    }

    /**
     * Whether the remote sync succeeds or fails, the list is then filled from the local store, so
     * offline users still see their local history.
     */
    private void loadHistoryRecords() {
        LogUtil.debug("loadHistoryRecords ... ");
        HistoryRepository.syncRemote(UserProvider.getInstance().getUsername(), new BaseObserver() {
            @Override
            public void onSuccess(Object res) throws Throwable {
                LogUtil.debug("loadHistoryRecords onSuccess ... ");
                loadLocalHistoryRecords();
            }

            @Override
            public boolean onFailure(Throwable e) {
                LogUtil.debug("loadHistoryRecords onFailure ... ");
                loadLocalHistoryRecords();
                // The local load is started before the super call, so it runs whatever super
                // returns.
                return super.onFailure(e);
            }
        });
    }

    private void loadLocalHistoryRecords() {
        LogUtil.debug("loadLocalHistoryRecords ... ");
        // Requests records with arguments 0 and 10 and hands the result list to renderHistoryData.
        HistoryRepository.queryLocal(0, 10, new HistoryRepository.QueryCallback() {
            @Override
            public void onResult(List<WatchRecord> records) {
                LogUtil.debug("loadLocalHistoryRecords onSuccess ... ");
                renderHistoryData(records);
            }
        });
    }

    private void renderHistoryData(List<WatchRecord> items) {
        LogUtil.debug("renderHistoryData ... ");
        // View changes are posted through BackgroundExecutor2 because the query callback is not
        // known to run where views may be touched.
        BackgroundExecutor2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // A null or empty result hides the whole strip instead of showing an empty list.
                // Any other result makes it visible and replaces the adapter's items.
                if (items == null || items.size() == 0) {
                    LogUtil.debug("renderHistoryData run...2 ");
                    binding.historyRecycler.setVisibility(View.GONE);

                } else {
                    binding.historyRecycler.setVisibility(View.VISIBLE);
                    LogUtil.debug("renderHistoryData run...1 ");
                    historyAdapter.setItems(items);
                }

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the page is shown again, it reapplies the theme's status bar style and
        // preloads ads, since another tab may have changed the style.
        if (!hidden) {
            setStatusBarDark(isStatusBarDark());

            RewardManager.getInstance().preload(getActivity());
        }

    }

    private boolean isStatusBarDark() {
        return ThemeResolver.getInstance().getBoolean(com.dandanaixc.androie.R.bool.mine_status_bar_dark);
    }

    @Override
    public void onPlaybackEvent(PlaybackEvent event) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, the task power check runs, the status bar style is reapplied, and
        // points are refreshed.
        IntegralTaskManager.Companion.obtain().checkPower(null);
        setStatusBarDark(isStatusBarDark());
        refreshPoints();
    }

    private void refreshPoints() {
        // Logged-out users see "--" and no request is made.
        if (!UserProvider.getInstance().isLogin()) {
            binding.pointsNumText.setText("--");
            return;
        }

        ApiClient.getInstance().getPointsInfo(new ApiCallback<PointsInfo>() {
            @Override
            public void onSuccess(PointsInfo data) {
                super.onSuccess(data);
                // The response can arrive after the views are gone, so the callback checks binding
                // and the points view before writing.
                if (binding == null || binding.pointsNumText == null) {
                    return;
                }
                binding.pointsNumText.setText(String.valueOf(data.getPoints()));
            }
        });
    }

    @Override
    public void onFirstInvisible() {
        super.onFirstInvisible();

        // This method can run from onStart before initData has built the cache.
        if (binding == null) {
            return;
        }
        onDanmuEvent(null);
        // Consumes the pending flag. For example, the first start loads local history and clears
        // the flag, and a later type 6 event that arrives while hidden sets the flag again so the
        // next start reloads.
        if (firstLoad) {
            firstLoad = false;
            loadLocalHistoryRecords();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadMsgEvent(UnreadMsgEvent event) {
        updateUnreadBadge();
    }

    /**
     * Looks up each view once from the page root so other methods reach them as fields. A lookup
     * whose id is absent from the layout stays null.
     */
    static class MineViews {
        ImageView supportIcon;
        RecyclerView itemsRecycler;
        ImageView thumbImage;
        TextView nameText;
        TextView idText;
        TextView vipButtonText;
        ImageView vipButtonIcon;
        TextView balanceText;
        LinearLayout playTab;
        TextView playCountText;
        LinearLayout downTab;
        TextView downCountText;

        LinearLayout signTab;
        TextView signText;
        TextView signNameText;

        LinearLayout feedbackTab;
        View msgIcon;
        View msgDot;
        private View moreFunctionLayout;
        View downloadLayout;
        View favoriteLayout;
        RelativeLayout recordLayout;
        View qrcodeLayout;
        View feedbackLayout;
        TextView newMsgText;
        View infoLayout;
        private RecyclerView historyRecycler;
        ViewGroup adContainer;
        TextView pageItemsTitle;
        View settingIcon;
        private final LinearLayout vipContainer;
        TextView pointsNumText;
        Button pointsRedeemButton;
        View scanIcon;
        TextView vipText;

        MineViews(View view) {
            supportIcon = view.findViewById(com.dandanaixc.androie.R.id.iv_support);
            itemsRecycler = view.findViewById(com.dandanaixc.androie.R.id.gl_dynamic_items);
            thumbImage = view.findViewById(com.dandanaixc.androie.R.id.iv_thumb);
            nameText = view.findViewById(com.dandanaixc.androie.R.id.tv_name);
            idText = view.findViewById(com.dandanaixc.androie.R.id.tv_id);
            vipButtonText = view.findViewById(com.dandanaixc.androie.R.id.tv_btn_vip);
            vipButtonIcon = view.findViewById(com.dandanaixc.androie.R.id.iv_btn_vip);
            balanceText = view.findViewById(com.dandanaixc.androie.R.id.tv_balance);
            // The names do not follow the id numbers: playTab is layout_tab_1, feedbackTab is
            // layout_tab_2, downTab is layout_tab_3 and signTab is layout_tab_4.
            playTab = view.findViewById(com.dandanaixc.androie.R.id.layout_tab_1);
            playCountText = view.findViewById(com.dandanaixc.androie.R.id.tv_play_count);
            downTab = view.findViewById(com.dandanaixc.androie.R.id.layout_tab_3);
            downCountText = view.findViewById(com.dandanaixc.androie.R.id.tv_down_count);
            signTab = view.findViewById(com.dandanaixc.androie.R.id.layout_tab_4);
            signText = view.findViewById(com.dandanaixc.androie.R.id.tv_sign);
            signNameText = view.findViewById(com.dandanaixc.androie.R.id.tv_sign_name);
            feedbackTab = view.findViewById(com.dandanaixc.androie.R.id.layout_tab_2);
            msgIcon = view.findViewById(com.dandanaixc.androie.R.id.iv_msg);
            msgDot = view.findViewById(com.dandanaixc.androie.R.id.v_msg);
            moreFunctionLayout = view.findViewById(com.dandanaixc.androie.R.id.ll_more_function);
            downloadLayout = view.findViewById(com.dandanaixc.androie.R.id.layout_download);
            favoriteLayout = view.findViewById(com.dandanaixc.androie.R.id.layout_favorite);
            recordLayout = view.findViewById(com.dandanaixc.androie.R.id.layout_record);
            qrcodeLayout = view.findViewById(com.dandanaixc.androie.R.id.layout_qrcode);
            feedbackLayout = view.findViewById(com.dandanaixc.androie.R.id.layout_feedback);
            newMsgText = view.findViewById(com.dandanaixc.androie.R.id.tv_new_msg);
            infoLayout = view.findViewById(com.dandanaixc.androie.R.id.layout_info);
            historyRecycler = view.findViewById(com.dandanaixc.androie.R.id.history_recycle_view);
            adContainer = view.findViewById(com.dandanaixc.androie.R.id.ad_feed_content);
            pageItemsTitle = view.findViewById(com.dandanaixc.androie.R.id.tv_page_items_title);
            settingIcon = view.findViewById(com.dandanaixc.androie.R.id.iv_setting);
            vipContainer = view.findViewById(com.dandanaixc.androie.R.id.mine_vip_container);
            pointsNumText = view.findViewById(com.dandanaixc.androie.R.id.mine_points_num);
            pointsRedeemButton = view.findViewById(com.dandanaixc.androie.R.id.mine_points_redeem_btn);
            scanIcon =  view.findViewById(com.dandanaixc.androie.R.id.mine_scan);
            vipText = view.findViewById(com.dandanaixc.androie.R.id.mine_vip_text);
        }
    }


    /**
     * Inner class so it can use the fragment's context and binding. It must only be created after
     * initData has set binding.
     */
    private class PageItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText;
        private ImageView iconView;
        private MyPageConfig.PageItem item;
        private int position;

        public PageItemViewHolder() {
            // Inflated against the grid so it gets the right layout params, with attach set to
            // false because RecyclerView adds the view itself.
            super(LayoutInflater.from(getContext()).inflate(com.dandanaixc.androie.R.layout.my_page_item, binding.itemsRecycler, false));
            nameText = itemView.findViewById(com.dandanaixc.androie.R.id.tv_name);
            iconView = itemView.findViewById(com.dandanaixc.androie.R.id.iv_icon);
            itemView.setOnClickListener(this);
        }

        /**
         * Keeps the item so the one click listener set in the constructor opens whatever entry the
         * holder currently shows after being recycled.
         */
        public void bind(MyPageConfig.PageItem item, int position) {
            this.item = item;
            this.nameText.setText(item.getName());
            ImageLoader.load(this.iconView, item.getPicUrl());
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Routing uses the item's param value, not its name or picture.
            LinkOpener.routeUri(requireContext(), item.getParam());
        }
    }

    public class HorizontalRecyclerViewAdapter extends RecyclerView.Adapter<HorizontalRecyclerViewAdapter.ViewHolder> {
        /**
         * The adapter keeps its own list. setItems copies the entries in, so later changes to the
         * caller's list do not affect it.
         */
        private List<WatchRecord> items = new ArrayList();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(com.dandanaixc.androie.R.layout.record_movie_card_horizontal, null);
            return new ViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            WatchRecord history = items.get(position);
            holder.titleText.setText(history.getTitle());
            // Corners are rounded to the size of the movie_image_radius_s dimension. The default
            // avatar drawable is passed as the fallback image.
            ImageLoader.loadRounded(holder.thumbView, history.getCoverUrl(), (int) getResources().getDimension(com.dandanaixc.androie.R.dimen.movie_image_radius_s), com.dandanaixc.androie.R.drawable.mine_default_avatar);
            holder.thumbView.setDisableAll(true);
            // The record's progress value is formatted for display.
            String info = DurationFormatter.formatDuration(history.getProgress());
            holder.infoText.setText(info);

            // The listener is replaced on every bind and captures this position's record, so a
            // recycled card opens the record it currently shows.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Prefers the stored drama JSON, which opens the detail page with full
                        // data. If that parses to null or throws, it falls back to opening by
                        // movie id.
                        DramaBean dramaBean = JsonParser.getInstance().fromJson(history.getDramaJson(), DramaBean.class);
                        if (dramaBean == null) {
                            PlayDetailActvity.startById(FragmentMine.this.getContext(), history.getMovieId());
                        } else {
                            PlayDetailActvity.startWithDrama(FragmentMine.this.getContext(), dramaBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        PlayDetailActvity.startById(FragmentMine.this.getContext(), history.getMovieId());
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Clears and then copies, so the old entries never mix with the new ones. The full notify
         * rebinds every visible card.
         */
        public void setItems(List<WatchRecord> list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout itemLayout;
            MovieImageView thumbView;
            TextView titleText;
            TextView infoText;

            /**
             * The card layout must contain these four ids. A missing id leaves a null field that
             * onBindViewHolder would then use.
             */
            public ViewHolder(View view) {
                super(view);
                itemLayout  = view.findViewById(com.dandanaixc.androie.R.id.item_ly);
                thumbView = view.findViewById(com.dandanaixc.androie.R.id.iv_thumb);
                titleText = view.findViewById(com.dandanaixc.androie.R.id.tv_name);
                infoText = view.findViewById(com.dandanaixc.androie.R.id.tv_info);
            }
        }
    }
}
