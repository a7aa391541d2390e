// Stand-in for the Taopai material SDK's description of one track, as handed back to the page
// that asked for music.
package com.taobao.taopai.material.bean;

import java.io.Serializable;

public class MusicInfoBean implements Serializable {
    public String musicId;
    public String name;
    public String author;
    public String logoUrl;
    public long duration;
    public boolean liked;
    public String filePath;
    public int vendorType;
}
