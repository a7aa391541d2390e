package com.quanoto.spring.model.goods;

import java.io.Serializable;

/**
 * The buy layer of a goods as the spring buy-now request returns it. Only its member alert is read
 * here: when present, the goods page opens the member dialog instead of the SKU popup.
 */
public class BuyLayerData implements Serializable {
    private static final long serialVersionUID = 1L;

    private MemberAlert memberAlert;

    public MemberAlert getMemberAlert() {
        return memberAlert;
    }

    public void setMemberAlert(MemberAlert memberAlert) {
        this.memberAlert = memberAlert;
    }

    /** The "open a membership" alert: its texts and the goods and member pages it links to. */
    public static class MemberAlert implements Serializable {
        private static final long serialVersionUID = 1L;

        private String title;
        private String content;
        private String goodsUrl;
        private String memberUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getGoodsUrl() {
            return goodsUrl;
        }

        public void setGoodsUrl(String goodsUrl) {
            this.goodsUrl = goodsUrl;
        }

        public String getMemberUrl() {
            return memberUrl;
        }

        public void setMemberUrl(String memberUrl) {
            this.memberUrl = memberUrl;
        }
    }
}
