// Stand-in for the old WeChat SDK (not served): the app's handle on WeChat. Without WeChat
// installed, registration, intent handling and requests all answer false.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** False: the intent did not come from WeChat, so the handler is not called. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean sendReq(BaseReq req);
}
