// Stand-in for Apache Cordova 7.x (not served): reads the plugin list from res/xml/config.xml, one
// <feature name="Service"><param name="android-package" value="class"/></feature> per plugin.
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class Config {

    private static Map<String, String> sPlugins;

    public static synchronized void init(Activity action) {
        Map<String, String> plugins = new HashMap<String, String>();
        int id = action.getResources().getIdentifier("config", "xml", action.getPackageName());
        if (id != 0) {
            XmlResourceParser parser = action.getResources().getXml(id);
            try {
                String service = null;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("feature".equals(parser.getName())) {
                        service = parser.getAttributeValue(null, "name");
                    } else if ("param".equals(parser.getName()) && service != null
                            && "android-package".equals(parser.getAttributeValue(null, "name"))) {
                        // Only the android-package param is read, so every plugin is created
                        // lazily on its first exec(); Cordova's ConfigXmlParser also reads an
                        // onload param that creates the plugin at startup.
                        plugins.put(service, parser.getAttributeValue(null, "value"));
                    }
                }
            } catch (Exception e) {
                Log.e("Config", "config.xml could not be read", e);
            } finally {
                parser.close();
            }
        }
        sPlugins = plugins;
    }

    /** The plugin class named for a service, or null; reads config.xml first if nobody has yet. */
    static synchronized String pluginClass(Activity activity, String service) {
        if (sPlugins == null) {
            init(activity);
        }
        return sPlugins.get(service);
    }
}
