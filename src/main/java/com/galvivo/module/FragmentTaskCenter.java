/*
 * Shows the daily task list as one refreshable page of cards grouped under type headings, below a
 * header with the coin total, today's points, their cash value and a sign-in button. parseData
 * turns the server reply into heading and task cards and also hands the sorted tasks to
 * TaskHelper, whose today-points figure refreshPoints then reads. refreshPoints runs after each
 * load or refresh, on sign-in events and on first becoming invisible. The list reloads from page 1
 * on resume, on first becoming invisible and on every TaskChangeEvent.
 */
package com.galvivo.module;

import android.content.Context;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dandanaixc.androie.R;
import com.galvivo.MainTabActivity;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.module.invite.ActivityInviteDetail;
import com.galvivo.module.personal.ActivityBalance;
import com.galvivo.module.task.TaskHeaderView;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.request.net.data.CashConfig;
import com.galvivo.request.net.data.RespTask;
import com.galvivo.request.net.data.RespTaskList;
import com.galvivo.request.utils.EpisodeUtils;
import com.galvivo.views.SignInDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.TextDrawableView;
import com.galvivo.views.widgets.ToastUtils;

import event.SignEvent;
import event.TaskChangeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.tab.CardFactories;
import app.tab.TabFactory;

import app.display.StatusBarUtils;

import utils.CollectionUtils;
import utils.DurationFormatter;
import utils.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.helper.AppContext;
import app.helper.SpacingHelper;
import app.helper.WeakHandler;

public class FragmentTaskCenter extends BaseListFragment implements WeakHandler.MessageCallback {
    /**
     * Holds the looked-up header views; stays null until initViews runs, which refreshPoints and
     * onFirstInvisible check for.
     */
    private TaskCenterViews views;

    @Override
    public void initViews() {
        views = new TaskCenterViews(getRootView());

        // Top padding of the status bar height keeps the header below the system bar, and bottom
        // padding of the tab bar height keeps the list clear of the host's tabs.
        views.headerLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(AppContext.getContext()), 0, 0);
        getRootView().setPadding(0, 0, 0, TabFactory.getActivityTabHeight(getActivity()));

        // The in-page title bar with its back button is shown only when the host is not
        // MainTabActivity, for example when opened through start.
        views.titleLayout.setVisibility(getActivity() instanceof MainTabActivity ? View.GONE : View.VISIBLE);

        views.signButton.setOnClickListener(this::onSignClick);

        views.headerLayout.setOnClickListener(this::onInviteClick);

        views.withdrawButton.setOnClickListener(this::onBalanceClick);

        // Registered here and unregistered in onDestroy, so the event handlers below can fire only
        // between those two calls.
        EventBus.getDefault().register(this);

        // A cash rate of zero or less hides the withdraw entry.
        if (CashConfig.getInstance().getCashRate() <= 0)
            views.withdrawButton.setVisibility(View.GONE);

