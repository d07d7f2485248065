/*
 * Walks the whole view tree of every activity that ThemeResolver returns and calls refreshSkin on
 * each view that implements FragmentVisibility, so views that depend on the skin redraw after a
 * theme change.
 */
package q4;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import p8.ThemeResolver;
import theme.FragmentVisibility;

/**
 * 主题切换的回调：默认刷新各界面上随皮肤变化的视图（FragmentVisibility）
 */
public class ThemeListener {

    public void onThemeChanged() {
        for (Activity activity : ThemeResolver.getInstance().getActivities()) {
            refreshSkin(activity.getWindow().getDecorView());
        }
    }

    /**
     * The walk is depth-first. A view that is both a FragmentVisibility and a ViewGroup refreshes
     * itself before any of its children.
     */
    private void refreshSkin(View view) {
        if (view instanceof FragmentVisibility) {
            ((FragmentVisibility) view).refreshSkin();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                refreshSkin(group.getChildAt(i));
            }
        }
    }
}
