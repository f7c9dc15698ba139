/*
 * Constant Intent action names for user updates, app update checks, login from elsewhere, and
 * network connect and disconnect.
 */
package com.syrarel.core;

public final class IntentAction {
    public static final String UPDATE_USER = "com.syrarel.intent.updateuser";

    public static final String APP_UPDATE = "com.syrarel.intent.app.checkupdate";

    public static final String LOGIN_WITH_OTHER_WHERE = "com.syrarel.intent.loginwithotherwhere";

    public static final String NETWORK_CONNECTED = "com.syrarel.intent.network.connected";

    public static final String NETWORK_DISCONNECTED = "com.syrarel.intent.network.disconnected";


}
