// Stand-in for TakePhoto's TImage (not served; plain Java): the file path of a picked image after compression
// (null when compression is off).
package org.devio.takephoto.model;

public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
