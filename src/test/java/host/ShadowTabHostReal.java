package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host side: replaces Robolectric's TabHost shadow so that the real TabHost starts each tab's content. */
@Implements(TabHost.class)
public class ShadowTabHostReal extends ShadowViewGroup {
}
