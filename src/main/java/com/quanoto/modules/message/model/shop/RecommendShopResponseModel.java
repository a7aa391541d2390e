/*
 * Serializable response for a page of recommended shop feeds: a more-pages flag, a count, a paging
 * context and the ShopModel list. Each ShopModel is a FeedItemBase carrying counts, images, the
 * author's UserInfoBean and tracking strings. ContextModel holds the page number and time bounds
 * for the fetched feeds. All fields are public and filled directly, and nothing here validates or
 * derives them.
 */
package com.quanoto.modules.message.model.shop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import common.base.modules.feed.item.model.FeedItemBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendShopResponseModel implements Serializable {
    private static final long serialVersionUID = 6066912590824386813L;

    public boolean hasMore;

    public int count;

    public ContextModel context;

    public List<ShopModel> feeds;

    static {
        ReportUtil.addClassCallTime(-1118496694);
    }

    public static class ShopModel extends FeedItemBase implements Serializable {

        private static final long serialVersionUID = -1841360231135184151L;

        public int commentNum;

        public int isShopNew;

        public int favorNum;

        public ArrayList<String> imgList;

        public int position;

        public String scmInfo;

        public UserInfoBean userInfo;

        public String utScm;

        public String title;

        public long publishTime;

        public int voteStatus;

        public String publishTimeStr;

        public String articleJumpUrl;

        static {
            ReportUtil.addClassCallTime(-1521195559);
        }

        /**
         * Every ShopModel reports the same model type, 1, whatever its content, so the type never
         * varies between entries.
         */
        @Override
        public int getModelType() {
            return 1;
        }
    }

    public static class ContextModel implements Serializable {
        private static final long serialVersionUID = 5602905748274455183L;

        public int count;

        public long lastFeedTime;

        public long minTime;

        public long maxTime;

        public int page;

        static {
            ReportUtil.addClassCallTime(1067022580);
        }
    }

    public static class UserInfoBean implements Serializable{
        private static final long serialVersionUID = -5770865419036742121L;
        public int blackcard;

        public String jumpUrl;

        public String nickName;

        public String openid;

        public String profilePhoto;

        public int vipType;

        public int shop;

        public int gender;

        public String verifyDesc;

        static {
            ReportUtil.addClassCallTime(-623662941);
        }
    }
}
