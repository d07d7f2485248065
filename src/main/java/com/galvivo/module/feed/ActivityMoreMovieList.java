/*
 * Shows a section passed as an Intent extra as plain text: the section name, then one line per
 * drama name.
 */
package com.galvivo.module.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.SectionsCardInfo;

import navigator.ActivityNavigator;

/**
 * 栏目的全部影片：栏目名与影片名
 */
public class ActivityMoreMovieList extends Activity {

    public static void start(Context context, SectionsCardInfo cardInfo) {
        // The section goes into the Intent under the key section, which onCreate reads back
        // through ActivityNavigator.
        ActivityNavigator.startActivity(context, new Intent(context, ActivityMoreMovieList.class).putExtra("section", cardInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SectionsCardInfo section = ActivityNavigator.getExtra(getIntent(), "section", SectionsCardInfo.class);
        // A missing section gives an empty page, and a null drama list gives just the section
        // name.
        StringBuilder text = new StringBuilder(section == null ? "" : section.getSectionName());
        for (int i = 0; section != null && section.getVodList() != null && i < section.getVodList().size(); i++) {
            DramaBean drama = section.getVodList().get(i);
            text.append('\n').append(drama.getName());
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
