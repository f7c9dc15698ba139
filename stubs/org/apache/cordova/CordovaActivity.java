// Stand-in for Apache Cordova 7.x (not served): an activity showing one CordovaWebView in a vertical
// LinearLayout (root); page events come to onMessage, activity results and onDestroy go on to the
// plugins.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

public class CordovaActivity extends Activity {

    protected CordovaWebView appView;
    protected LinearLayout root;
    private CordovaInterfaceImpl cordovaInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config.init(this);
        cordovaInterface = new CordovaInterfaceImpl(this) {
            @Override
            public Object onMessage(String id, Object data) {
                return CordovaActivity.this.onMessage(id, data);
            }
        };
    }

    protected void init() {
        appView = new CordovaWebView(cordovaInterface);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(appView.getView(), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        appView.loadUrl(url);
    }

    public Object onMessage(String id, Object data) {
        // Returns null for every event and does nothing else; Cordova's own
        // CordovaActivity.onMessage also reacts to "onReceivedError" and to "exit", which finishes
        // the activity.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.handleDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }
}
