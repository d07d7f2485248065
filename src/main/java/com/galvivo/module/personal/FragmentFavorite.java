/*
 * Shows the logged-in user's favorites as a grid of cards fetched in a single request, and lets
 * the user switch into an edit mode to select and delete entries. Edit mode is one boolean,
 * flipped only by an ItemLongPressEvent of type 0 handled on the main thread. The edit icon posts
 * that event instead of toggling directly, so every toggle goes through the same subscriber. A
 * toggle marks every card editable and opens or closes the drawer, whose callbacks then set the
 * list margin and the icon state. Deleting joins the favorite ids of the selected cards, calls the
 * delete API and reloads page 1 on success.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dandanaixc.androie.R;
import com.google.gson.Gson;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.adv.views.AdvDialog;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.FavoriteListResponse;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.request.utils.EpisodeUtils;
import com.galvivo.user.UserProvider;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.util.ArrayList;
import java.util.List;

import app.helper.AppContext;
import app.helper.LoginHelper;
import app.helper.ScreenLayout;
import app.tab.CardFactories;

import event.ItemLongPressEvent;

import json.GsonHelper;

import listener.DrawerStateListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentFavorite extends BaseListFragment implements View.OnClickListener {
    private FavoriteViews views;
    /**
     * True while cards show selection controls; parseData copies it onto newly loaded cards, so a
     * reload during editing keeps the controls visible.
     */
    private boolean editMode = false;
    private Gson gson;
    /**
     * Each callback acts only when editMode agrees with the drawer's new state, so a callback that
     * arrives after the mode has flipped again leaves the margin and icon alone.
     */
    public DrawerStateListener drawerStateListener = new DrawerStateListener() {
        @Override
        public void onClosed(View view) {
            if (!editMode) {
                updateListMargin();
                views.editIcon.setSelected(false);
            }
        }

        @Override
        public void onOpened(View view) {
            if (editMode) {
                updateListMargin();
                views.editIcon.setSelected(true);
            }
        }
    };

    /**
     * Builds a comma-separated id list from the selected cards, e.g. selected favorites 5 and 9
     * give "5,9"; a comma is added only once ids is non-empty, so there is no leading separator.
     */
    private void deleteSelected() {
        views.stateLayout.showProgress();
        String ids = "";
        for (int i = 0; i < getDataList().size(); i++) {
            if (getDataList().get(i).isSelected()) {
                if (!ids.isEmpty())
                    ids += ",";
                ids += ((DramaBean) getDataList().get(i).getData()).getFavoriteId();
            }
        }
        // On failure the content view comes back with the list unchanged; on success page 1 is
        // reloaded so the grid matches the server's list after the deletion.
        ApiClient.getInstance().deleteFavorites(ids, new ApiCallback<Object>() {
            @Override
            public void onFailure(@NonNull Throwable e) {
                super.onFailure(e);
                views.stateLayout.showContent();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                views.stateLayout.showProgress();
                listHelper.loadPage(1, true);
            }
        });
    }

    /**
     * Callers who are not logged in are sent to the login flow and the fragment is not hosted.
     */
    public static void start(Context context) {
        if (!UserProvider.getInstance().isLogin()) {
            LoginHelper.startLogin(context);
            return;
        }
        CommonFragmentActivity.startFragment(context, FragmentFavorite.class);
    }

    /**
     * Registering with EventBus here, and unregistering in onDestroy, is what lets the edit icon's
     * own posted event reach onEditEvent; without it the icon would do nothing.
     */
    @Override
    public void initView() {
        views = new FavoriteViews(getRootView());

        gson = GsonHelper.getGson();
        EventBus.getDefault().register(this);
        views.drawerView.setOnClickListener(this);
        views.backLayout.setOnClickListener(this);
        views.editIcon.setOnClickListener(this);
        views.selectAllButton.setOnClickListener(this);
        views.deleteButton.setOnClickListener(this);
        AdvDialog.showDialog(getActivity(), AppContext.getInteger(R.integer.dialog_favorite_id));
    }


    /**
     * A null parse result, any code other than 200 or null data yields an empty list rather than
     * an error.
     */
    @Override
    public List<CardItem> parseData(String json) {

        List<CardItem> list = new ArrayList<>();
        FavoriteListResponse result = gson.fromJson(json, FavoriteListResponse.class);
        if (result == null || result.getCode() != 200 || result.getData() == null || result.getData() == null)
            return list;
        for (int i = 0; i < result.getData().size(); i++) {
            DramaBean dramaBean = EpisodeUtils.toDramaBean(result.getData().get(i));
            // cateType2 values 1 and 2 both map to card type 11 and any other value to 12, e.g.
            // values 1, 3, 2 give types 11, 12, 11.
            if (dramaBean.getCateType2() == 1) {
                list.add(new CardItem(11, dramaBean));
            } else if (dramaBean.getCateType2() == 2) {
                list.add(new CardItem(11, dramaBean));
            } else {
                list.add(new CardItem(12, dramaBean));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setEditable(editMode);
        }
        return list;
    }

    /**
     * The cast requires stateLayout to sit inside a RelativeLayout. In edit mode the bottom margin
     * is the favorite_margin_bottom dimension minus 10 * scale, e.g. 60px with a scale of 3 gives
     * 30px; otherwise it is 0. Passing the params back through setLayoutParams applies the new
     * margin.
     */
    public void updateListMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) views.stateLayout.getLayoutParams();
        params.bottomMargin = editMode ? (int) getResources().getDimension(R.dimen.favorite_margin_bottom) - 10 * scale : 0;
        views.stateLayout.setLayoutParams(params);
    }


    /**
     * Paging past the first page is turned off, so the whole favorites list comes from the first
     * request.
     */
    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public String getRequestUrl() {
        return "/api/v3/favorites/getFavorites";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_favorite;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactories.getInstance();
    }

    /**
     * The column count comes from ScreenLayout's feed span, so the grid matches the other feed
     * screens.
     */
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), ScreenLayout.getInstance().getFeedSpan());
    }

    /**
     * The ids are checked with separate ifs; any given view matches at most one of them.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_back) {
            getActivity().finish();
        }
        if (v.getId() == R.id.iv_edit) {
            EventBus.getDefault().post(new ItemLongPressEvent(0));
        }
        // Select-all flips the button's own selected state, applies that state to every card,
        // swaps the button label to match and redraws the list.
        if (v.getId() == R.id.tv_btn_all) {
            views.selectAllButton.setSelected(!views.selectAllButton.isSelected());
            for (int i = 0; i < getDataList().size(); i++) {
                getDataList().get(i).setSelected(views.selectAllButton.isSelected());
            }
            views.selectAllButton.setText(views.selectAllButton.isSelected() ? "全不选" : "全选");
            notifyDataSetChanged();
        }
        if (v.getId() == R.id.tv_btn_delete) {
            deleteSelected();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes views; events of any type other than 0 are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(ItemLongPressEvent event) {
        if (event.type == 0) {
            editMode = !editMode;
            for (int i = 0; i < getDataList().size(); i++) {
                getDataList().get(i).setEditable(editMode);
            }
            notifyDataSetChanged();
            if (editMode) {
                views.drawerView.open(drawerStateListener);
            } else {
                views.drawerView.close(drawerStateListener);
            }
        }
    }

    /**
     * Looks up every view once from the root view, so the rest of the fragment reads fields
     * instead of repeating findViewById.
     */
    static class FavoriteViews {

        LinearLayout backLayout;
        ImageView editIcon;
        RelativeLayout titleLayout;
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        StatefulLayout stateLayout;
        TextView selectAllButton;
        TextView deleteButton;
        DrawerView drawerView;

        FavoriteViews(@NonNull View rootView) {
            this.backLayout = rootView.findViewById(R.id.layout_back);
            this.editIcon = rootView.findViewById(R.id.iv_edit);
            this.titleLayout = rootView.findViewById(R.id.layout_title);
            this.recyclerView = rootView.findViewById(R.id.recycler_view);
            this.refreshLayout = rootView.findViewById(R.id.layout_refresh);
            this.stateLayout = rootView.findViewById(R.id.layout_state);
            this.selectAllButton = rootView.findViewById(R.id.tv_btn_all);
            this.deleteButton = rootView.findViewById(R.id.tv_btn_delete);
            this.drawerView = rootView.findViewById(R.id.drawer_view);
        }

    }

}
