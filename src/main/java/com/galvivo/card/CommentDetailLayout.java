/*
 * Shows a paged, pull-to-refresh list of replies to one comment, with a CommentDetailHeaderView on
 * top that shows the comment itself. bindComment sets the comment, binds the header and loads page
 * 1. getRequestUrl reads that comment, so bindComment must run before any load, and bindComment in
 * turn needs the header created by getHeaderView. When a reply is posted, either from the header
 * (onCallback) or from a reply card (onItemEvent), needRefresh is set and page 1 is reloaded, and
 * getRequestParams then adds a one-shot cache-busting parameter. Load errors switch the state
 * layout to an error view whose retry reloads page 1.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListLayout;
import com.galvivo.views.StatefulLayout;
import com.galvivo.request.net.data.CommentBean;
import com.galvivo.request.net.data.CommentListResp;
import com.galvivo.request.net.data.JsonResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tab.CardFactories;

import utils.JsonParser;

import org.greenrobot.eventbus.EventBus;

import events.CommentReplyEvent;

import app.helper.CommentListener;

public class CommentDetailLayout extends BaseListLayout implements View.OnClickListener, CommentListener {
    private Map<String, String> requestParams;
    private CommentBean comment;
    private CommentDetailHeaderView headerView;
    private CloseHolder holder;
    /**
     * One-shot flag that getRequestParams reads and clears on the next request.
     */
    private boolean needRefresh = false;

    public CommentDetailLayout(Context context) {
        super(context);
    }

    public CommentDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentDetailLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_detail_card_impl;
    }

    @Override
    public boolean isHeaderEnabled() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    public void initData() {
        // The close button is looked up in this layout's own view tree.
        holder = new CloseHolder(this);
        setOnClickListener(this);
        holder.closeView.setOnClickListener(this);
    }

    @Override
    public List<CardItem> parseCardItems(String jsonString) {
        List<CardItem> items = new ArrayList<>();
        // A null parse result or a missing list yields an empty page rather than an error.
        CommentListResp resp = JsonParser.getInstance().fromJson(jsonString, CommentListResp.class);
        if (resp != null && resp.getList() != null) {
            for (int i = 0; i < resp.getList().size(); i++) {
                // Each entry becomes a CardItem of type 29 wrapping the CommentBean.
                items.add(new CardItem(29, resp.getList().get(i)));
            }
        }
        return items;
    }

    @Override
    public List<CardItem> parseData(String json) {
        // The response's data element is serialized back to a JSON string so parseCardItems can
        // parse it as a CommentListResp.
        return parseCardItems(String.valueOf(new JsonResponse(json).getData(com.google.gson.JsonElement.class)));
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactories.getInstance();
    }

    @Override
    public View getHeaderView() {
        // The header is kept so bindComment can bind the parent comment into it, and this layout
        // is registered to receive its reply callbacks.
        headerView = new CommentDetailHeaderView(getContext());
        headerView.setEventListener(this);
        return headerView;
    }

    @Override
    public View getFooterView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.comment_footer_view, null);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public Map<String, String> getRequestParams() {
        // The same map is reused across requests, so the refresh entry has to be removed
        // explicitly when it is not wanted.
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        if (needRefresh) {
            // A fresh timestamp such as refreshCache=<current millis> makes this request differ
            // from the previous one. The next call removes it, because needRefresh is reset below.
            requestParams.put("refreshCache", "" + System.currentTimeMillis());
        } else {
            requestParams.remove("refreshCache");
        }
        needRefresh = false;
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        // Sends desc=true with the bound comment's id, movie id and movie key; comment must be
        // non-null here.
        return "/api/comment/getMovieCommentList.do?desc=true" +
                "&commentId=" + comment.getCommentId() +
                "&movieId=" + comment.getMovieId() +
                "&movieKey=" + comment.getMovieKey();
    }

    @Override
    public void onCallback(int type, Object data) {
        // Type 0 is a reply posted from the header; reloading page 1 with needRefresh set fetches
        // the new reply from the server.
        if (type == 0) {
            needRefresh = true;
            listHelper.loadPage(1, true);
        }
    }

    @Override
    public void onItemEvent(int type, Object data, AbsCardItemView view) {
        super.onItemEvent(type, data, view);
        // Type 0 matches what CommentDetailReplyCardImpl dispatches after a reply to a reply.
        if (type == 0) {
            needRefresh = true;
            listHelper.loadPage(1, true);
        }
    }

    @Override
    public void onError(int type, Throwable error) {
        // Only error types 0 and 1 switch to the error state; other types are ignored.
        if (type == 0 || type == 1) {
            ((StatefulLayout) findViewById(R.id.layout_state)).showError(this::reloadComments);
        }
    }

    private void reloadComments(View view) {
        ((StatefulLayout) findViewById(R.id.layout_state)).showLoading();
        listHelper.loadPage(1, true);
    }

    public void bindComment(CardItem item) {
        // Reads the card item's data field directly and wraps it in a new CardItem for the header.
        comment = (CommentBean) item.data;
        headerView.bindData(new CardItem(comment));
        listHelper.loadPage(1, true);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // Posts CommentReplyEvent with false, the counterpart of the true event
            // CommentCardImpl posts when its inline replies are tapped.
            EventBus.getDefault().post(new CommentReplyEvent(false));
        }
    }

    static class CloseHolder {
        ImageView closeView;

        CloseHolder(View view) {
            closeView = view.findViewById(R.id.iv_close);
        }
    }
}
