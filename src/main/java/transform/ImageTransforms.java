/*
 * Shared default instance with no state and no transform methods of its own.
 */
package transform;

/**
 * 图片变换（默认不变换）
 */
public class ImageTransforms {
    private static final ImageTransforms DEFAULT = new ImageTransforms();

    public static ImageTransforms getDefault() {
        return DEFAULT;
    }
}
