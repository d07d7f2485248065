/*
 * Tests applying skin packages through ThemeManager; apply() builds a ThemeBean and blocks until
 * the callback reports its outcome. The tests read colours and drawables from the resolved
 * SkinPackage through SkinDrawableHandler. They also follow how a MaxImageView with a skin_src
 * attribute redraws on each skin change. A package that cannot be loaded must leave theme 0 and no
 * skin package.
 */
package app.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import com.dandanaixc.androie.R;
import com.galvivo.module.theme.ThemeManager;
import com.galvivo.request.net.data.ThemeBean;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.views.MaxImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.skin.data.SkinPackage;
import p8.ThemeResolver;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {
    /**
     * Holds the last callback outcome: the ThemeBean on success or the Throwable on error.
     */
    private final Object[] result = new Object[1];

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    private Object apply(int id, String url) throws Exception {
        ThemeBean theme = new ThemeBean();
        theme.id = id;
        theme.url = url;
        // Reset first, so the wait below stops only on this call's callback.
        result[0] = null;
        ThemeManager.getInstance().apply(theme, new ApiCallback<ThemeBean>() {
            @Override
            public void onSuccess(ThemeBean data) {
                result[0] = data;
            }

            @Override
            public void onError(Throwable error) {
                result[0] = error;
            }
        });
        TestBackend.await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void handlerNameRules() throws Exception {
        apply(1, "/skin/1.zip");
        SkinPackage skin = ThemeResolver.getInstance().getSkinPackage();
        SkinDrawableHandler handler = new SkinDrawableHandler();
        assertEquals(Color.parseColor("#3366FF"), handler.getColorValue(skin, "color/skin_main_color"));
        assertEquals(-1, handler.getColorValue(skin, "drawable/skin_mine_page_bg_img"));
        // The same entry gives -1 from getColorValue yet a ColorDrawable #1A2A4A here, so an entry
        // in the drawable folder can be a plain colour.
        assertEquals(Color.parseColor("#1A2A4A"), ((ColorDrawable) handler.getColorDrawable(null, skin, "drawable/skin_mine_page_bg_img")).getColor());
        assertTrue(handler.getDrawable(null, skin, "drawable/skin_home_page_bg_img") instanceof BitmapDrawable);
        assertTrue(handler.getDrawable(null, skin, "drawable/skin_detail_collect_btn_img") instanceof StateListDrawable);
        // Entries can also come back as a bitmap or a state list, and a name the package lacks
        // gives null.
        assertNull(handler.getDrawable(null, skin, "drawable/skin_home_page_img"));
    }

    @Test
    public void maxImageViewShowsTheSkinBackgroundAndFollowsSkinChanges() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaxImageView view = new MaxImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.skin_src, "@drawable/skin_home_page_bg_img")
                .addAttribute(R.attr.fill_mode, "fill").build());
        activity.setContentView(view);
        assertTrue(ownImage(view));
        // Before any apply in this test, the view shows the app's own image, and fill_mode "fill"
        // gives FIT_XY.
        assertEquals(ImageView.ScaleType.FIT_XY, view.getScaleType());

        apply(1, "/skin/1.zip");   // home_bg.png, cover
        assertFalse(ownImage(view));
        assertEquals(ImageView.ScaleType.CENTER_CROP, view.getScaleType());

        apply(2, "/skin/2.zip");   // repeat: a tiled background
        // With skin 2 the image is cleared and the bitmap is drawn as the view background.
        assertNull(view.getDrawable());
        assertTrue(view.getBackground() instanceof BitmapDrawable);

        apply(0, "");              // default skin
        // Theme id 0 brings back the app's own image.
        assertTrue(ownImage(view));
        assertEquals(0, ThemeManager.getInstance().getCurrentThemeId());
    }

    /** the view shows the app's own skin_home_page_bg_img, not the skin package's */
    private static boolean ownImage(MaxImageView view) {
        Bitmap own = ((BitmapDrawable) view.getContext().getDrawable(R.drawable.skin_home_page_bg_img)).getBitmap();
        // sameAs compares size, config and pixels. A cast throws ClassCastException when the
        // view's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(own);
    }

    @Test
    public void missingSkinPackageKeepsTheCurrentTheme() throws Exception {
        // Skin 9's package cannot be loaded, so the callback reports an error and apply returns a
        // Throwable.
        assertTrue(apply(9, "/skin/9.zip") instanceof Throwable);
        assertEquals(0, ThemeManager.getInstance().getCurrentThemeId());
        assertNull(ThemeResolver.getInstance().getSkinPackage());
    }
}
