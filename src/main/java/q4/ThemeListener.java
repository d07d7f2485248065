package q4;

/**
 * 主题切换的回调
 */
public class ThemeListener {

    public void onThemeChanged() {
    }
}
