package com.galvivo.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.player.list_video.ListFloatVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ListPlayerTest {

    /** 剧集列表；点封面就地播放，返回键先关播放器；点标题进详情 */
    @Test
    public void feedPlaysInline() throws Exception {
        TestBackend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("fragment_class", FragmentListPlayer.class.getName());
        FragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestBackend.await(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 0);
        FragmentListPlayer fragment = (FragmentListPlayer) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ListFloatVideoFragment floatPlayer = (ListFloatVideoFragment) fragment.getChildFragmentManager().findFragmentById(R.id.layout_float_player);

        list.getChildAt(0).findViewById(R.id.iv_cover).performClick();
        TestBackend.await(() -> floatPlayer.getCurrentDrama() != null);
        assertEquals(View.VISIBLE, floatPlayer.getPlayerView().getVisibility());
        assertTrue(fragment.onBackPressed());
        assertEquals(View.GONE, floatPlayer.getPlayerView().getVisibility());
        assertFalse(fragment.onBackPressed());

        list.getChildAt(0).findViewById(R.id.tv_title).performClick();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PlayDetailActvity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
