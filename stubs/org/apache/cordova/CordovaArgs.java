// Stand-in for Apache Cordova 7.x (not served): the arguments of an exec() call, read from a JSONArray.
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike Cordova's CordovaArgs, this stub has no opt, getBoolean, getLong or getDouble readers.
 */
public class CordovaArgs {

    private final JSONArray baseArgs;

    public CordovaArgs(JSONArray args) {
        this.baseArgs = args;
    }

    public Object get(int index) throws JSONException {
        return baseArgs.get(index);
    }

    public int getInt(int index) throws JSONException {
        return baseArgs.getInt(index);
    }

    public String getString(int index) throws JSONException {
        return baseArgs.getString(index);
    }

    public JSONObject getJSONObject(int index) throws JSONException {
        return baseArgs.getJSONObject(index);
    }

    public JSONArray getJSONArray(int index) throws JSONException {
        return baseArgs.getJSONArray(index);
    }

    public boolean isNull(int index) {
        return baseArgs.isNull(index);
    }

    JSONArray baseArgs() {
        return baseArgs;
    }
}
