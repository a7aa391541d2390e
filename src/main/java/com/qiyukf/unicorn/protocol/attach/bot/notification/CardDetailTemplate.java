/*
 * Holds a "detail_view" bot notification that reuses the card types from CardTemplate. The
 * thumbnail has the same shape as one card group. The detail holds a label and a grid of rows,
 * where each row is a list of items pairing a left and a right CardItem. Fields are tagged with
 * the JSON keys they are read from.
 */
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import com.qiyukf.unicorn.protocol.attach.bot.notification.BotNotifyTemplateBase;
import com.qiyukf.unicorn.protocol.attach.AttachObject;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

@TmpId("detail_view")
public class CardDetailTemplate extends BotNotifyTemplateBase {

    /**
     * Reuses CardTemplate.Group, so the thumbnail has the same rows-of-items shape and optional
     * action as a group inside a card.
     */
    @AttachTag("thumbnail")
    private CardTemplate.Group thumbnail;

    @AttachTag("detail")
    private Detail detail;

    static {
        ReportUtil.addClassCallTime(857784443);
    }

    public Detail getDetail() {
        return detail;
    }

    public CardTemplate.Group getThumbnail() {
        return thumbnail;
    }

    public static class Detail implements AttachObject {

        /**
         * Two levels of nesting: the outer list holds rows and each inner list holds the items of
         * one row.
         */
        @AttachTag("list")
        private List<List<DetailItem>> list;

        @AttachTag("label")
        private String label;

        static {
            ReportUtil.addClassCallTime(-1108924230);
            ReportUtil.addClassCallTime(878786720);
        }

        public String getLabel() {
            return label;
        }

        public List<List<DetailItem>> getList() {
            return list;
        }

        /**
         * Each item is a fixed pair of cards, one for the left side and one for the right side.
         */
        public static class DetailItem implements AttachObject {

            @AttachTag("left")
            private CardTemplate.CardItem left;

            @AttachTag("right")
            private CardTemplate.CardItem right;

            static {
                ReportUtil.addClassCallTime(-573344434);
                ReportUtil.addClassCallTime(878786720);
            }

            /**
             * Builds a new two-element array on each call, with left at index 0 and right at index
             * 1. Either element is null if that side was never set.
             */
            public CardTemplate.CardItem[] getCardItems() {
                return new CardTemplate.CardItem[]{left, right};
            }

        }
    }
}
