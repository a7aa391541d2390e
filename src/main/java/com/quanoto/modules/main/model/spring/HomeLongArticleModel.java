/*
 * SpringModule with type code 70 for a long-article card. Its public fields hold the article id,
 * title, URL, description, author nickname, photo and verify text, tracking location, goods count,
 * and lists of goods image URLs and ListSingleGoods items. All of them are read and written
 * directly.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;
import java.util.List;

public class HomeLongArticleModel extends SpringModule implements Serializable {

    private static final long serialVersionUID = -3866171657980019349L;

    public SpringTrackLocationInfo locationInfo;

    public int moduleType;

    public String recReason;

    public String url;

    public String title;

    public long articleId;

    public String desc;

    public String nickName;

    public String profilePhoto;

    public String verifyDesc;

    public int goodsNum;

    public List<String> goodsImgUrlList;

    public List<ListSingleGoods> goodsItemList;

    @Override
    public int getQuanotoType() {
        return 70;
    }

}
