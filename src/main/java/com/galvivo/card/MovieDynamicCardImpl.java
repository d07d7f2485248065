/*
 * Renders one feed section from a SectionsCardInfo: a title, a more button and a container of
 * drama cards whose shape depends on the wide-layout flag and the card style. bindData chooses and
 * attaches the container and sets itemLimit from the section's max rows. onRefresh then asks the
 * section for one page of dramas and fills whichever container bindData made, so it has to run
 * after bindData. The refresh text steps pageIndex and refills; other clicks open
 * ActivityMoreMovieList.
 */
package com.galvivo.card;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.module.feed.ActivityMoreMovieList;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.SectionsCardInfo;
import com.galvivo.views.widgets.CustomGridView;
import com.galvivo.views.widgets.TextDrawableView;

import java.util.ArrayList;
import java.util.List;

import theme.FragmentVisibility;

import app.helper.ScreenLayout;
import app.helper.OnRefreshListener;

import p8.ThemeResolver;

public class MovieDynamicCardImpl extends AbsCardItemView implements View.OnClickListener, OnRefreshListener, FragmentVisibility {

    /**
     * On a single bind only the container for the chosen style is created; the others remain null.
     */
    private FeedIndexDynamicItemViewCard4 wideCard;
    private CustomGridView gridView;
    private LinearLayout horizontalLayout;
    private SectionsCardInfo cardInfo;
    public OnDynamicDataLoadListener dataLoadListener;

    private HeaderHolder holder;
    /**
     * Default page size; bindData replaces it with max rows times the items per row of the chosen
     * layout.
     */
    private int itemLimit = 5;
    /**
     * Page number handed to getMovieList; each tap on the refresh text adds one.
     */
    private int pageIndex = 1;
    private boolean refreshing = false;

    public MovieDynamicCardImpl(Context context) {
        super(context);
    }

    public MovieDynamicCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieDynamicCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Attaches a container under the title in the RelativeLayout root with a 6 * dp top gap, and
     * turns off clipping on view groups so cards can draw past their bounds.
     */
    private void addCardView(View child) {
        if(child == null)
            return;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.tv_title);
        params.topMargin = 6 * dp;

        if(child instanceof ViewGroup) {
            ((ViewGroup)child).setClipChildren(false);
            ((ViewGroup)child).setClipToPadding(false);
        }
        int padding = 10 * dp;

