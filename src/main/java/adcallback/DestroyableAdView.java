/*
 * A single hook for ad views that hold resources to release when the page closes.
 */
package adcallback;

/**
 * 页面关闭时需要释放的广告视图
 */
public interface DestroyableAdView {
    void onDestroy();
}
