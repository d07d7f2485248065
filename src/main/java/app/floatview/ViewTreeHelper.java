/*
 * Climbs a view hierarchy to find the enclosing RecyclerView, the RecyclerView item that holds a
 * view, or the nearest FloatPlayHost, and tests whether a view's translated bounds overlap its
 * parent. Each climb follows parentOf and returns null at the root or once it passes its depth
 * limit. One shared instance comes from getInstance, and isOverlapping overwrites its two scratch
 * rects on every call.
 */
package app.floatview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewTreeHelper {

    private static ViewTreeHelper instance;
    private Rect childRect = new Rect();
    private Rect parentRect = new Rect();

    public static ViewTreeHelper getInstance() {
        if (instance == null) {
            synchronized (ViewTreeHelper.class) {
                if (instance == null) {
                    instance = new ViewTreeHelper();
                }
            }
        }
        return instance;
    }

    public View findRecyclerParent(View view, int recursionCount) {
        View returnView = null;
        if (view == null) {
            return returnView;
        }
        // The count is raised before the limit check, so a caller starting at 0 examines the view
        // and its nine nearest ancestors, and the call at count 11 gives up with null.
        recursionCount++;
        if (recursionCount > 10) {
            return returnView;
        }
        // Returns the item view itself, the direct child of the RecyclerView, not the
        // RecyclerView.
        if (view.getParent() instanceof RecyclerView) {
            return view;
        }
        return findRecyclerParent(parentOf(view), recursionCount);
    }


    public FloatPlayHost findFloatHost(View view, int recursionCount) {
        FloatPlayHost returnView = null;
        if (view == null) {
            return returnView;
        }
        recursionCount++;
        if (recursionCount > 10) {
            return returnView;
        }
        // Unlike the other climbs, this tests the view itself, so a host passed in is returned at
        // once.
        if (view instanceof FloatPlayHost) {
            return (FloatPlayHost) view;
        }
        return findFloatHost(parentOf(view), recursionCount);
    }

    public View findRecyclerView(View view, int recursionCount) {
        View returnView = null;
        if (view == null) {
            return returnView;
        }
        recursionCount++;
        if (recursionCount > 10) {
            return returnView;
        }
        // Here the RecyclerView parent is returned, where findRecyclerParent returns its child.
        if (view.getParent() instanceof RecyclerView) {
            returnView = (RecyclerView) view.getParent();
        } else {
            returnView = findRecyclerView(parentOf(view), recursionCount);
        }
        return returnView;
    }


    /** 父节点不是 View（已到根）时为 null */
    private static View parentOf(View view) {
        return view.getParent() instanceof View ? (View) view.getParent() : null;
    }

    public boolean containsChild(RecyclerView recyclerView, View view) {
        // Only direct children are compared, by reference; deeper descendants never match.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child == view) {
                return true;
            }
        }
        return false;
    }


    /**
     * 检测child view是否和parent view相交
     * 父上下左右1%像素的边界可有缝隙
     * @param parent 父
     * @param child 子
     * @return 是否相交
     */
    public boolean isOverlapping(View parent, View child) {
        // The parent rect sits at the origin with the parent's size, and the child rect is built
        // from translation alone, ignoring the child's layout left and top.
        parentRect.top = 0;
        parentRect.left = 0;
        parentRect.right = parent.getWidth();
        parentRect.bottom = parent.getHeight();

        childRect.top = (int) child.getTranslationY();
        childRect.left = (int) child.getTranslationX();
        childRect.bottom = (int) child.getTranslationY() + child.getHeight();
        childRect.right = (int) child.getTranslationX() + child.getWidth();

        // One percent of each parent dimension is the minimum overlap: for a 1000x500 parent that
        // is 10 px wide and 5 px high, so a child whose bottom is at y=4 counts as not
        // overlapping.
        float wPixel = parentRect.width() / 100f;
        float hPixel = parentRect.height() / 100f;

        if (childRect.bottom - parentRect.top < hPixel) {//父布局上部绘制1%像素
            return false;
        } else if (parentRect.bottom - childRect.top < hPixel) {//父布局底部绘制1%像素
            return false;
        } else if (parentRect.right - childRect.left < wPixel) {
            return false;
        } else if (childRect.right - parentRect.left < wPixel) {
            return false;
        }
        return true;
    }
}
