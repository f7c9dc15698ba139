// Stand-in for the Tencent IM SDK (not served): an image element, holding the local file path.
package com.tencent;

public class TIMImageElem extends TIMElem {
    private String path = "";
    private int level = 1;

    public TIMImageElem() {
        super(TIMElemType.Image);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
