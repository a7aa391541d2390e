/*
 * Content of a hot-search feed card: a title, a background color string, a scmInfo string and a
 * list of hot words, each with its text, link and hot flag. Every member stores and returns values
 * as given. The list is held by reference, so changes made to it after setting show through
 * getHotWordList.
 */
package com.quanoto.modules.seeding.tab.model;

import java.io.Serializable;
import java.util.List;

public class HotSearchFeedEntityVo implements Serializable {
    private static final long serialVersionUID = -778835546804856419L;

    /**
     * Kept as a raw string; nothing here parses or checks its format.
     */
    private String backColor;
    private String scmInfo;
    private String title;
    private List<HotWordListBean> hotWordList;

    public static class HotWordListBean implements Serializable {
        private static final long serialVersionUID = -7012996736166534828L;
        private String hotWord;
        /**
         * Read through isHot; false when never set.
         */
        private boolean hot;
        private String link;

        public String getHotWord() {
            return hotWord;
        }

        public String getLink() {
            return link;
        }

        public boolean isHot() {
            return hot;
        }

        public void setHot(boolean hot) {
            this.hot = hot;
        }

        public void setHotWord(String hotWord) {
            this.hotWord = hotWord;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    public String getBackColor() {
        return backColor;
    }

    public List<HotWordListBean> getHotWordList() {
        return hotWordList;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public void setHotWordList(List<HotWordListBean> hotWordList) {
        this.hotWordList = hotWordList;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
