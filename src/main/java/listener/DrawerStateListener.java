/*
 * Notified with the drawer view when the bottom action bar closes or opens.
 */
package listener;

import android.view.View;

/** 底部操作栏打开/关闭 */
public interface DrawerStateListener {
    void onClosed(View view);

    void onOpened(View view);
}
