package app.helper;

import android.view.View;

/**
 * 防重复点击事件监听器抽象类
 * 通过时间间隔控制防止短时间内重复点击
 * 
 * 使用方式：
 * - 继承此类并实现onDebouncedClick方法
 * - 点击间隔为200ms
 * - 当两次点击间隔小于该值时，第二次点击会被忽略
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    /**
     * 返回两次点击之间的时间间隔
     * @return 间隔时间（毫秒）
     */
    public final long getInterval() {
        return interval;
    }

    /**
     * Starting at 0 lets the first click always pass.
     */
    private long previousClicks = 0;
    private long interval = 200;

    /**
     * 点击事件触发方法
     * 内部已实现防重复点击逻辑
     * 
     * @param v 点击的视图
     */
    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // 检查与上次点击的时间间隔
        if (now - previousClicks < getInterval()) {
            return;
        }
        previousClicks = now;
        onDebouncedClick(v);
    }

    /**
     * 防抖后的点击回调
     * 调用此方法前会进行时间间隔检查
     * @param view 点击的视图
     */
    public abstract void onDebouncedClick(View view);
}
