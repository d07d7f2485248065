/*
 * markChanged does nothing, so calling it has no effect.
 */
package store;

/**
 * 收藏变动的通知处：收藏列表（FragmentFavorite）每次打开都从后台取，这里无须再记
 */
public class FavoriteStore {

    public static void markChanged(int dramaId, boolean removed) {
    }
}
