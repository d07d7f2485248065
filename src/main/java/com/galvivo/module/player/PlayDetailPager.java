/*
 * A list layout for a drama's detail page: a header with the info card and a row of episode
 * buttons, followed by a paged comment list from the comment API. Nothing loads at init. bindDrama
 * stores the drama, rebinds the header and calls refreshComments, which writes the movie id and a
 * timestamp into the shared parameter map and reloads from page 1. parseData unwraps the data part
 * of the response, and parseCardItems turns each comment into a card carrying the drama.
 * selectVideo marks the playing episode on every button.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListLayout;
import com.galvivo.card.CommentCardImpl;
import com.galvivo.card.EpisodeSelectorCardImpl;
import com.galvivo.card.MovieInfoCardImpl;
import com.galvivo.request.net.data.CommentListResp;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.net.data.JsonResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.JsonParser;

/**
 * 影片详情页的下半部分：头部是影片信息卡（含收藏/分享/下载等一行与评分）、选集与写评论，下面是这部影片的评论列表
 */
public class PlayDetailPager extends BaseListLayout {
    /**
     * Set only in getHeaderView and null until that method runs.
     */
    private View headerLayout;
    public MovieInfoCardImpl infoCard;
    private LinearLayout episodeLayout;
    private DramaBean drama;
    /**
     * The same mutable map is returned by every getRequestParams call, and refreshComments writes
     * into it before each load.
     */
    private final Map<String, String> requestParams = new HashMap<>();

    public PlayDetailPager(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    public void initData() {
        // 影片详情载入后再加载评论（bindDrama）
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public View getHeaderView() {
        // infoCard and episodeLayout are assigned here, so bindDrama and selectVideo need the
        // header to have been built first.
        headerLayout = LayoutInflater.from(getContext()).inflate(R.layout.play_detail_header, this, false);
        infoCard = headerLayout.findViewById(R.id.movie_info_card);
        episodeLayout = headerLayout.findViewById(R.id.layout_episodes);
        return headerLayout;
    }

    @Override
    public View getFooterView() {
        // Inflated with a null parent, so the layout params on the XML root are not applied.
        return LayoutInflater.from(getContext()).inflate(R.layout.comment_footer_view, null);
    }

    @Override
    public CardFactory getCardFactory() {
        CardFactory factory = new CardFactory();
        // Only type 0 is registered, which is the type parseCardItems gives every comment card.
        factory.register(0, (context, extra) -> new CommentCardImpl(context));
        return factory;
    }

    @Override
    public String getRequestUrl() {
        return "/api/comment/getMovieCommentList.do";
    }

    @Override
    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    @Override
    public List<CardItem> parseCardItems(String jsonString) {
        List<CardItem> items = new ArrayList<>();
        CommentListResp resp = JsonParser.getInstance().fromJson(jsonString, CommentListResp.class);
        // A failed parse or a missing list yields an empty list.
        if (resp != null && resp.getList() != null) {
            for (int i = 0; i < resp.getList().size(); i++) {
                items.add(new CardItem(0, resp.getList().get(i), drama));
            }
        }
        return items;
    }

    @Override
    public List<CardItem> parseData(String json) {
        // The response is wrapped, and only its data element, turned back into JSON text, reaches
        // parseCardItems.
        return parseCardItems(String.valueOf(new JsonResponse(json).getData(com.google.gson.JsonElement.class)));
    }

    public View getHeaderLayout() {
        return headerLayout;
    }

    /** 影片详情到了：信息卡、选集按钮，并加载它的评论 */
    public void bindDrama(DramaBean drama) {
        this.drama = drama;
        infoCard.bindData(new CardItem(drama));
        // The old buttons are cleared so that binding another drama replaces the row instead of
        // adding to it.
        episodeLayout.removeAllViews();
        if (drama.getVideos() != null) {
            for (DramaVideosBean v : drama.getVideos()) {
                // Each card keeps its CardItem, and selectVideo later reads it back through
                // getItemData.
                EpisodeSelectorCardImpl card = new EpisodeSelectorCardImpl(getContext(), 57);
                CardItem item = new CardItem(0, v, drama);
                item.setEditable(true);
                card.bindData(item);
                episodeLayout.addView(card);
            }
        }
        // Runs after the drama is stored, because refreshComments reads the drama's id.
        refreshComments();
    }

    /** 正在播的一集：信息卡的下载/投屏以它为准，选集按钮标出它 */
    public void selectVideo(DramaVideosBean video) {
        infoCard.setVideoPath(video);
        for (int i = 0; i < episodeLayout.getChildCount(); i++) {
            EpisodeSelectorCardImpl card = (EpisodeSelectorCardImpl) episodeLayout.getChildAt(i);
            // The check uses identity, so only the exact DramaVideosBean object from
            // drama.getVideos() is selected; an equal but separate object selects no button. Each
            // card is rebound so that the new state shows.
            card.getItemData().setSelected(card.getItemData().getData() == video);
            card.bindData(card.getItemData());
        }
    }

    public void refreshComments() {
        // bindDrama must have set drama first; a call before that throws a NullPointerException.
        requestParams.put("movieId", String.valueOf(drama.getId()));
        // The current time in milliseconds goes into refreshCache, so every refresh sends a
        // different value.
        requestParams.put("refreshCache", "" + System.currentTimeMillis());
        listHelper.loadPage(1, true);
    }
}
