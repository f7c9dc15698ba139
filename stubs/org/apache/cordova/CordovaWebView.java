// Stand-in for Apache Cordova 7.x (not served): the web view of a Cordova page with its plugins. A
// plugin is created from config.xml on the first exec() that names its service, and initialized; its
// results reach the page as cordova.callbackFromNative(callbackId, success, args, keepCallback).
package org.apache.cordova;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CordovaWebView {

    private static final String TAG = "CordovaWebView";

    private final CordovaInterface cordova;
    private final CordovaWebViewEngine engine;
    private final Map<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CordovaWebView(CordovaInterface cordova) {
        this.cordova = cordova;
        this.engine = new CordovaWebViewEngine(cordova.getActivity(), this, cordova);
    }

    public void loadUrl(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                engine.view.loadUrl(url);
            }
        });
    }

    public View getView() {
        return engine.getView();
    }

    public CordovaWebViewEngine getEngine() {
        return engine;
    }

    public Context getContext() {
        return engine.getView().getContext();
    }

    public boolean canGoBack() {
        return engine.canGoBack();
    }

    public boolean canGoForward() {
        return engine.view.canGoForward();
    }

    public void clearCache(boolean includeDiskFiles) {
        engine.view.clearCache(includeDiskFiles);
    }

    /** The page's bridge: runs the action of the plugin named by service (on the calling thread). */
    @JavascriptInterface
    public void exec(String service, String action, String callbackId, String argsJson) {
        CallbackContext callbackContext = new CallbackContext(callbackId, this);
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            // Cordova's PluginManager answers an unknown service with a CLASS_NOT_FOUND_EXCEPTION
            // status; this stub sends a plain ERROR carrying this message text.
            callbackContext.error("Class not found: " + service);
            return;
        }
        try {
            // The boolean that execute returns is not checked, so an unhandled action gets no
            // answer here, whereas Cordova sends an INVALID_ACTION error result.
            plugin.execute(action, new CordovaArgs(new JSONArray(argsJson == null ? "[]" : argsJson)), callbackContext);
        } catch (Exception e) {
            Log.e(TAG, "exec " + service + "." + action, e);
            // Every exception, a JSONException included, becomes an ERROR carrying the message;
            // Cordova sends a JSON_EXCEPTION status for a JSONException.
            callbackContext.error(String.valueOf(e.getMessage()));
        }
    }

    public void handleDestroy() {
        CordovaPlugin[] created;
        synchronized (this) {
            created = plugins.values().toArray(new CordovaPlugin[plugins.size()]);
        }
        for (CordovaPlugin plugin : created) {
            plugin.onDestroy();
        }
        engine.view.destroy();
    }

    void sendPluginResult(PluginResult result, String callbackId) {
        final String js = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + result.isSuccess()
                + "," + result.argumentsJs() + "," + result.getKeepCallback() + ")";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                engine.view.evaluateJavascript(js, null);
            }
        });
    }

    private synchronized CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null) {
            String className = Config.pluginClass(cordova.getActivity(), service);
            if (className == null) {
                return null;
            }
            try {
                plugin = (CordovaPlugin) Class.forName(className).newInstance();
            } catch (Exception e) {
                Log.e(TAG, "plugin " + className, e);
                return null;
            }
            plugin.initialize(cordova, this);
            plugins.put(service, plugin);
        }
        return plugin;
    }

    private void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
