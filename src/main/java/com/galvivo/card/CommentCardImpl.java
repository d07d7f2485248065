/*
 * Renders one comment card with the author, time, content with @mentions colored,
 * like/dislike/report counters and up to three inline replies, and turns taps into votes, reply
 * dialogs or events. bindData stores the CommentBean and calls refreshViews, which is where the
 * bean is written into the views. Each state change, whether a vote or a locally added reply,
 * first changes the bean and then calls refreshViews again. Vote flags live in PrefsHelper under
 * per-comment keys from buildOptionKey: applyVote writes them and refreshViews reads them back,
 * overriding whatever the bean held. initViews must run before bindData because refreshViews
 * dereferences holder, and subclasses adjust layout, reply listing and click handling through the
 * protected hooks.
 */
package com.galvivo.card;

import com.dandanaixc.androie.R;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.module.translate.TranslateHelper;
import app.helper.AppConfig;
import com.galvivo.request.net.data.CommentBean;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.DramaRepository;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.ReplyDialog;
import com.galvivo.views.popmenu.PopMenuManager;
import com.galvivo.views.widgets.TextDrawableView;
import com.galvivo.views.widgets.ToastUtils;

import events.CommentReplyEvent;
import events.UserPageEvent;

import app.helper.PrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.DateFormatter2;
import utils.DurationFormatter;

import org.greenrobot.eventbus.EventBus;


import app.helper.CommentListener;
import app.helper.AppContext;
import app.helper.ImageLoader;
import app.helper.LoginHelper;

public class CommentCardImpl extends AbsCardItemView implements View.OnClickListener, CommentListener, View.OnLongClickListener {
    /**
     * Set by bindData only when the card item's extra is a DramaBean; its name is passed to the
     * reply dialog, or an empty string when this is null.
     */
    protected DramaBean drama;
    /**
     * Null until bindData; refreshViews returns early while it is null.
     */
    public CommentBean comment;
    public CardViewHolder holder;

    /**
     * Captured once in initViews; refreshViews compares its user id with the comment's user id to
     * decide whether the status label may show.
     */
    private UserModel currentUser;
    /**
     * Captured in initViews; refreshViews treats a null config like show-all mode, which keeps
     * unapproved replies listed and the status label hidden.
     */
    private AppConfig config;

    public CommentCardImpl(Context context) {
        super(context);
    }

