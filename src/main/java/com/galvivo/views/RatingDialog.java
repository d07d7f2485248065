/*
 * Dialog opened through showRatingDialog. It reads the star bar, doubles it to a 10-point score
 * and posts the score with the drama id. On success it saves the score under ratingKeyPrefix plus
 * the drama id, shows a toast, calls the listener with code 1 and closes. On error it shows the
 * message and stays open so the user can try again.
 */
package com.galvivo.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.dandanaixc.androie.R;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.views.widgets.RatingBar;
import com.galvivo.views.widgets.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import app.helper.CommentListener;
import app.helper.PrefsHelper;

/**
 * 给影片评分（满分 10 分，5 颗星）：交给后台，本机按影片记下自己的评分
 */
public class RatingDialog extends Dialog {
    /**
     * Public so other code can read the saved score with the same key, for example
     * "drama_rating_42".
     */
    public static final String ratingKeyPrefix = "drama_rating_";

    private final DramaBean drama;
    private final CommentListener listener;

    public static void showRatingDialog(Activity activity, DramaBean drama, CommentListener listener) {
        new RatingDialog(activity, drama, listener).show();
    }

    private RatingDialog(Activity activity, DramaBean drama, CommentListener listener) {
        super(activity, R.style.base_dialog);
        this.drama = drama;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rating_dialog);
        RatingBar bar = findViewById(R.id.rating_bar);
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // Stars become points by doubling: 3.5 stars gives 7.0, which String.valueOf(float)
            // sends as "7.0".
            float score = bar.getRating() * 2;
            // With no stars chosen, nothing is sent.
            if (score <= 0) {
                ToastUtils.show("请先选择评分");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("dramaId", String.valueOf(drama.getId()));
            params.put("score", String.valueOf(score));
            ApiClient.getInstance().request("/api/v3/drama/rate", params, true, Object.class, new ApiCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    // The score is saved only after the server accepts it, so a failed request
                    // leaves no local score.
                    PrefsHelper.putValue(ratingKeyPrefix + drama.getId(), String.valueOf(score));
                    ToastUtils.show("评分成功！");
                    if (listener != null) listener.onCallback(1, drama);
                    dismiss();
                }

                @Override
                public void onError(Throwable error) {
                    // The dialog stays open after an error, so the user can submit again.
                    ToastUtils.show(error.getMessage());
                }
            });
        });
    }
}
