/*
 * Single-method callback; DrawerView.hide calls it after the drawer is gone.
 */
package drawer;

import android.view.View;

/** 抽屉收起后的回调 */
public interface DrawerCallback {
    void onHidden(View drawer);
}
