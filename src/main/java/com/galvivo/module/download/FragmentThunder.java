/*
 * Lists download tasks from IThunderProvider under two tabs: tabType 1 shows tasks whose status is
 * not 2, and tabType 2 shows tasks with status 2. Every refresh goes through reloadTasks, which
 * runs run() on a new thread to fill the tasks field and then sends a WeakHandler message;
 * handleMessage asks listHelper to load, and parseData turns the tasks field into cards. Edit mode
 * flips only on an ItemLongPressEvent of type 0 from EventBus, which updates every card and opens
 * or closes the selection drawer. Single deletes go through a confirm dialog; batch deletes act on
 * the selected cards.
 */
package com.galvivo.module.download;

import com.dandanaixc.androie.R;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.galvivo.MainTabActivity;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.BaseListHelper;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.views.ConfirmDialog;
import com.galvivo.views.LayoutStorageInfo;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.AbsStatefulLayout;
import com.galvivo.views.widgets.ToastUtils;
import com.galvivo.views.widgets.drawer.DrawerView;

import app.task.TaskInfo;

import i6.BtDownloadEvent;
import event.ItemLongPressEvent;

import java.util.ArrayList;
import java.util.List;

import app.tab.CardFactories;
import app.tab.TabFactory;

import app.display.StatusBarUtils;

import utils.CollectionUtils;
import o7.GsonFactory;
import utils.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.DrawerStateListener;

import app.module.ServiceLocator;

import app.helper.AppContext;
import app.helper.PrefsHelper;
import app.helper.WeakHandler;

/**
 * Runnable provides the background query, WeakHandler.MessageCallback the hand-back, and
 * u4.DataListener the DataObserver registration.
 */
public class FragmentThunder extends BaseListFragment implements View.OnClickListener, Runnable, WeakHandler.MessageCallback, u4.DataListener {
    private ViewHolder views;
    private boolean editMode = false;
    private IThunderProvider thunderProvider;
    /**
     * Written by run on worker threads and by deleteSelectedTasks on the main thread; read by
     * parseData.
     */
    private List<TaskInfo> tasks;
    private WeakHandler handler;
    private Gson gson;

    /**
     * 1 selects unfinished tasks. In run, any other value queries status 2, as tab 2 does.
     */
    private int tabType = 1; // 默认待完成
    //调整item下边距
    public DrawerStateListener selectionListener = new DrawerStateListener() {
        @Override
        public void onOpened(View v) {
            if (editMode) {
                updateLayoutMargin();
                views.editButton.setSelected(true);
            }
        }

        @Override
        public void onClosed(View v) {
            if (!editMode) {
                updateLayoutMargin();
                views.editButton.setSelected(false);
            }
        }
    };

    public static void start(Context context) {
        CommonFragmentActivity.startFragment(context, FragmentThunder.class);
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public void initView() {
        // initView must run before any reload, because it creates the handler and the provider
        // that run and refreshCounts use.
        views = new ViewHolder(getContentView());
        // When embedded in MainTabActivity, the back button and storage info are hidden.
        if (getActivity() instanceof MainTabActivity) {
            views.layoutBack.setVisibility(View.GONE);
            views.storageInfo.setVisibility(View.GONE);
        }
        // Top padding clears the status bar and bottom padding clears the host activity's tab bar.
        getContentView().setPadding(0, StatusBarUtils.getStatusBarHeight(AppContext.getContext()), 0, TabFactory
                .getActivityTabHeight(getActivity()));
        thunderProvider = ((IThunderProvider) ServiceLocator.getInstance().getService(IThunderProvider.class));
        handler = new WeakHandler(this);
        gson = GsonFactory.create();
        // Paired with the unregister calls in onDestroy, as is the DataObserver registration
        // below.
        EventBus.getDefault().register(this);
        views.drawerView.setOnClickListener(this);
        views.layoutBack.setOnClickListener(this);
        views.editButton.setOnClickListener(this);
        views.addButton.setOnClickListener(this);
        views.selectAllButton.setOnClickListener(this);
        views.deleteButton.setOnClickListener(this);

        views.subTitle1.setOnClickListener(this);
        views.subTitle2.setOnClickListener(this);

        views.selectAllButton.setOnClickListener(this);
        u4.DataObserver.getInstance().register(this, listHelper);
        ((SimpleItemAnimator) views.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        handleIntentData();
        // refreshCounts also starts the first task load.
        refreshCounts();
    }

    /**
     * The json argument is never read. Cards come from the tasks field filled by run.
     */
    @Override
    public List<CardItem> parseData(String json) {
        List<CardItem> data = new ArrayList<>();
        // A local copy keeps the loop on one list even if run reassigns the field meanwhile.
        List<TaskInfo> tasks = this.tasks;
        if (tasks == null) return data;
        for (int i = 0; i < tasks.size(); i++) {
            DramaBean dramaBean = null;
            String dramaJson = tasks.get(i).getJson();
            try {
                dramaBean = JsonParser.getInstance().fromJson(dramaJson,DramaBean.class);
            } catch (Exception e) {
                // A parse exception yields an empty DramaBean, so such a task still gets card type
                // 21.
                dramaBean = new DramaBean();
            }
            // Only a null parse result gives type 23; every non-null bean gives 21.
            if (dramaBean == null){
                data.add(new CardItem(23, tasks.get(i)));
            }else {
                data.add(new CardItem(21, tasks.get(i)));
            }
            // data is never empty after the add, so the card just added always takes the current
            // editMode.
            if (!CollectionUtils.isEmpty(data)) {
                CardItem cardItem = data.get(data.size() - 1);
                cardItem.setEditable(editMode);
            }
        }
        return data;
    }

    @Override
    public boolean enableRefresh() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactories.getDefault();
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_thunder;
    }

    public void updateLayoutMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) views.statefulLayout.getLayoutParams();

