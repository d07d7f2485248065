/*
 * Opens the server-error screen and checks that its offline button starts the cached-video group
 * list. The started activity is read from the intent Robolectric records, not launched.
 */
package com.galvivo.module.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dandanaixc.androie.R;
import com.galvivo.module.download.aria.CacheVideoGroupListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerErrorActivityTest {

    @Test
    public void offlineButtonOpensTheOfflineCache() {
        ServerErrorActivity activity = Robolectric.buildActivity(ServerErrorActivity.class).setup().get();
        // Robolectric records this start instead of running the target activity.
        activity.findViewById(R.id.btn_offline_page).performClick();
        assertEquals(CacheVideoGroupListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
