/*
 * Bottom input dialog for posting a comment (type 0), a danmu message (type 1) or a reply to a
 * comment (type 2). The static open and openForDrama first require login and the per-type enable
 * flag, then build the dialog and call its setters before show. On send, validateInput checks a
 * rate limit kept in preferences and the length rules; comments and replies go through
 * DramaRepository.sendComment, danmu goes to the IDanmuManagerProvider from ServiceLocator. For
 * type 1, show and dismiss post VisibilityEvent false and true on EventBus.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dandanaixc.androie.R;
import com.galvivo.danmu.model.DanmuNetConfig;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import app.helper.AppConfig;
import com.galvivo.request.net.data.CommentBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.DramaRepository;
import com.galvivo.user.UserProvider;
import com.galvivo.views.widgets.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import r4.ConfigManager;

import event.VisibilityEvent;

import app.helper.CommentListener;
import app.helper.LoginHelper;
import app.helper.PrefsHelper;

import app.module.ServiceLocator;

import app.device.ChannelUtil;

/**
 * 评论互动输入框
 */
public class ReplyDialog extends Dialog implements View.OnClickListener {
    private CommentInputViews views;
    private DramaVideosBean drama;
    private CommentListener listener;
    private View rootView;
    /**
     * Stays empty unless setPresetText is called; openForDrama never calls it.
     */
    private String presetText = "";

    /**
     * Filled by validateInput and read afterwards by the send paths and by the success callback,
     * which reads it when the callback runs.
     */
    private String content;
    private int type;
    /**
     * Preferences key holding the millisecond time of the last send that passed validation; it is
     * shared by all types and all instances.
     */
    private String sendTimeKey = "send_last_time";
    /**
     * Minimum gap between sends, read from AppConfig once per dialog in the constructor.
     */
    private int intervalSeconds;
    /**
     * Needed for type 2: setType reads its author and the send handler takes drama id, title and
     * source type from it.
     */
    private CommentBean replyTarget;

    /**
     * Swatch currently selected; its obj_data tag holds the color string used for danmu.
     */
    private View selectedColorView;
    private String movieName;

    public ReplyDialog(@NonNull Context context) {
        this(context, R.style.BottomInputStyle);
    }

