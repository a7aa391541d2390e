/*
 * Attachment for command id 121 holding description, picture, note, show, URL and title values.
 * Each is tied through AttachTag to a JSON key of the same name, with getters and setters for all
 * six.
 */
package com.qiyukf.unicorn.protocol.attach.request;

import android.content.Context;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

@CmdId(121)
public class RichTextAttachment extends YsfAttachmentBase  {
   
    @AttachTag(tag = "desc")
    private String desc;

    @AttachTag(tag = "picture")
    private String picture;

    @AttachTag(tag = "note")
    private String note;

    /**
     * Stored as an int rather than a boolean; it is 0 until set.
     */
    @AttachTag(tag = "show")
    private int show;

    @AttachTag(tag = "url")
    private String url;

    @AttachTag(tag = "title")
    private String title;

    public String getDesc() {
        return desc;
    }
    
    public String getNote() {
        return note;
    }

    public String getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }

    public int getShow() {
        return show;
    }

    public String getUrl() {
        return url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The session-list text for this attachment is its URL, not its title or description, so it is
     * null when no URL has been set.
     */
    @Override
    public String getSessionListContent(Context context) {
        return getUrl();
    }
}
