package com.galvivo.module.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.request.net.data.DramaBean;

/**
 * 影片详情页（本部分之外的界面，最简形式）：显示传入影片的名字
 */
public class PlayDetailActvity extends BaseActivity {
    public static final String EXTRA_DRAMA = "drama";

    public static void start(Context context, DramaBean drama) {
        Intent intent = new Intent(context, PlayDetailActvity.class);
        intent.putExtra(EXTRA_DRAMA, drama);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_detail;
    }

    @Override
    protected void initData(Bundle bundle) {
        DramaBean drama = (DramaBean) getIntent().getSerializableExtra(EXTRA_DRAMA);
        ((TextView) findViewById(R.id.tv_name)).setText(drama == null ? "" : drama.getName());
    }
}
