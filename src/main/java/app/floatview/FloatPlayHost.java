/*
 * Supplies the Uri to play and the anchor view for floating playback.
 */
package app.floatview;

import android.net.Uri;
import android.view.View;

public interface FloatPlayHost {

    Uri getFloatPlayUri();
    View getFloatAnchorView();

}
