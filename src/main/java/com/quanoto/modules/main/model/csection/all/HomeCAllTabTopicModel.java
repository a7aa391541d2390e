/*
 * Topic model that HomeCSectionAllTabModel parses for viewCode 024002 and that HomeCSectionTopic
 * extends. It exposes its parsed fields through SectionQuestion: the title, an answer-count label,
 * images taken from the goods, and the participating users.
 */
package com.quanoto.modules.main.model.csection.all;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.main.model.csection.SectionQuestion;
import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.modules.seeding.SeedingUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeCAllTabTopicModel extends SpringModule implements SectionQuestion, Serializable {
    private static final long serialVersionUID = 5630332112859319839L;

    public List<SeedingUserInfo> users;
    public List<GoodsBean> goods;
    public int discussionNum;
    public int id;
    public String title;

    @Override
    public int getQuanotoType() {
        return 6;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getAnswerNumberText() {
        // Appends the fixed suffix to the count; discussionNum 12 gives "12回答".
        return discussionNum + "回答";
    }

    @Override
    public List<String> getImageList() {
        // Builds a new list on each call, with one goodsImage per goods entry in order. Null or
        // empty goods gives an empty list rather than null.
        List<String> imageLists = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(goods)) {
            for (GoodsBean goodsModel : goods) {
                imageLists.add(goodsModel.goodsImage);
            }
        }
        return imageLists;
    }

    @Override
    public List<SeedingUserInfo> getSeedingUserList() {
        // Returns the field directly, without the empty-list fallback that getImageList uses.
        return users;
    }
    public static class GoodsBean implements Serializable {

        private static final long serialVersionUID = -7573527143106887347L;
        public String goodsId;
        public String goodsImage;
        public String goodsLink;
        public String goodsName;
        public String goodsPrice;
        public String brandLogo;
        public String brandSellPoint;
        public long brandId;

    }
}
