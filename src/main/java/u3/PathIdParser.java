/*
 * Takes the text after the last slash and cuts it at the first dot. For example, /video/123.mp4
 * gives 123, and a path with no slash is used whole.
 */
package u3;

/**
 * 从请求路径（如 /video/123 或 /video/123.mp4）取出媒体 id
 */
public class PathIdParser {
    public static String parseId(String path) {
        String id = path.substring(path.lastIndexOf('/') + 1);
        int dot = id.indexOf('.');
        return dot >= 0 ? id.substring(0, dot) : id;
    }
}
