/*
 * Holds the fields of one pushed message's body: title, text, link, image, display style, type,
 * and the raw extension object with a parsed form beside it. Each field is a plain getter and
 * setter pair. The class is Serializable, so an instance can be put into an Intent or Bundle as an
 * extra.
 */
package com.quanoto.modules.agoo.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 云推送消息体：the "body" extra of an arrived message, parsed from JSON by MessageParser.
 */
public class AgooMessageBody implements Serializable {

    /** 通知标题 */
    private String title;
    /** 通知正文 */
    private String text;
    /** 点击后打开的链接 */
    private String url;
    /** 通知大图 */
    private String img;
    /** 展示样式，空或 "0" 为系统通知样式 */
    private String style;
    /** 消息类型，选择通知处理器 */
    private String type;
    /** 扩展字段原文 */
    private JSONObject exts;
    /** 扩展字段解析结果 */
    private Ext parsedExts;

    /** The parsed form of {@link #getExts()}. */
    public static class Ext implements Serializable {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JSONObject getExts() {
        return exts;
    }

    public void setExts(JSONObject exts) {
        this.exts = exts;
    }

    /**
     * Kept apart from the raw exts: setExts does not fill it, so it stays null until setParsedExts
     * is called, and it can differ from exts if only one of the two is set.
     */
    public Ext getParsedExts() {
        return parsedExts;
    }

    public void setParsedExts(Ext parsedExts) {
        this.parsedExts = parsedExts;
    }
}
