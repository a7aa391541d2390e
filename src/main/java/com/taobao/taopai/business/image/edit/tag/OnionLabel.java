package com.taobao.taopai.business.image.edit.tag;

/** The tag labels of the publish flow: how many characters a tag may hold (the tag editors set it). */
public class OnionLabel {

    public static int maxTagLen = 10;
}