        float marginBottom = getResources().getDimension(R.dimen.favorite_margin_bottom);
        float marginHight = getResources().getDimension(R.dimen.storage_layout_hight);
        int diff = (int) (marginBottom - marginHight);
        // In edit mode the margin is (favorite_margin_bottom - storage_layout_hight) minus dp *
        // 10, truncated. For example, 60 - 20 = 40 and dp 3 give 40 - 30 = 10; outside edit mode
        // it is 0.
        params.bottomMargin = editMode ? (int) (diff - dp * 10) : 0;
        views.statefulLayout.setLayoutParams(params);
    }

    @Override
    public void handleMessage(Message msg) {
        // The message's what value (-1 from run) is not checked; any message reloads the list.
        listHelper.loadData(null, true);
    }

    static class ViewHolder {
        LinearLayout layoutBack;
        TextView title;
        TextView unreadCount;
        ImageView addButton;
        ImageView editButton;
        RelativeLayout titleLayout;
        TextView subTitle1;
        TextView subTitle2;
        TextView finishCount;
        RelativeLayout subTitleLayout;
        LayoutStorageInfo storageInfo;
        StatefulLayout statefulLayout;
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        TextView selectAllButton;
        TextView deleteButton;
        DrawerView drawerView;

        ViewHolder(View view) {
            layoutBack = view.findViewById(R.id.layout_back);
            title = view.findViewById(R.id.tv_title);
            addButton = view.findViewById(R.id.iv_add);
            editButton = view.findViewById(R.id.iv_edit);
            titleLayout = view.findViewById(R.id.layout_title);
            subTitle1 = view.findViewById(R.id.tv_sub_title_1);
            subTitle2 = view.findViewById(R.id.tv_sub_title_2);
            subTitleLayout = view.findViewById(R.id.layout_sub_title);
            storageInfo = view.findViewById(R.id.layout_storage_info);
            recyclerView = view.findViewById(R.id.recycler_view);
            refreshLayout = view.findViewById(R.id.layout_refresh);
            statefulLayout = view.findViewById(R.id.layout_state);
            selectAllButton = view.findViewById(R.id.tv_btn_all);
            deleteButton = view.findViewById(R.id.tv_btn_delete);
            drawerView = view.findViewById(R.id.drawer_view);
            unreadCount = view.findViewById(R.id.tv_unread_count);
            finishCount = view.findViewById(R.id.tv_finish_count);
        }
    }

    /**
     * 刷新未读数与已完成数，并重新加载任务
     */
    public void refreshCounts() {
        // 未观看数
        int unreadNum =  PrefsHelper.getInstance().getInt("download_finish_unread_count", 0);
        if (unreadNum <= 0) {
            views.unreadCount.setVisibility(View.GONE);
        } else  {
            views.unreadCount.setVisibility(View.VISIBLE);
        }
        views.unreadCount.setText(""+unreadNum);
        // 已完成数
        int finishNum = thunderProvider.queryDownloadCount(2);
        views.finishCount.setText(""+finishNum);

        // 刷新数据
        reloadTasks();
    }

    @Override
    public void onItemEvent(int actionType, Object data, AbsCardItemView view) {
        // Only action 0 is handled: it asks for confirmation, and deleteTask receives the user's
        // choice.
        if (actionType == 0) {
            TaskInfo task = (TaskInfo) data;
            ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setTitleText("删除提示");
            dialog.setMessage("确认删除“" + task.getTitle() + "”?");
            dialog.setListener(confirm -> deleteTask(task, dialog, confirm));
            dialog.show();
        }
    }

    /**
     * Each call starts a new thread. run is synchronized, so overlapping reloads query one at a
     * time, each ending with its own handler message.
     */
    public void reloadTasks() {
        new Thread(this).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBtDownloadEvent(BtDownloadEvent event) {
        reloadTasks();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_back) {
            getActivity().finish();
        }
        if (v.getId() == R.id.iv_edit) {
            // The edit toggle goes through EventBus, so onEditEvent here, like any other
            // subscriber, sees the change.
            EventBus.getDefault().post(new ItemLongPressEvent(0));
        }
        if (v.getId() == R.id.iv_add) {
            r7.ThunderRouter.showAddTask(getActivity());
        }
        if (v.getId() == R.id.tv_btn_all) {
            //全选
            views.selectAllButton.setSelected(!views.selectAllButton.isSelected());
            for (int i = 0; i < getDataList().size(); i++) {
                getDataList().get(i).setSelected(views.selectAllButton.isSelected());
            }
            views.selectAllButton.setText(views.selectAllButton.isSelected() ? "全不选" : "全选");
            notifyDataSetChanged();
        }
        if (v.getId() == R.id.tv_sub_title_1) {
            switchTab(1);
        }
        if (v.getId() == R.id.tv_sub_title_2) {
            // Opening the finished tab zeroes the unread counter, so refreshCounts hides the
            // badge. Both switchTab and refreshCounts start a reload.
            switchTab(2);
            // 清理未读数量
            PrefsHelper.getInstance().putInt("download_finish_unread_count", 0);
            refreshCounts();
        }
        if (v.getId() == R.id.tv_btn_delete) {
            deleteSelectedTasks();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        u4.DataObserver.getInstance().unregister(this, listHelper);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(ItemLongPressEvent event) {
        // Only type 0 toggles. Every card's editable flag follows editMode, and the drawer
        // callbacks then adjust the margin and the edit button.
        if (event.type == 0) {
            editMode = !editMode;
            for (int i = 0; i < getDataList().size(); i++) {
                getDataList().get(i).setEditable(editMode);
            }
            notifyDataSetChanged();
            if (editMode) {
                views.drawerView.open(selectionListener);
            } else {
                views.drawerView.close(selectionListener);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadTasks();
    }

    @Override
    public synchronized void run() {
        // tabType is read when the query runs, so a tab switch during a query is covered by the
        // reload that switchTab starts.
        if (tabType == 1) {
            // 待完成
            tasks = thunderProvider.queryTaskByExceptStatus(2);
        } else {
            // 已完成
            tasks = thunderProvider.queryTaskByStatus(2);
        }

        handler.sendEmptyMessage(-1);
    }

    /**
     * Collects the task ids of selected cards; with none selected, it only shows a toast.
     */
    private void deleteSelectedTasks() {
        List<String> taskIds = new ArrayList<>();
        for (int i = 0; i < getDataList().size(); i++) {
            if (getDataList().get(i).isSelected()) {
                taskIds.add(((TaskInfo) getDataList().get(i).getData()).getTaskId());
            }
        }
        if (taskIds.isEmpty()) {
            ToastUtils.show("您还没选中要删除项!");
        } else {
            listHelper.showState(AbsStatefulLayout.State.PROGRESS);
            // Each task is stopped one by one, then all are deleted in one batch call,
            // synchronously on the main thread.
            for (String taskId : taskIds) thunderProvider.stopTask(taskId);
            thunderProvider.delete(taskIds);
            ToastUtils.show("删除成功!");
            // Posting this event flips editMode through onEditEvent and closes the drawer when
            // edit mode was on.
            EventBus.getDefault().post(new ItemLongPressEvent(0));
            // 刷新数据
            tasks = thunderProvider.queryTask();
            reloadTasks();
            listHelper.showState(AbsStatefulLayout.State.CONTENT);
        }
    }

    private void handleIntentData() {
        // Only an intent carrying a data URI is routed, as a string, to ThunderRouter.openLink.
        if (getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
            String uri = getActivity().getIntent().getData().toString();
            r7.ThunderRouter.openLink(getActivity(), uri);
        }
    }

    private void deleteTask(TaskInfo task, ConfirmDialog dialog, boolean confirm) {
        // On confirm, the task is stopped before deletion and the list reloads. The dialog is
        // dismissed either way.
        if (confirm) {
            thunderProvider.stopTask(task.getTaskId());
            List<String> taskIds = new ArrayList<>();
            taskIds.add(task.getTaskId());
            thunderProvider.delete(taskIds);
            // 刷新数据
            reloadTasks();
        }
        dialog.dismiss();
    }

    private void switchTab(int type) {
        tabType = type;
        views.subTitle1.setSelected(tabType == 1);
        views.subTitle2.setSelected(tabType == 2);
        // The active tab gets colorTabChecked; the inactive one gets the colour for the numeric
        // resource id.
        views.subTitle1.setTextColor(getResources().getColor(tabType == 1 ? R.color.colorTabChecked : 2131099805));
        views.subTitle2.setTextColor(getResources().getColor(tabType == 2 ? R.color.colorTabChecked : 2131099805));
        reloadTasks();
    }
}
