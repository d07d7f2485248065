/*
 * Collection helpers that tolerate null: an emptiness check, grouping of neighbouring equal items,
 * and a forEach that skips a null collection.
 */
package utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** 按 comparator 相等（返回 0）分组，保持原顺序；相等的项须相邻（先排好序） */
    public static <T> List<List<T>> group(Collection<T> collection, Comparator<T> comparator) {
        List<List<T>> groups = new ArrayList<>();
        for (T item : collection) {
            List<T> last = groups.isEmpty() ? null : groups.get(groups.size() - 1);
            // Each item is compared only with the first item of the latest group. For example,
            // [1,1,2,1] gives [[1,1],[2],[1]], so equal items must be adjacent to share a group.
            if (last == null || comparator.compare(last.get(0), item) != 0) {
                last = new ArrayList<>();
                groups.add(last);
            }
            last.add(item);
        }
        return groups;
    }

    public static <T> void forEach(Collection<T> collection, Consumer<T> action) {
        // A null collection does nothing, and no exception is thrown.
        if (collection != null) collection.forEach(action);
    }
}
