// Stand-in for the Easemob chat SDK (not served): image content, known by its server URL.
package com.easemob.chat;

public class ImageMessageBody extends MessageBody {
    private final String remoteUrl;

    ImageMessageBody(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }
}
