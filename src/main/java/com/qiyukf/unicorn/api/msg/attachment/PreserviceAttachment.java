/*
 * Describes the payload of a pre-service message, registered under command id 209 through the
 * CmdId annotation. The top-level object holds one FaqAndExtends. That in turn carries a Faq block
 * with a title, a page size and guessed questions, a list of extension cards, and a goods card.
 * Fields marked with AttachTag carry the payload key names; itemTag and position in PreServiceItem
 * have no tag and are filled through their setters.
 */
package com.qiyukf.unicorn.api.msg.attachment;

import com.qiyukf.unicorn.model.GoodsCard;
import com.qiyukf.unicorn.protocol.attach.AttachObject;
import com.qiyukf.unicorn.protocol.attach.KLYsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 预服务附件
 */
@CmdId(209)
public class PreserviceAttachment extends KLYsfAttachmentBase {

    @AttachTag("faqAndExt")
    private FaqAndExtends faqAndExt;

    static {
        ReportUtil.addClassCallTime(201043541);
    }

    public FaqAndExtends getFaqAndExt() {
        return faqAndExt;
    }

    public void setFaqAndExt(FaqAndExtends faqAndExt) {
        this.faqAndExt = faqAndExt;
    }

    /**
     * One entry in the pre-service content, either a FAQ question or a card. Both kinds share this
     * class and differ by which id field is set and by itemTag.
     */
    public static class PreServiceItem implements AttachObject {
        /**
         * Values for itemTag, assigned in the static block; isCards compares against CARDS.
         */
        public static String FAQ;
        public static String CARDS;

        @AttachTag("cardId")
        private int cardId;
        //消息文案
        @AttachTag("content")
        private String content;
        @AttachTag("faqId")
        private int faqId;
        @AttachTag("name")
        private String name;
        //图片URL
        @AttachTag("picture")
        private String picture;
        @AttachTag("traceInfo")
        private String traceInfo;
        @AttachTag("type")
        private int type;

        //标识...类型: cards faq
        private String itemTag;
        /**
         * Index of the item in its displayed list; it carries no AttachTag and is filled through
         * setPosition.
         */
        private int position;

        static {
            ReportUtil.addClassCallTime(-1863430380);
            ReportUtil.addClassCallTime(878786720);
            FAQ = "faq";
            CARDS = "cards";
        }

        //----faq----- or -----card-----
        public int getId() {
            // A positive faqId wins, otherwise cardId is returned. For example, faqId 12 with
            // cardId 5 gives 12, and faqId 0 with cardId 5 gives 5. When faqId is zero or
            // negative, cardId is returned whatever its value.
            return faqId > 0 ? faqId : cardId;
        }
        public String getContent() {
            return content;
        }

        public int getCardId() {
            return cardId;
        }
        public void setCardId(int cardId) {
            this.cardId = cardId;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public void setContent(String content) {
            this.content = content;
        }
        public String getPicture() {
            return picture;
        }
        public void setPicture(String picture) {
            this.picture = picture;
        }
        public int getType() {
            return type;
        }
        public void setType(int type) {
            this.type = type;
        }
        public int getFaqId() {
            return faqId;
        }
        public void setFaqId(int faqId) {
            this.faqId = faqId;
        }

        public String getTraceInfo() {
            return traceInfo;
        }
        public void setTraceInfo(String traceInfo) {
            this.traceInfo = traceInfo;
        }

        /**
         * 设置位置
         * @param position 位置
         */
        public void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public String getItemTag() {
            return itemTag;
        }
        public void setItemTag(String itemTag) {
            this.itemTag = itemTag;
        }

        public boolean isCards() {
            // Calls CARDS.equals, so a null itemTag yields false rather than throwing.
            return CARDS.equals(itemTag);
        }
    }

    /**
     * The FAQ block: a title, a page size and the list of guessed questions as PreServiceItem
     * entries.
     */
    public static class Faq implements AttachObject {

        @AttachTag("title")
        private String title;
        @AttachTag("pageSize")
        private int pageSize;
        @AttachTag("guessYouAsk")
        private List<PreServiceItem> guessYouAsk;

        static {
            ReportUtil.addClassCallTime(791931943);
            ReportUtil.addClassCallTime(878786720);
        }

        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public int getPageSize() {
            return pageSize;
        }
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
        public List<PreServiceItem> getGuessYouAsk() {
            return guessYouAsk;
        }
        public void setGuessYouAsk(List<PreServiceItem> guessYouAsk) {
            this.guessYouAsk = guessYouAsk;
        }
    }

    /**
     * Root content of the attachment, grouping the FAQ block, the extension cards and the goods
     * card.
     */
    public static class FaqAndExtends implements AttachObject {
        @AttachTag("faq")
        private Faq faq;
        @AttachTag("extendCards")
        private List<PreServiceItem> extendCards;
        @AttachTag("goodsCard")
        private GoodsCard goodsCard;

        static {
            ReportUtil.addClassCallTime(-193145271);
            ReportUtil.addClassCallTime(878786720);
        }

        public List<PreServiceItem> getExtendCards() {
            // A missing list is replaced by a new empty ArrayList stored in the field, so callers
            // never get null and later calls return that same list. faq and goodsCard have no such
            // default and may be null.
            if (extendCards == null) {
                return extendCards = new ArrayList<>();
            }
            return extendCards;
        }
        public void setExtendCards(List<PreServiceItem> extendCards) {
            this.extendCards = extendCards;
        }
        public Faq getFaq() {
            return faq;
        }
        public void setFaq(Faq faq) {
            this.faq = faq;
        }

        public GoodsCard getGoodsCard() {
            return goodsCard;
        }

        public void setGoodsCard(GoodsCard goodsCard) {
            this.goodsCard = goodsCard;
        }
    }
}
