package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host side: replaces Robolectric's TabSpec shadow so that the real TabSpec keeps its indicator and content. */
@Implements(TabHost.TabSpec.class)
public class ShadowTabSpecReal {
}
