/*
 * Runs the search screen. The static launchers open it with custom slide transitions. On creation
 * it reads the launch extras and turns them into SearchEvent posts on the default EventBus, which
 * the embedded FragmentSearchHost handles. Back presses go to that fragment first, and each resume
 * asks AdvDialog to show the search ad position.
 */
package com.galvivo.module.search;

import com.dandanaixc.androie.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import o4.RewardManager;

import com.galvivo.adv.views.AdvDialog;
import com.galvivo.base.BaseActivity;

import events.SearchEvent;

import org.greenrobot.eventbus.EventBus;

import app.helper.AppContext;

public class ActivitySearch extends BaseActivity {
    private String searchKey;
    private String suggestKey;
    private String fromSource;
    private FragmentSearchHost searchFragment;

    /**
     * Launches with no extras, so initData posts no event and the screen opens with an empty
     * search box. The transition override runs only when the caller is an Activity, because a
     * plain Context has no pending transition to replace.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivitySearch.class));

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.btn_radio_to_off_mtrl_dot_group_animation,
                    R.anim.btn_radio_to_off_mtrl_ring_outer_path_animation);
        }
    }

    /**
     * The keyword goes under "searchKey". initData turns it into a type-0 SearchEvent, which fills
     * the box and runs the search at once.
     */
    public static void startWithKeyword(Context context, String keyword) {
        Intent intent = new Intent(context, ActivitySearch.class);
        intent.putExtra("searchKey", keyword);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.btn_radio_to_off_mtrl_dot_group_animation,
                    R.anim.btn_radio_to_off_mtrl_ring_outer_path_animation);
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The fragment is found in the inflated layout, and onBackPressed calls it without a null
        // check.
        searchFragment = (FragmentSearchHost) getSupportFragmentManager()
                .findFragmentById(com.dandanaixc.androie.R.id.fragment_search);
        if (getIntent() != null) {
            searchKey = getIntent().getStringExtra("searchKey");
            suggestKey = getIntent().getStringExtra("suggestKey");
            fromSource = getIntent().getStringExtra("from");
            // The event types follow FragmentSearchHost.onSearchEvent: 0 runs a search on the
            // text, 1 only prefills the box, and 2 switches to result-picking mode with no
            // keyword. These are plain posts, so only subscribers that have already registered
            // receive them.
            if (!TextUtils.isEmpty(searchKey)) {
                SearchEvent event = new SearchEvent(0);
                event.text = searchKey;
                EventBus.getDefault().post(event);
            }
            if (!TextUtils.isEmpty(suggestKey)) {
                SearchEvent event = new SearchEvent(1);
                event.text = suggestKey;
                EventBus.getDefault().post(event);
            }
            // Only the presence of "from" matters; its value is not carried by the event.
            if(!TextUtils.isEmpty(fromSource)){
                SearchEvent event = new SearchEvent(2);
                EventBus.getDefault().post(event);
            }
        }
        RewardManager.getInstance().attachActivity(this);

    }

    @Override
    protected int getLayoutId() {
        return com.dandanaixc.androie.R.layout.activity_search;
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish() so the closing animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.btn_radio_to_off_mtrl_ring_outer_path_animation,
                R.anim.btn_radio_to_off_mtrl_ring_outer_animation);
    }

    @Override
    public void onBackPressed() {
        // A true result means the fragment used the back press, for example to step back in a web
        // page or to reopen the history panel, so the activity stays open.
        if (searchFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdvDialog.showDialog(this, AppContext.getInteger(R.integer.adv_position_search));
    }
}