    public ReplyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView();
    }

    /**
     * A configured value of 0 counts as unset and becomes 5 seconds; any other value, including a
     * negative one, is kept as is.
     */
    private void resetInterval() {
        this.intervalSeconds = AppConfig.getInstance().getCommentInterval();
        if (intervalSeconds == 0) {
            intervalSeconds = 5;
        }
    }

    /**
     * Runs from the constructor, so views and listeners exist before open calls any setter.
     */
    private void setContentView() {
        resetInterval();
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.comment_input_dialog, null);
        // On API 30 and later the window content is not inset for system windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        }
        setContentView(rootView);
        // The window fills the screen so the root layout covers it; a tap on that root outside the
        // input reaches onClick and dismisses.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        views = new CommentInputViews(rootView);
        views.rootLayout.setOnClickListener(this);
        views.sendButton.setOnClickListener(this);
        // Focus and keyboard are deferred 150 ms through the input's message queue instead of
        // running inside the constructor.
        views.input.postDelayed(() -> showKeyboard(), 150);
    }

    // 弹出键盘
    private void showKeyboard() {
        views.input.requestFocus();
        ChannelUtil.showSoftInput(views.input);
    }

    private void sendComment(int dramaId, String dramaTitle, int source, long curTime, String movieName, int episode) {
        Log.d("CommentInputDialog", "movieTime="+curTime);
        Log.d("CommentInputDialog", "movieName="+movieName);
        Log.d("CommentInputDialog", "movieEpisode="+episode);
        Log.d("CommentInputDialog", "commentContent="+content);
        // Success shows the server's text, or a default message when it is empty, then reports
        // code 0 with the content to the listener; an error only shows its message.
        DramaRepository.getInstance().sendComment(dramaId, dramaTitle, source, content, curTime, movieName, episode, new ApiCallback<String>() {

            @Override
            public void onError(@NonNull Throwable error) {
                super.onError(error);
                ToastUtils.show(error.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if (!TextUtils.isEmpty(data))
                    ToastUtils.show(data);
                else
                    ToastUtils.show("发送成功！");
                if (listener != null) {
                    listener.onCallback(0, content);
                }
            }
        });
    }

    private void setReplyTarget(CommentBean comment) {
        this.replyTarget = comment;
    }

    private void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    /**
     * Only non-empty text replaces the input, and the cursor goes to its end so typing continues
     * after it.
     */
    private void setPresetText(String text) {
        this.presetText = text;
        if (!TextUtils.isEmpty(presetText)) {
            views.input.setText(presetText);
            views.input.setSelection(presetText.length());
        }
    }

    /**
     * Order matters: for type 2 setReplyTarget must come first because the hint reads the target
     * author's nickname, and type 1 also builds the color swatches. Any other type keeps the
     * layout's default hint.
     */
    private void setType(int type) {
        this.type = type;
        if (type == 0) {
            views.input.setHint("请输入评论~");
        }
        if (this.type == 1) {
            views.input.setHint("请输入弹幕~");
            loadDanmuColors();
        }
        if (type == 2) {
            views.input.setHint("回复：" + replyTarget.getAuthor().getNickname());
        }
    }

    private void setDrama(DramaVideosBean drama) {
        this.drama = drama;
    }

    /**
     * The drama is taken from the activity only when the context is a PlayDetailActvity; every
     * send path reads drama, so otherwise it stays null for the send handler.
     */
    public static void open(Context context, int type, CommentBean replyTarget, String presetText, String movieName,
                            CommentListener listener) {
        if (!UserProvider.getInstance().isLogin()) {
            ToastUtils.show("登录后再操作吧");
            LoginHelper.startLogin(context);
            return;
        }
        if (!isEnabled(type)) {
            Toast.makeText(context, R.string.disable_comment, Toast.LENGTH_SHORT).show();
            return;
        }
        ReplyDialog dialog = new ReplyDialog(context);
        dialog.setReplyTarget(replyTarget);
        if (context instanceof PlayDetailActvity) {
            PlayDetailActvity activity = (PlayDetailActvity) context;
            dialog.setDrama(activity.getCurrentVideo());
        }
        dialog.setType(type);
        dialog.setListener(listener);

        dialog.setPresetText(presetText);
        dialog.setMovieName(movieName);
        dialog.show();
    }

    /**
     * Never sets a reply target, so it fits types 0 and 1; type 2 needs replyTarget in setType.
     */
    public static void openForDrama(Context context, int type, DramaVideosBean drama, String movieName,
                                    CommentListener listener) {
        if (!UserProvider.getInstance().isLogin()) {
            ToastUtils.show("登录后再操作吧");
            LoginHelper.startLogin(context);
            return;
        }
        if (!isEnabled(type)) {
            Toast.makeText(context, R.string.disable_comment, Toast.LENGTH_SHORT).show();
            return;
        }
        ReplyDialog dialog = new ReplyDialog(context);
        dialog.setDrama(drama);
        dialog.setType(type);
        dialog.setListener(listener);
        dialog.setMovieName(movieName);
        dialog.show();
    }

    @Override
    public void dismiss() {
        // Keyboard is hidden before the window goes away, while the input is still attached.
        ChannelUtil.hideSoftInput(views.input);
        super.dismiss();
        // For danmu this pairs with the false event posted in show, so listeners get both signals.
        if (type == 1) {
            EventBus.getDefault().post(new VisibilityEvent(true));
        }
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * Checks in order: rate limit, empty, fewer than two characters, then a per-type maximum of
     * 100 for comments and 20 for danmu, with no upper limit for replies. Example with a 5 s
     * interval: last send at 10 000 ms, now 13 000 ms, offset 3000 is under 5000, so it throws.
     * Each failure is an Exception whose message onClick shows.
     */
    private void validateInput() throws Exception {
        long time = System.currentTimeMillis();
        long last = PrefsHelper.getInstance().getLong(sendTimeKey, 0L);
        long offset = time - last;
        if (offset < intervalSeconds * 1000) {
            throw new Exception("您发送频率过快，请稍后再试！");
        }
        content = views.input.getText().toString();
        if (TextUtils.isEmpty(content)) {
            throw new Exception("输入不能为空");
        }
        if (content.length() < 2) {
            throw new Exception("不能小于两个字符");
        }
        if (type == 0 && content.length() > 100) {
            throw new Exception("输入不能大于100个字符");
        }
        if (type == 1 && content.length() > 20) {
            throw new Exception("输入不能大于20个字符");
        }
        // Recorded when validation passes, before anything is sent, so a send that fails later
        // still starts the interval.
        PrefsHelper.getInstance().putLong(sendTimeKey, System.currentTimeMillis());
    }

    /**
     * Danmu depends on the danmu flag, comments and replies on the comment flag, and any other
     * type is always allowed.
     */
    private static boolean isEnabled(int type) {
        if (type == 1) {
            return AppConfig.getInstance().isDanmuEnabled();
        } else if (type == 0 || type == 2) {
            return AppConfig.getInstance().isCommentEnabled();
        }
        return true;
    }

    private void loadDanmuColors() {
        // With no config or an empty color list the colors row is left as it is and no swatch is
        // selected, so danmu falls back to white.
        DanmuNetConfig config = ConfigManager.getInstance().getConfig("app.config.danmu", DanmuNetConfig.class, null);
        if (config == null)
            return;
        ArrayList<String> list = config.getColorList();
        if (list == null || list.isEmpty()) {
            return;
        }
        views.colorsLayout.setVisibility(View.VISIBLE);
        views.colorsLayout.removeAllViews();
        // The first swatch starts selected, so a color is chosen even without a tap.
        int i = 0;
        for (String color : list) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_danmu_text_color_view, views.colorsLayout, false);
            View vColor = view.findViewById(R.id.v_color);
            view.setTag(R.id.obj_data, color);
            view.setSelected(i == 0);
            if (i == 0) {
                selectedColorView = view;
            }
            // An unparsable color keeps the swatch's default background, but the swatch stays
            // selectable and its raw string is still the tag sent with the danmu.
            try {
                vColor.setBackgroundColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Selection is single: the previous swatch is cleared before the tapped one is marked
            // and remembered.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedColorView != null) {
                        selectedColorView.setSelected(false);
                    }
                    v.setSelected(true);
                    selectedColorView = v;
                }
            });
            views.colorsLayout.addView(view);
            i++;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_btn_send) {
            try {
                // On any validation failure the catch below shows the message and the dialog stays
                // open for editing.
                validateInput();
                if (type == 0) {
                    // Comments use source 0 and the current position plus one.
                    sendComment(drama.getDramaId(), drama.getTitle(), 0, drama.getCurTime() + 1, movieName, drama.getEpisode());
                } else if (type == 1) {
                    IDanmuManagerProvider provider = (IDanmuManagerProvider) ServiceLocator.getInstance().getService(IDanmuManagerProvider.class);
                    if (content.length() > 30) {
                        content = content.substring(0, 30) + "…";
                    }
                    // Danmu is sent only when playback position is above 0; otherwise nothing is
                    // sent but the dialog still dismisses.
                    if (drama.getCurTime() > 0) {
                        // White is used when no swatch is selected or its tag is not a string.
                        String color = "#ffffff";
                        if (selectedColorView != null) {
                            Object tag = selectedColorView.getTag(R.id.obj_data);
                            if (tag instanceof String) {
                                color = (String) tag;
                            }
                        }
                        provider.send(content, drama.getCurTime() + 1, color);
                    }
                } else if (type == 2) {
                    // Replies take id, title and source type from the reply target but position
                    // and episode from the current drama, without the plus one.
                    sendComment(replyTarget.getDramaId(), replyTarget.getTitle(), replyTarget.getSourceType(), drama.getCurTime(), movieName, drama.getEpisode());
                }
                dismiss();
            } catch (Exception exception) {
                ToastUtils.show(exception.getMessage());
            }
        }
        if (v.getId() == R.id.layout_root) {
            dismiss();
        }
    }

    /**
     * Layout and views are already set up in the constructor, so nothing else is needed here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Holds the views looked up once from the inflated layout.
     */
    static class CommentInputViews {
        EditText input;
        TextView sendText;
        FrameLayout sendButton;

        LinearLayout colorsLayout;
        LinearLayout inputLayout;

        RelativeLayout rootLayout;

        CommentInputViews(View view) {
            input = view.findViewById(R.id.edit_content);
            sendText = view.findViewById(R.id.tv_btn_send);
            sendButton = view.findViewById(R.id.fl_btn_send);
            colorsLayout = view.findViewById(R.id.ll_colors);
            inputLayout = view.findViewById(R.id.comment_input_layout);
            rootLayout = view.findViewById(R.id.layout_root);
        }
    }

    @Override
    public void show() {
        // Type has to be set before show, as both entry points do, for the event to match the
        // later dismiss.
        super.show();
        if (type == 1) {
            EventBus.getDefault().post(new VisibilityEvent(false));
        }
    }
}
