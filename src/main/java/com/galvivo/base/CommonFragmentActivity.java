/*
 * Generic host activity that shows any Fragment class named in its launch Intent. startFragment
 * copies the optional bundle into the Intent extras and adds the class name. On a first launch,
 * initData creates that fragment through the fragment factory, gives it the extras as arguments,
 * and commits it into fragment_container at once.
 */
package com.galvivo.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dandanaixc.androie.R;

import navigator.ActivityNavigator;

/**
 * 通用的 Fragment 容器：显示传入的 Fragment 类，附加参数即 Intent 的 extras（同时作为 Fragment 的 arguments）
 */
public class CommonFragmentActivity extends BaseActivity {
    private static final String EXTRA_FRAGMENT = "fragment_class";

    public static void startFragment(Context context, Class<? extends Fragment> fragment) {
        startFragment(context, fragment, null);
    }

    public static void startFragment(Context context, Class<? extends Fragment> fragment, Bundle bundle) {
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Added after the caller's extras, so a bundle key with the same name is overwritten.
        intent.putExtra(EXTRA_FRAGMENT, fragment.getName());
        ActivityNavigator.startActivity(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    protected void initData(Bundle bundle) {
        // After recreation the fragment manager restores the fragment, so adding it again would
        // create a second one.
        if (bundle != null) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT));
        // The arguments also hold the fragment_class entry.
        fragment.setArguments(getIntent().getExtras());
        // commitNow applies the replace before initData returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
    }
}
