// Stand-in for the Crosswalk Cordova engine's view (not served): a plain android.webkit.WebView with
// the Crosswalk members the app calls.
package org.crosswalk.engine;

import android.content.Context;
import android.webkit.WebView;

public class XWalkCordovaView extends WebView {

    public static final int RELOAD_NORMAL = 0;

    public XWalkCordovaView(Context context) {
        super(context);
    }

    public void reload(int mode) {
        reload();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    public NavigationHistory getNavigationHistory() {
        return new NavigationHistory();
    }

    public class NavigationHistory {

        public void clear() {
            clearHistory();
        }
    }
}
