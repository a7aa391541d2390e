/*
 * Holds one entry of the rotating message strip as five strings with plain getters and setters.
 * Nothing is checked or derived here, and any field left unset reads back as null. It is
 * Serializable so an entry can be written with Java serialization.
 */
package com.quanoto.modules.message.model;

import java.io.Serializable;

/**
 * One message of the message centre's rotating strip: its type tag, text, link and tracking values.
 */
public class MsgBoxLoopModel implements Serializable {
    /**
     * Java compares this number when reading a serialized entry back, so it stays fixed while the
     * field set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Kept as the raw tag text; this class checks no values.
     */
    private String messageType;
    private String content;
    private String url;
    /**
     * utScm and scmInfo are two tracking values stored as given; nothing here reads or combines
     * them.
     */
    private String utScm;
    private String scmInfo;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUtScm() {
        return utScm;
    }

    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }
}
