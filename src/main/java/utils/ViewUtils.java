/*
 * Visits a view tree depth-first: each parent comes before its children, and children go in index
 * order. A null root does nothing.
 */
package utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /** 深度优先访问 root 及其所有子视图 */
    public static void traverse(View root, ViewVisitor visitor) {
        if (root == null) return;
        visitor.visit(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                traverse(group.getChildAt(i), visitor);
            }
        }
    }

    /**
     * Called once for every visited view.
     */
    public interface ViewVisitor {
        void visit(View view);
    }
}
