package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galvivo.request.net.data.DramaBean;

/** 影片详情（本部分之外的界面）：显示传入影片的名字或编号 */
public class PlayDetailActvity extends Activity {

    public static void start(Context context, DramaBean drama) {
        context.startActivity(new Intent(context, PlayDetailActvity.class).putExtra("drama", drama));
    }

    public static void start(Context context, int dramaId) {
        context.startActivity(new Intent(context, PlayDetailActvity.class).putExtra("id", dramaId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DramaBean drama = (DramaBean) getIntent().getSerializableExtra("drama");
        TextView view = new TextView(this);
        view.setText(drama != null ? drama.getName() : String.valueOf(getIntent().getIntExtra("id", 0)));
        setContentView(view);
    }
}
