package com.quanoto.modules.seeding.live.play.model.introduce;

import app.ui.corner.ListItem;

import java.io.Serializable;
import java.util.List;

/**
 * The content part of a live room's introduction. type 1 is a text introduction (text), type 2 a
 * picture one (picList). The nested items are the rows the intro list shows.
 */
public class IntroContent implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String text;
    private List<IntroContent.IntroListImgItem> picList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<IntroContent.IntroListImgItem> getPicList() {
        return picList;
    }

    public void setPicList(List<IntroContent.IntroListImgItem> picList) {
        this.picList = picList;
    }

    /** A picture row of the intro list. */
    public static class IntroListImgItem extends com.quanoto.modules.seeding.live.play.model.introduce.IntroListImgItem {
        private static final long serialVersionUID = 1L;
    }

    /** A text row of the intro list, in its own colour. */
    public static class IntroListTextItem implements ListItem {
        private static final long serialVersionUID = 1L;

        private String text;
        private int textColor;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }

    /** The title row of the intro list. */
    public static class IntroListTitleItem implements ListItem {
        private static final long serialVersionUID = 1L;

        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
