package com.galvivo.views.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.IBaseListInterface;
import com.galvivo.views.StatefulLayout;

import java.util.List;

/**
 * 分页中的列表页：布局中需有 recycler_view，可选 layout_refresh 与 layout_state；
 * 请求地址为空时是本地列表（buildCards 自己取数据）
 */
public abstract class PagerListFragment extends PagerItem implements IBaseListInterface {
    protected BaseListHelper listHelper;
    protected ViewHolder viewHolder;
    private boolean loaded;

    public static class ViewHolder {
        public RecyclerView recyclerView;
        public SwipeRefreshLayout refreshLayout;
        public StatefulLayout stateLayout;

        ViewHolder(View root) {
            recyclerView = root.findViewById(R.id.recycler_view);
            refreshLayout = root.findViewById(R.id.layout_refresh);
            stateLayout = root.findViewById(R.id.layout_state);
        }
    }

    protected boolean isLazyLoad() {
        return true;
    }

    protected boolean hasHeader() {
        return false;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected abstract List<CardItem> buildCards(String json);

    protected abstract CardFactory getCardFactory();

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected void setupViews() {
    }

    protected void onItemAction(int action, Object data, AbsCardItemView itemView) {
    }

    protected void nextPage() {
    }

    @Override
    public List<CardItem> parseData(String json) {
        return buildCards(json);
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return TextUtils.isEmpty(getRequestUrl()) ? BaseListHelper.RequestType.REQUEST_LOCAL : BaseListHelper.RequestType.REQUEST_GET;
    }

    @Override
    public void onItemEvent(int type, Object data, AbsCardItemView view) {
        onItemAction(type, data, view);
    }

    @Override
    protected void initData() {
        viewHolder = new ViewHolder(contentView);
        listHelper = new BaseListHelper(getContext(), this);
        listHelper.setup(viewHolder.recyclerView, getLayoutManager(), getCardFactory());
        listHelper.setStateLayout(viewHolder.stateLayout);
        if (viewHolder.refreshLayout != null) {
            viewHolder.refreshLayout.setEnabled(isRefreshEnabled());
            listHelper.setRefreshLayout(isRefreshEnabled() ? viewHolder.refreshLayout : null);
        }
        setupViews();
        if (!isLazyLoad()) load();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) load();
    }

    private void load() {
        loaded = true;
        listHelper.loadData(null, true);
    }
}
