/*
 * Bottom-styled full-screen dialog listing chat rooms in a two-column grid, fetched from
 * /api/v3/room/list through BaseListDialog with load-more and refresh turned off. parseData
 * decodes the response's data field from Base64 into a protobuf room page, turns every room into a
 * card of type 65 for the grid, and passes the rooms whose video id equals the drama's id to the
 * header layout. showRoomSelector is the entry point and sets the drama before show, which
 * initView and parseData both need.
 */
package com.galvivo.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.AppContext;
import app.helper.WeakHandler;
import app.tab.CardFactories;

import com.base.model.proto.ChatRoomProto;
import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListDialog;
import com.galvivo.module.room.detail.RoomMoreListLayout;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.JsonResponse;
import com.galvivo.request.net.data.DramaVideosBean;

import java.util.ArrayList;
import java.util.List;

import app.display.DensityUtils;

import l6.AdManager;

import o4.RewardManager;

public class DialogRoomSelector extends BaseListDialog implements View.OnClickListener, WeakHandler.MessageCallback {
    private DramaBean drama;
    private String sourceName = "";
    private TextView progressText;
    private WeakHandler handler;
    private GridLayoutManager layoutManager;
    private RoomMoreListLayout headerLayout;
    private boolean filterEnabled = true;
    private List<String> roomIds = new ArrayList<>();
    /**
     * Static; cleared by the dismiss listener set in initView.
     */
    public static boolean visible = false;

    public DialogRoomSelector(@NonNull Context context) {
        super(context, R.style.BottomStyle);
    }

    /**
     * RewardManager gets the activity only when the context is one; drama and video are set before
     * show so initView and parseData find them.
     */
    public static void showRoomSelector(Context context, DramaBean drama, DramaVideosBean video) {
        if (context != null && context instanceof Activity) {
            RewardManager.getInstance().attachActivity((Activity) context);
        }
        DialogRoomSelector dialog = new DialogRoomSelector(context);
        dialog.setDramaData(drama, video);
        dialog.show();

    }

    @Override
    public void initView() {
        // Stretches the dialog window to the full screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        handler = new WeakHandler(this);
        progressText = findViewById(R.id.tv_progress_msg);
        findViewById(R.id.layout_root_content).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_btn_all).setOnClickListener(this);
        // headerLayout comes from getHeaderView, so that must have run before initView.
        headerLayout.setData(drama);
        // 16dp converted to pixels for the grid spacing, e.g. 48px at density 3.
        mListHelper.getRecyclerView().addItemDecoration(new GridSpacingRoomDecoration(DensityUtils.dp2px(AppContext.getContext(), 16), true));
        findViewById(R.id.tv_btn_all).setSelected(false);
        setupHeader();
        refreshList();
        // Whichever way the dialog closes, the ad listener is cleared and visible reset.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AdManager.getInstance().setListener(null);
                visible = false;
            }
        });
    }

    private void setupHeader() {
    }


    /**
     * Code 1000 carries a Pair of done and total counts, e.g. (3, 10) shows 3/10 in the progress
     * text; 1001 refreshes the list. Other codes and null messages are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            if (msg.what == 1000) {
                Pair p = (Pair) msg.obj;
                progressText.setText(String.format("加入下载列表  %d/%d", p.first, p.second));
            } else if (msg.what == 1001) {
                mListHelper.refresh(null, true);
                refreshList();
            }
        }
    }

    @Override
    public void onItemAction(int type, Object data, AbsCardItemView view) {
        super.onItemAction(type, data, view);
        if (type == 1) {
            refreshList();
        }
    }

    private void refreshList() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_selector;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Taps on the root content area and on the close icon both dismiss.
        if (vId == R.id.iv_close || vId == R.id.layout_root_content) {
            dismiss();
        }
    }

    public void setDramaData(DramaBean drama, DramaVideosBean video) {
        this.drama = drama;
        // A null video leaves sourceName empty.
        this.sourceName = (video != null) ? video.getSourceCn() : "";
    }


    /**
     * Every room is returned for the grid, while only those matching the drama's id reach the
     * header. Any parse failure is logged and the cards built before it are returned, so a failure
     * while decoding the page yields an empty list and leaves the header unchanged.
     */
    @Override
    public List<CardItem> parseData(String content) {
        List<CardItem> data = new ArrayList<>();
        List<CardItem> allData = new ArrayList<>();

        try {
            ChatRoomProto.ChatRoomPage page = ChatRoomProto.ChatRoomPage.parseFrom(Base64.decode(new JsonResponse(content).getData(String.class), Base64.DEFAULT));
            List<ChatRoomProto.ChatRoomVO> chatRoomList = page.getChatRoomList();
            for (ChatRoomProto.ChatRoomVO chatRoomVO : chatRoomList) {
                CardItem cardItem = new CardItem(65, chatRoomVO);
                allData.add(cardItem);
                Log.d("Ranking_TAG", " CardItemData = " + cardItem);

                if (chatRoomVO.getVideoId() == drama.getId()) {
                    data.add(cardItem);
                }
            }
            headerLayout.setDataList(data);
        } catch (Exception e) {
            Log.d("Ranking_TAG", "parse data error: " + e);
        }

        return allData;
    }

    @Override
    public String getRequestUrl() {
        return "/api/v3/room/list";
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * Returned to BaseListDialog as the page size; with load-more off, no page after this one is
     * requested.
     */
    @Override
    public int getPageSize() {
        return 10000;
    }

    @Override
    public boolean isAutoLoad() {
        return true;
    }

    @Override
    public CardFactory<?, ?> getCardFactory() {
        return CardFactories.getDefault();
    }

    /**
     * Created lazily and reused, so initView and parseData update the same header instance.
     */
    @Override
    public View getHeaderView() {
        if (headerLayout == null) {
            headerLayout = new RoomMoreListLayout(getContext());
        }
        return headerLayout;
    }

    /**
     * Two columns; created once and reused on later calls.
     */
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(getContext(), 2);
        }
        return layoutManager;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

}
