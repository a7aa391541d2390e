// Stand-in for the Taopai SDK's image result (com.taobao.taopai.business.image.external.Image): one
// picked or edited image as it is handed back in JSON, by its local path and, once uploaded, its address;
// edited images keep their original's path and their place among the pictures (they sort by it).
package com.taobao.taopai.business.image.external;

public class Image implements Comparable<Image> {
    private String path;
    private String originalPath;
    private int sequence;
    private String cdnURL;
    private long longId;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The address of the uploaded image, when it was uploaded. */
    public String getCdnURL() {
        return cdnURL;
    }

    public void setCdnURL(String cdnURL) {
        this.cdnURL = cdnURL;
    }

    /** The id of the media row the image came from. */
    public long getLongId() {
        return longId;
    }

    public void setLongId(long longId) {
        this.longId = longId;
    }

    /** The picture this one was edited from. */
    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    /** Its place among the pictures of the flow. */
    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public int compareTo(Image other) {
        return Integer.compare(sequence, other.sequence);
    }
}
