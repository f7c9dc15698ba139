// Stand-in for the Easemob chat SDK (not served): voice content, known by its server URL.
package com.easemob.chat;

public class VoiceMessageBody extends MessageBody {
    private final String remoteUrl;

    VoiceMessageBody(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }
}
