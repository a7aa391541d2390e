/*
 * Nests the intro of a live room. It holds the anchor's name, avatar and intro text and the video
 * title, plus a content block with a type, text and a list of pictures. Each picture carries a
 * url, a link and a biMark.
 */
package com.quanoto.modules.seeding.live.myliverecord.entrance.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("all")
public class MyLiveRoomDetailIntroModel implements Serializable {

    private static final long serialVersionUID = 1766415019280174958L;

    public LiveIntroBean liveIntroInfo;

    public static class LiveIntroBean implements Serializable {

        private static final long serialVersionUID = 2159927971098266243L;

        public String anchorName;
        public String anchorAvatar;
        public String videoTitle;
        public IntroContentBean introContent;
        public String anchorIntro;

        public static class IntroContentBean implements Serializable {

            private static final long serialVersionUID = -7539800126715404387L;

            /**
             * A plain int with no values defined in this class.
             */
            public int type;
            public String text;

            public List<PicListBean> picList;

            public static class PicListBean implements Serializable {

                private static final long serialVersionUID = 1302716807592906502L;

                public String biMark;
                public String url;
                public String link;
            }
        }
    }
}