    public CommentCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_card_impl;
    }

    /**
     * 切换点赞/点踩/举报状态并更新对应计数
     */
    protected boolean applyVote(int voteType) {
        // Type 0 is like, 1 is dislike and 2 is report. Each toggles the bean flag, moves the
        // matching count one step in that direction clamped at zero, and stores the new flag as
        // "1" or "0". For example, liking an unliked comment with 4 ups returns true and sets 5,
        // while undoing from 0 stays at 0. Any other type changes nothing and returns true.
        boolean state = true;
        if (voteType == 0) {
            // 点赞
            comment.setLiked(!comment.isLiked());
            state = comment.isLiked();
            int upCount = comment.getUpCount() + (state ? 1 : -1);
            if (upCount < 0) {
                upCount = 0;
            }
            comment.setUpCount(upCount);
            // refreshViews reloads the flag from this stored value, so this write must happen
            // before the refresh that vote() triggers.
            PrefsHelper.putValue(buildOptionKey("up"), state ? "1" : "0");

        }
        if (voteType == 1) {
            // 点踩
            comment.setDisliked(!comment.isDisliked());
            state = comment.isDisliked();
            int downCount = comment.getDownCount() + (state ? 1 :  -1);
            if (downCount < 0) {
                downCount = 0;
            }
            comment.setDownCount(downCount);
            PrefsHelper.putValue(buildOptionKey("down"), state ? "1" : "0");
        }

        if (voteType == 2) {
            // 举报
            comment.setReported(!comment.isReported());
            state = comment.isReported();
            int reportCount = comment.getReportCount() + (state ? 1 : -1);
            if (reportCount < 0) {
                reportCount = 0;
            }
            comment.setReportCount(reportCount);
            PrefsHelper.putValue(buildOptionKey("report"), state ? "1" : "0");
        }
        return state;
    }

    /**
     * Keys are per comment and, when logged in, prefixed with the user id so accounts on one
     * device keep separate flags: for comment 42 this gives comment_opt_up_42 when logged out and
     * 7comment_opt_up_42 for user 7.
     */
    private String buildOptionKey(String type) {
        if (!UserProvider.getInstance().isLogin()) {
            return "comment_opt_" + type + "_" + comment.getCommentId();
        }
        return UserProvider.getInstance().getUserInfo().getUser().getId() + "comment_opt_" + type + "_" + comment.getCommentId();
    }

    /**
     * Both the text and the drawable get the highlight color when active and a fixed resource
     * color otherwise.
     */
    public void setTintState(TextDrawableView view, boolean active) {
        view.setTextColor(active ? getResources().getColor(R.color.text_color_highlight) : getResources().getColor(2131099795));
        view.setDrawableColor(!active ? getResources().getColor(2131099795) : getResources().getColor(R.color.text_color_highlight));
    }

    /**
     * A missing, empty or non-numeric value counts as false; only a value parsing to 1 counts as
     * true, matching what applyVote stores.
     */
    private boolean parseFlag(String key) {
        String value = PrefsHelper.getValue(key);
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            return Integer.parseInt(value) == 1;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onCallback(int type, Object data) {
        // Type 0 comes from the ReplyDialog opened in onClick and carries the sent text. The reply
        // is shown without a reload: the reply count goes up by one, and a bean built from the
        // logged-in user's nickname, level and avatar is inserted at the head of the reply list.
        if (type == 0 && data != null) {
            // 回复
            comment.setReplyCount(comment.getReplyCount() + 1);
            CommentBean item = new CommentBean();
            item.setMovieId(comment.getMovieId());
            item.setMovieKey(comment.getMovieKey());
            item.setContent((String) data);
            CommentBean.CommentAuthor author = new CommentBean.CommentAuthor();
            CommentBean.CommentAuthor.AuthorDetail authorDetail = new CommentBean.CommentAuthor.AuthorDetail();
            UserModel resp = UserProvider.getInstance().getUserInfo();
            author.setNickname(resp.getUser().getNickname());
            author.setLevel(resp.getUser().getLevel());
            // The avatar is optional; without a user detail the reply carries an empty
            // AuthorDetail.
            if (resp.getUserDetail() != null) {
                authorDetail.setAvatar(resp.getUserDetail().getAvatar());
            }
            author.setDetail(authorDetail);
            item.setAuthor(author);
            List<CommentBean> subList = comment.getReplies();
            // A comment with no replies yet gets a new list, which setReplies then attaches to the
            // bean.
            if (subList == null) {
                subList = new ArrayList<>();
            }
            subList.add(0, item);
            comment.setReplies(subList);
            refreshViews();
        }
    }

    /**
     * Can be called repeatedly, since the reply container is emptied before any rows are added.
     */
    public void refreshViews() {
        if (comment == null) {
            return;
        }
        if (comment.getAuthor() != null) { // author
            holder.nameView.setText(comment.getAuthor().getNickname());
            holder.levelView.setText("LV" + comment.getAuthor().getLevel());
            if (comment.getAuthor().getDetail() != null) {
                ImageLoader.load(holder.avatarView, comment.getAuthor().getDetail().getAvatar(), R.drawable.mine_default_avatar);
            }
        }
        // getCreateTime is treated as epoch milliseconds, as Date(long) expects.
        String relative = DateFormatter2.format(new Date(comment.getCreateTime()));
        holder.timeView.setText("" + relative);
        holder.contentView.setText(highlightMention(comment.getContent()));
        holder.replyLayout.removeAllViews();

        // The status label needs all three conditions: the viewer's own comment, a non-zero
        // status, and a config present with show-all off.
        boolean isSelfComment = currentUser != null && currentUser.getUser() != null && currentUser.getUser().getId() == comment.getUserId();
        boolean showHidden = config == null || config.isShowAll();
        holder.statusView.setVisibility(isSelfComment && comment.getStatus() != 0 && !showHidden ? View.VISIBLE : View.GONE);

        // Flags are reloaded from preferences on every refresh, so the stored vote state wins over
        // anything the bean arrived with.
        comment.setLiked(parseFlag(buildOptionKey("up")));
        comment.setDisliked(parseFlag(buildOptionKey("down")));
        comment.setReported(parseFlag(buildOptionKey("report")));

        setTintState(holder.upView, comment.isLiked());
        setTintState(holder.downView, comment.isDisliked());
        setTintState(holder.reportView, comment.isReported());


        // If the viewer has voted but the count is still 0, the count is raised to 1 so the number
        // matches the highlighted icon. An unvoted zero is shown as a plain "0" without
        // formatting.
        if (comment.getUpCount() == 0 && !comment.isLiked()) {
            holder.upView.setText("0");
        } else {
            if (comment.isLiked() && comment.getUpCount() == 0) {
                comment.setUpCount(1);
            }
            holder.upView.setText(DurationFormatter.formatCount(comment.getUpCount()));
        }

        if (comment.getDownCount() == 0 && !comment.isDisliked()) {
            holder.downView.setText("0");
        } else {
            if (comment.isDisliked() && comment.getDownCount() == 0) {
                comment.setDownCount(1);
            }
            holder.downView.setText(DurationFormatter.formatCount(comment.getDownCount()));
        }

        if (comment.getReportCount() == 0 && !comment.isReported()) {
            holder.reportView.setText("0");
        } else {
            if (comment.isReported() && comment.getReportCount() == 0) {
                comment.setReportCount(1);
            }
            holder.reportView.setText(DurationFormatter.formatCount(comment.getReportCount()));
        }

        // The container stays hidden when showReplies is false, as in the detail header, or when
        // replies are null.
        holder.replyLayout.setVisibility(View.GONE);
        if (!showReplies()) {
            return;
        }
        if (comment.getReplies() == null) {
            return;
        }
        holder.replyLayout.setVisibility(comment.getReplies().isEmpty() ? View.GONE : View.VISIBLE);

        // visibleCount counts every reply that passes the approval filter, but only the first
        // three get a row. For example, five visible replies give three rows plus a summary row,
        // and that summary shows getReplyCount, the comment's own total, not visibleCount.
        int visibleCount = 0;
        for (CommentBean item : comment.getReplies()) {
            if (!showHidden && !item.isApproved()) {
                continue;
            }
            visibleCount += 1;
            if (visibleCount > 3) {
                continue;
            }
            ReplyItemHolder itemHolder = new ReplyItemHolder();
            itemHolder.bindReply(item);
            holder.replyLayout.addView(itemHolder.getView());
        }
        if (visibleCount > 3) {
            ReplyItemHolder itemHolder = new ReplyItemHolder();
            itemHolder.setReplyCount(comment.getReplyCount());
            holder.replyLayout.addView(itemHolder.getView());
        }
    }

    /**
     * Hook for subclasses to turn off the inline reply preview.
     */
    protected boolean showReplies() {
        return true;
    }

    @Override
    protected void initViews(View itemView) {
        holder = new CardViewHolder(itemView);
        currentUser = UserProvider.getInstance().getUserInfo();
        config = AppConfig.getInstance();
        // The whole card and the content share onClick and onLongClick. A click on a view without
        // a dedicated id falls through to the reply dialog branch.
        setOnClickListener(this);
        setOnLongClickListener(this);
        holder.contentView.setOnLongClickListener(this);

        holder.contentView.setOnClickListener(this);
        holder.replyLayout.setOnClickListener(this);
        holder.upView.setOnClickListener(this);
        holder.downView.setOnClickListener(this);
        holder.reportView.setOnClickListener(this);
        holder.avatarView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id. The avatar posts a UserPageEvent carrying the author's
        // avatar value, and only when both the author and its detail exist.
        if (v.getId() == R.id.iv_user_pic) {
            if (comment.getAuthor() != null && comment.getAuthor().getDetail() != null)
                EventBus.getDefault().post(new UserPageEvent(comment.getAuthor().getDetail().getAvatar()));
        } else if (v.getId() == R.id.layout_replay) {
            // Tapping the inline replies posts CommentReplyEvent with true and this comment;
            // CommentDetailLayout's close button posts the same event type with false.
            CommentReplyEvent event = new CommentReplyEvent(true, comment);
            EventBus.getDefault().post(event);
        } else if (v.getId() == R.id.tv_up) {
            // Types 0, 1 and 2 line up with applyVote's like, dislike and report branches.
            vote(0);
        } else if (v.getId() == R.id.tv_down) {
            vote(1);
        } else if (v.getId() == R.id.tv_report) {
            vote(2);
        } else {
            // Any other tap, such as on the card body or the content, opens the reply dialog with
            // no prefill and this card as listener, so the sent text returns through onCallback
            // type 0.
            String name = "";
            if (drama != null) {
                name = drama.getName();
            }
            ReplyDialog.open(getContext(), 2, comment, "", name, this);
        }
    }

    private SpannableString highlightMention(CharSequence text) {
        SpannableString spannableString = new SpannableString(text);

        Pattern pattern = Pattern.compile("@(.*?) ");
        Matcher matcher = pattern.matcher(spannableString);

        //创建前景色span对象
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF198ACB);
        while (matcher.find()) {
            spannableString.setSpan(foregroundColorSpan,
                    matcher.start(),
                    matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public boolean onLongClick(View v) {
        // Menu positions are fixed at 0 for copy and 1 for translate, which is what onMenuItem
        // switches on.
        List<String> menus = Arrays.asList("复制", "翻译");
        // The menu is anchored on the content view whichever view was long-pressed. Returning true
        // consumes the press, so no click follows it.
        PopMenuManager.Companion.getInstance().showMenu(holder.contentView, menus, this::onMenuItem);
        return true;
    }

    private void onMenuItem(View host, String item, int position) {
        if (position == 0) {
            ClipboardManager clipboard = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the displayed text with its spans dropped, using the application context's
            // clipboard service.
            clipboard.setPrimaryClip(ClipData.newPlainText("Label", holder.contentView.getText().toString()));

            ToastUtils.getInstance().showMessage("复制成功!");
        } else if (position == 1) {
            // Translates the raw bean content rather than the styled text that is displayed.
            TranslateHelper.translate(getContext(), comment.getContent());
        }
    }

    @Override
    public void bindData(CardItem cardItem) {
        // The card item's data must be a CommentBean for this cast to succeed.
        comment = (CommentBean) cardItem.getData();
        if (cardItem.getExtra() instanceof DramaBean) {
            drama = (DramaBean) cardItem.getExtra();
        }
        refreshViews();
    }

    /**
     * A logged-out user is sent to login and nothing changes. Otherwise the update is optimistic:
     * applyVote and refreshViews change the UI first, then the new state is submitted, and only a
     * successful report shows a toast.
     */
    protected void vote(int type) {
        if (!UserProvider.getInstance().isLogin()) {
            LoginHelper.startLoginIfNeeded(getContext(), getContext().getString(R.string.login));
        } else {
            boolean state = applyVote(type);
            refreshViews();
            DramaRepository.getInstance().submitCommentOption(type, comment.getCommentId(), state, new ApiCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    if (type == 2) {
                        ToastUtils.showShort("举报成功");
                    }
                }
            });
        }
    }

    /**
     * Views are looked up once per card; the ids here are the ones onClick switches on.
     */
    static class CardViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView levelView;
        TextView timeView;
        TextView contentView;
        TextDrawableView upView;
        TextDrawableView downView;
        TextDrawableView reportView;
        /**
         * Holds the vote row; CommentDetailReplyCardImpl hides it.
         */
        LinearLayout optLayout;
        LinearLayout replyLayout;
        TextView statusView;

        CardViewHolder(View itemView) {
            avatarView = itemView.findViewById(R.id.iv_user_pic);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
            upView = itemView.findViewById(R.id.tv_up);
            downView = itemView.findViewById(R.id.tv_down);
            reportView = itemView.findViewById(R.id.tv_report);
            optLayout = itemView.findViewById(R.id.layout_opt);
            replyLayout = itemView.findViewById(R.id.layout_replay);
            levelView = itemView.findViewById(R.id.tv_level);
            statusView = itemView.findViewById(R.id.tv_status);
        }
    }

    /**
     * One inline reply row, inflated without a parent and used in one of two modes: a reply line
     * through bindReply, or the trailing total through setReplyCount.
     */
    public class ReplyItemHolder {
        private View itemView;
        TextView contentView;
        TextView countView;

        public ReplyItemHolder() {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.comment_reply_item_view, null);
            contentView = itemView.findViewById(R.id.tv_item_content);
            countView = itemView.findViewById(R.id.tv_item_count);
        }

        public void setReplyCount(int count) {
            contentView.setVisibility(GONE);
            countView.setVisibility(VISIBLE);
            countView.setText("共" + DurationFormatter.formatCount(count) + "条回复>");
        }

        public void bindReply(CommentBean item) {
            // The row text is the nickname, a full-width colon, then the content. The nickname
            // span uses EXCLUSIVE_INCLUSIVE, and highlightMention copies this span into its own
            // SpannableString before adding mention coloring.
            String content = item.getAuthor().getNickname() + "：" + item.getContent();
            SpannableString spForeColor = new SpannableString(content);
            spForeColor.setSpan(new ForegroundColorSpan(0xFF198ACB), 0, item.getAuthor().getNickname().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            contentView.setText(highlightMention(spForeColor));
            contentView.setVisibility(VISIBLE);
            countView.setVisibility(GONE);
        }

        public View getView() {
            return itemView;
        }
    }

}
