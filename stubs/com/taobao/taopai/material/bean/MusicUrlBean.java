// Stand-in for the Taopai material SDK's music detail reply: the track's listen URL.
package com.taobao.taopai.material.bean;

import java.io.Serializable;

public class MusicUrlBean implements Serializable {
    public String listenUrl;
}