        views.backButton.setOnClickListener(this::onBackClick);
    }

    private void onSignClick(View v) {
        signIn();
    }

    private void onInviteClick(View view) {
        ActivityInviteDetail.start(getContext());
    }

    private void onBalanceClick(View view) {
        ActivityBalance.start(getContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_center;
    }

    /**
     * Orders tasks by ascending type; for types 3 and 1 it returns 2, putting the type 1 task
     * first.
     */
    private static int compareTasksForSort(RespTask a, RespTask b) {
        return a.getType() - b.getType();
    }

    /**
     * Uses the same type key as the sort, so tasks this comparator treats as equal already sit
     * next to each other when grouping starts.
     */
    private static int compareTasksForGroup(RespTask a, RespTask b) {
        return a.getType() - b.getType();
    }

    @Override
    public List<CardItem> parseData(String json) {
        // Returns null when the reply cannot be parsed, its code is not 200 or it carries no task
        // list; otherwise it returns the built card list.
        RespTaskList resp = JsonParser.getInstance().fromJson(json, RespTaskList.class);

        if (resp != null) {
            if (resp.getCode() == 200 && resp.getData() != null) {
                // Sorting comes before the hand-off to TaskHelper, so the list passed there is
                // already in type order.
                Collections.sort(resp.getData(), (lhs, rhs) -> compareTasksForSort(lhs, rhs));

                TaskHelper.getInstance().setTasks(resp.getData());

                List<List<RespTask>> group = CollectionUtils
                        .group(resp.getData(), (lhs, rhs) -> compareTasksForGroup(lhs, rhs));

                // For each group a card of view type 47 with the type name of its first task comes
                // first, then one card of type 46 per task; groups of one and two tasks give five
                // cards.
                List<CardItem> datas = new ArrayList<>();

                for (int i = 0; i < group.size(); i++) {
                    CardItem cardItem = new CardItem(47,
                            TaskHelper.getTypeName(group.get(i).get(0).getType()));
                    datas.add(cardItem);

                    for (int j = 0; j < group.get(i).size(); j++) {
                        CardItem itemCard = new CardItem(46, group.get(i).get(j));
                        datas.add(itemCard);
                    }
                }

                return datas;
            }
        }
        return null;
    }

    @Override
    public String getRequestUrl() {
        return "api/task/getMyDailyTaskList.do";
    }

    @Override
    public View getHeaderView() {
        return new TaskHeaderView(getContext());
    }

    /**
     * With load-more turned off, a page size of 100 means the whole task list is expected in a
     * single request.
     */
    @Override
    public int getPageSize() {
        return 100;
    }

    /**
     * Refreshes the header after each load, so it reflects the points TaskHelper received from
     * parseData.
     */
    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        refreshPoints();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshPoints();
    }

    public static void start(Context context) {
        CommonFragmentActivity.startFragment(context, FragmentTaskCenter.class);
    }

    /**
     * showIfNeeded returning false is taken to mean the user has already signed in today, so only
     * a toast is shown.
     */
    private void signIn() {
        if (!SignInDialog.showIfNeeded(getActivity())) {
            ToastUtils.show("您今天已签到！");
        }
    }


    /**
     * 刷新积分明细
     */
    private void refreshPoints() {
        // Does nothing until initViews has created views, since events and lifecycle callbacks can
        // reach this first.
        if (null == views) {
            return;
        }
        // The coin total comes from SpacingHelper, while today's points and their cash value come
        // from TaskHelper.
        views.pointTotal.setText("总金币 " + DurationFormatter.formatCount(SpacingHelper.getBalance()));
        views.pointValue.setText("+" + TaskHelper.getInstance().getTodayPoints());
        views.cashMsg.setText(Html.fromHtml(String.format(getResources().getString(R.string.user_cash_msg),
                EpisodeUtils.toCash(TaskHelper.getInstance().getTodayPoints()))));
        // The sign button is selected only while the user has not yet signed in.
        if (SpacingHelper.isSignedIn()) {
            views.signMsg.setText("签到成功");
            views.signButton.setSelected(false);
        } else {
            views.signMsg.setText("点击签到");
            views.signButton.setSelected(true);
        }
    }

    /**
     * Any task change reloads page 1 in the same way as onResume.
     */
    @Subscribe
    public void onTaskChangeEvent(TaskChangeEvent event) {
        listHelper.loadPage(1, true);
    }

    /**
     * A sign-in only updates the header; the task list is not reloaded.
     */
    @Subscribe
    public void onSignEvent(SignEvent event) {
        refreshPoints();
    }

    /**
     * The header refresh is attempted in any case, but the list reload runs only once views exist.
     */
    @Override
    public void onFirstInvisible() {
        super.onFirstInvisible();
        refreshPoints();
        if (views != null) {
            listHelper.loadPage(1, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        listHelper.loadPage(1, true);
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactories.getInstance();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus to match the registration in initViews.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Looks up each header and list view once from the root view; it is an inner class, created
     * only in initViews.
     */
    class TaskCenterViews {
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        StatefulLayout stateLayout;

        TextView withdrawButton;
        ImageView signButton;
        TextView signMsg;

        ImageView backButton;

        TextView pointTitle;
        TextView pointValue;
        TextView pointMsg;
        TextDrawableView pointTotal;

        TextView cashMsg;

        View dividerLine;

        RelativeLayout headerLayout;
        RelativeLayout titleLayout;

        TaskCenterViews(View v) {
            recyclerView = v.findViewById(R.id.recycler_view);
            refreshLayout = v.findViewById(R.id.layout_refresh);
            signButton = v.findViewById(R.id.iv_sign_btn);
            signMsg = v.findViewById(R.id.tv_sign_msg);
            backButton = v.findViewById(R.id.iv_back);
            pointTitle = v.findViewById(R.id.tv_point_title);
            pointValue = v.findViewById(R.id.tv_point_value);
            pointMsg = v.findViewById(R.id.tv_point_msg);
            cashMsg = v.findViewById(R.id.tv_cash_msg);
            dividerLine = v.findViewById(R.id.view_line);
            pointTotal = v.findViewById(R.id.tv_point_total);
            headerLayout = v.findViewById(R.id.layout_header);
            stateLayout = v.findViewById(R.id.layout_state);
            withdrawButton = v.findViewById(R.id.tv_withdraw);
            titleLayout = v.findViewById(R.id.layout_title);
        }
    }

    /**
     * Closes the whole host activity, not just this fragment.
     */
    private void onBackClick(View v) {
        getActivity().finish();
    }

}
