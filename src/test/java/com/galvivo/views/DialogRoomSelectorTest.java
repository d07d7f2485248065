/*
 * Shows the room selector dialog for drama 102 on a plain activity and waits for at least five
 * rooms to load. It checks the first four room names in adapter order. The header list must hold
 * only this drama's room, with its quoted label, under a title built from the drama name. The
 * close button must hide the dialog and clear the static visible flag.
 */
package com.galvivo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.model.proto.ChatRoomProto;
import com.dandanaixc.androie.R;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.DramaBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class DialogRoomSelectorTest {

    @Test
    public void showsThisDramasRoomsOnTopAndAllRoomsBelow() throws Exception {
        TestBackend.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The visible flag is static state shared across dialogs; it is set before showing, and
        // closing must reset it, as checked at the end.
        DialogRoomSelector.visible = true;
        // The DramaBean carries id 102 and the title that appears in the header title below; the
        // last argument is passed as null.
        DialogRoomSelector.showRoomSelector(activity, new DramaBean(102, "让子弹飞", "", "", "", "", 1, "", "", 0), null);
        DialogRoomSelector dialog = (DialogRoomSelector) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        TestBackend.await(() -> list.getAdapter().getItemCount() >= 5);
        List<String> all = new ArrayList<>();
        // Room names are read from the adapter's items, each holding a ChatRoomVO, so rows that
        // are not bound still count.
        for (CardItem item : ((RecyclerListAdapter) list.getAdapter()).getItems()) {
            all.add(((ChatRoomProto.ChatRoomVO) item.getData()).getRoomName());
        }
        // Only the first four names are fixed; at least one more room follows, as the earlier wait
        // for five or more items requires.
        assertEquals(List.of("一起看电影", "私人放映厅", "追剧小组", "子弹放映厅"), all.subList(0, 4));
        // 头部：只有这部影片的房间
        LinearLayout top = dialog.findViewById(R.id.ll_more_rooms);
        assertEquals(1, top.getChildCount());
        assertEquals("\"子弹放映厅\"房间", ((TextView) top.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("《让子弹飞》的放映厅", ((TextView) dialog.findViewById(R.id.tv_more_title)).getText().toString());
        dialog.findViewById(R.id.iv_close).performClick();
        // The flag is polled because it may clear only after the dismissal work has run.
        TestBackend.await(() -> !DialogRoomSelector.visible);
        assertFalse(dialog.isShowing());
    }
}