        // The grid is inset with 10 * dp side margins, while other containers keep full width and
        // get the same amount as side padding, keeping their existing top and bottom padding.
        if(child instanceof CustomGridView) {
            params.leftMargin = padding;
            params.rightMargin = padding;
        } else {
            child.setPadding(padding, child.getPaddingTop(), padding, child.getPaddingBottom());
        }
        holder.root.addView(child, params);
    }

    private void fillGridCards(List<DramaBean> dramaList) {
        gridView.removeAllViews();
        for(int i = 0; i < dramaList.size(); i++) {
            FeedIndexDynamicItemViewCard0 gridItemView = null;
            // Style 2 uses FeedIndexDynamicItemViewCard1, style 3 uses
            // FeedIndexDynamicItemViewCard2, and style 1 or any other value falls back to
            // FeedIndexDynamicItemViewCard0.
            switch (cardInfo.getCardStyle()) {
                case 2:
                    gridItemView = new FeedIndexDynamicItemViewCard1(getContext());
                    break;
                case 3:
                    gridItemView = new FeedIndexDynamicItemViewCard2(getContext());
                    break;
                default:
                    gridItemView = new FeedIndexDynamicItemViewCard0(getContext());
                    break;
            }
            gridView.addView(gridItemView);
            gridItemView.bindData(new CardItem(dramaList.get(i)));
        }
    }

    private void fillHorizontalCards(List<DramaBean> dramaList, int maxRow) {
        int movieCount = dramaList.size();
        horizontalLayout.removeAllViews();
        // A single row, or five or fewer dramas, gives one flat row: style 4 portrait cards are
        // 140 * dp wide and all others 170 * dp.
        if(maxRow == 1 || movieCount <= 5) {
            for (int i = 0; i < dramaList.size(); i++) {
                MovieItemCardImpl card = null;
                if(cardInfo.getCardStyle() == 4) {
                    card = new MovieItemCardOfPortraitImpl(getContext());
                } else {
                    card = new MovieItemCardOfHorizonImpl(getContext());
                }
                horizontalLayout.addView(card, new LinearLayout.LayoutParams(cardInfo.getCardStyle() == 4 ? 140 * dp : 170 * dp, MATCH_PARENT));
                card.bindData(new CardItem(dramaList.get(i)));
            }
        } else {
            // 5 columns
            int columnCount = 5;
            // Rounds movieCount / 5 up to the rows five columns need and caps maxRow there; 12
            // dramas give 12 / 5 = 2, remainder 2, so 3 rows.
            int columnMovieCount = movieCount / columnCount;
            if((movieCount % columnCount) != 0) {
                columnMovieCount++;
            }
            if(maxRow >= columnMovieCount) {
                maxRow = columnMovieCount;
            }
            for(int column = 0; column < columnCount; column++) {
                LinearLayout layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.VERTICAL);
                // Fills column by column, maxRow per column, stopping at the last drama, so only
                // the first 5 × maxRow items fit. With 7 dramas and maxRow 3, maxRow drops to 2
                // and the columns hold 0–1, 2–3, 4–5 and 6, leaving the fifth empty.
                for(int row = 0 + column * maxRow; row < maxRow + column * maxRow && row <= movieCount - 1; row++) {
                    MovieItemCardImpl card = null;
                    if(cardInfo.getCardStyle() == 4) {
                        card = new MovieItemCardOfPortraitImpl(getContext());
                    } else {
                        card = new MovieItemCardOfHorizonImpl(getContext());
                    }

                    card.bindData(new CardItem(dramaList.get(row)));
                    layout.addView(card, new LinearLayout.LayoutParams(cardInfo.getCardStyle() == 4 ? 100 * dp : 170 * dp, MATCH_PARENT));
                }
                horizontalLayout.addView(layout);
            }
        }
    }

    /**
     * Every drama gets a FeedIndexDynamicItemViewCardForPadVer regardless of card style, and
     * nothing is drawn while gridView is null.
     */
    private void fillPadCards(List<DramaBean> dramaList) {
        if(gridView != null) {
            gridView.removeAllViews();
            for (int i = 0; i < dramaList.size(); i++) {
                FeedIndexDynamicItemViewCardForPadVer gridItemView = new FeedIndexDynamicItemViewCardForPadVer(getContext());
                gridView.addView(gridItemView);
                gridItemView.bindData(new CardItem(dramaList.get(i)));
            }
        }
    }
    /**
     * The wide card receives the whole page as one CardItem instead of one card per drama.
     */
    private void bindWideCard(List<DramaBean> list) {
        wideCard.bindData(new CardItem(list));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.movie_grid_dynamic_card_impl;
    }

    @Override
    protected void initView(View view) {
        holder = new HeaderHolder(view);
        // Both more views start with the same default label; bindData may later replace the
        // button's text with the section's own.
        holder.moreText.setText("\u66f4\u591a");
        holder.moreButton.setText("\u66f4\u591a");
        applyTheme();
        holder.moreText.setOnClickListener(this);
        holder.refreshText.setOnClickListener(this);
        // On a fresh card cardInfo is still null here, so this call returns without drawing.
        onRefresh();
    }

    @Override
    public void bindData(CardItem cardItem) {
        // A null section or an empty vod list hides the card and leaves any container untouched.
        cardInfo = cardItem.getData();
        if(cardInfo == null || cardInfo.getVodList() == null || cardInfo.getVodList().isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        // With an arrow, the button takes the section's more text when it is non-empty and gets
        // the click listener; without one, the button is hidden.
        if (cardInfo.showArrow()) {
            String moreText = cardInfo.getMoreText();
            if (!TextUtils.isEmpty(moreText)) {
                holder.moreButton.setText(moreText);
            }
            holder.moreButton.setOnClickListener(this);
        } else {
            holder.moreButton.setVisibility(GONE);
        }
        holder.titleView.setText(cardInfo.getSectionName());
        // Wide layout ignores card style and always uses a four-per-row grid, so maxRow 2 gives an
        // itemLimit of 8.
        if(ScreenLayout.getInstance().isWideLayoutEnabled()) {
            gridView = new CustomGridView(getContext());
            gridView.setClipChildren(false);
            gridView.setClipToPadding(false);
            gridView.setGridRate(1.55F);
            gridView.setRawCount(4);
            itemLimit = cardInfo.getMaxRow() * 4;
            addCardView(gridView);
        } else {
            switch (cardInfo.getCardStyle()) {
                // Grid styles set itemLimit to max rows times the raw count they pass: style 1
                // with maxRow 2 gives 6, and styles 2 and 3 give 4.
                case 1:
                    gridView = new CustomGridView(getContext());
                    gridView.setGridRate(1.6F);
                    gridView.setRawCount(3);
                    itemLimit = cardInfo.getMaxRow() * 3;
                    addCardView(gridView);
                    break;
                case 2:
                    gridView = new CustomGridView(getContext());
                    gridView.setGridRate(1.15F);
                    gridView.setRawCount(2);
                    itemLimit = cardInfo.getMaxRow() * 2;
                    addCardView(gridView);
                    break;
                case 3:
                    gridView = new CustomGridView(getContext());
                    gridView.setGridRate(0.73F);
                    gridView.setRawCount(2);
                    itemLimit = cardInfo.getMaxRow() * 2;
                    addCardView(gridView);
                    break;
                // Styles 4 and 5 wrap a horizontal row in a scroll view with clipping off at every
                // level, and allow five items per row to match the five columns of
                // fillHorizontalCards.
                case 4:
                case 5:
                    setClipToPadding(false);
                    setClipChildren(false);
                    horizontalLayout = new LinearLayout(getContext());
                    horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                    horizontalLayout.setClipToPadding(false);
                    horizontalLayout.setClipChildren(false);
                    itemLimit = cardInfo.getMaxRow() * 5;
                    HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());
                    horizontalScrollView.setClipToPadding(false);
                    horizontalScrollView.setClipChildren(false);
                    horizontalScrollView.setHorizontalScrollBarEnabled(false);
                    horizontalScrollView.addView(horizontalLayout, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                    horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                    addCardView(horizontalScrollView);
                    break;
                // Styles 6 and 7 share one wide card; setCardStyle gets true only for style 7.
                case 6:
                case 7:
                    setClipToPadding(false);
                    setClipChildren(false);
                    wideCard = new FeedIndexDynamicItemViewCard4(getContext());
                    wideCard.setClipToPadding(false);
                    wideCard.setClipChildren(false);
                    wideCard.setCardStyle(cardInfo.getCardStyle() == 7);
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                    linearLayoutParams.setMargins(-10 * dp, 0, -10 * dp, 0);
                    addCardView(wideCard);
                    break;
                default:
                    setVisibility(View.GONE);
                    return;
            }
        }
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        if(cardInfo == null || cardInfo.getVodList() == null || cardInfo.getVodList().isEmpty())
            return;
        // Asks the section for a page using itemLimit and pageIndex; a null or empty result leaves
        // the current cards on screen.
        ArrayList<DramaBean> vodList = cardInfo.getMovieList(itemLimit, pageIndex);
        if(vodList == null || vodList.isEmpty())
            return;
        // This dispatch mirrors the one in bindData, so each branch fills the container that
        // bindData created for the same flag and style.
        if(ScreenLayout.getInstance().isWideLayoutEnabled()) {
            fillPadCards(vodList);
        } else {
            switch (cardInfo.getCardStyle()) {
                case 6:
                case 7:
                    bindWideCard(vodList);
                    requestLayout();
                    break;
                case 4:
                case 5:
                    fillHorizontalCards(vodList, cardInfo.getMaxRow());
                    break;
                case 1:
                case 2:
                case 3:
                    fillGridCards(vodList);
                    break;
                default:
                    break;
            }
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Arrow style shows only the icon button; otherwise the plain more text and the refresh text
     * are shown and the button is hidden.
     */
    protected void setMoreStyle(boolean showArrowStyle) {
        holder.moreText.setVisibility(showArrowStyle ? GONE : View.VISIBLE);
        holder.refreshText.setVisibility(showArrowStyle ? GONE : View.VISIBLE);
        holder.moreButton.setVisibility(showArrowStyle ? View.VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        // Each refresh tap moves to the next page, for example pageIndex 1 becomes 2, and refills
        // the same container.
        if(view.getId() == R.id.tv_refresh) {
            if(refreshing)
                return;
            pageIndex++;
            onRefresh();
            return;
        }
        // Any other registered view, the more text or the more button, opens the full list for
        // this section.
        ActivityMoreMovieList.start(getContext(), cardInfo);
    }

    public void setOnDynamicDataLoadListener(OnDynamicDataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    @Override
    public void applyTheme() {
        int color = ThemeResolver.getInstance().getColor(getContext(), 2131100099);
        holder.moreButton.setDrawableColor(ThemeResolver.getInstance().getColor(getContext(), 2131100099));
        holder.moreButton.setTextColor(color);
    }

    /**
     * The inflated root itself is kept as root, so the layout must have a RelativeLayout at its
     * top or the cast fails.
     */
    static class HeaderHolder {
        RelativeLayout root;
        TextView titleView;
        TextView moreText;
        TextDrawableView moreButton;
        TextView refreshText;
        HeaderHolder(View view) {
            titleView = view.findViewById(R.id.tv_title);
            moreText = view.findViewById(R.id.tv_more);
            moreButton = view.findViewById(R.id.tv_more_2);
            refreshText = view.findViewById(R.id.tv_refresh);
            root = (RelativeLayout) view;
        }
    }

    public interface OnDynamicDataLoadListener {
    }
}
