/*
 * Two callbacks, each given the view that opened or closed.
 */
package x7;

import android.view.View;

/** DrawerView 打开/关闭的监听 */
public interface DrawerListener {
    void onDrawerOpened(View view);

    void onDrawerClosed(View view);
}
