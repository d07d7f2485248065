/*
 * refreshSkin calls applyTheme, whose default is empty, so implementers override applyTheme to
 * react.
 */
package theme;

/**
 * 随皮肤刷新的视图：换肤后 q4.ThemeListener 对界面上实现此接口的视图调用 refreshSkin()
 */
public interface FragmentVisibility {

    default void refreshSkin() {
        applyTheme();
    }

    default void applyTheme() {
    }
}
