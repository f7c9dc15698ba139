// Stand-in for the Tencent IM SDK (not served): a video element, holding the local video path.
package com.tencent;

public class TIMVideoElem extends TIMElem {
    private String videoPath = "";

    public TIMVideoElem() {
        super(TIMElemType.Video);
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
