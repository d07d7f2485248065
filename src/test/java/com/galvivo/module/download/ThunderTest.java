/*
 * Drives the thunder download fragment inside CommonFragmentActivity. A magnet link passed as
 * intent data becomes the first task, text entered in the add dialog creates a second, and the
 * edit, select-all and delete clicks empty the list. count reads the one recycler view by id, so
 * after the sub-tab click it checks that list too, together with the finished counter.
 */
package com.galvivo.module.download;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.views.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ThunderTest {

    private int count(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Before the first load the adapter can be unset, which counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** 链接打开即为待完成任务；添加任务；编辑模式全选删除 */
    @Test
    public void addAndDeleteTasks() throws Exception {
        TestBackend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .setData(Uri.parse("magnet:?xt=urn:btih:abc&dn=movie1"));
        intent.putExtra("fragment_class", FragmentThunder.class.getName());
        Activity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        TestBackend.await(() -> count(activity) == 1);

        activity.findViewById(R.id.iv_add).performClick();
        ConfirmDialog add = (ConfirmDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.views.container.getChildAt(0)).setText("magnet:?xt=urn:btih:def&dn=movie2");
        add.views.confirmButton.performClick();
        TestBackend.await(() -> count(activity) == 2);

        activity.findViewById(R.id.iv_edit).performClick();
        activity.findViewById(R.id.tv_btn_all).performClick();
        activity.findViewById(R.id.tv_btn_delete).performClick();
        TestBackend.await(() -> count(activity) == 0);
        // After switching to the second sub-tab, the list and the finished counter must both show
        // zero.
        activity.findViewById(R.id.tv_sub_title_2).performClick();
        TestBackend.await(() -> count(activity) == 0);
        assertEquals("0", ((android.widget.TextView) activity.findViewById(R.id.tv_finish_count)).getText().toString());
    }
}
