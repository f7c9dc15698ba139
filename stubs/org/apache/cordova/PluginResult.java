// Stand-in for Apache Cordova 7.x (not served): a result that a plugin sends back to the page.
package org.apache.cordova;

import org.json.JSONObject;

public class PluginResult {

    public enum Status { OK, ERROR }

    private final Status status;
    private final Object message;
    private boolean keepCallback;

    public PluginResult(Status status, String message) {
        this(status, (Object) message);
    }

    /** message is null, a String, a number, a JSONObject or a JSONArray. */
    PluginResult(Status status, Object message) {
        this.status = status;
        this.message = message;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    boolean isSuccess() {
        return status == Status.OK;
    }

    boolean getKeepCallback() {
        return keepCallback;
    }

    /** The arguments of the page's callback, as a JavaScript array literal. */
    String argumentsJs() {
        if (message == null) {
            return "[]";
        }
        if (message instanceof String) {
            return "[" + JSONObject.quote((String) message) + "]";
        }
        return "[" + message + "]";
    }
}
