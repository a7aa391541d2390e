package com.taobao.taopai.business.module.upload;

import com.taobao.taopai.business.qianniu.request.FetchGoodsResultModel;

import java.io.Serializable;

/**
 * One goods item of the shop's list, as the goods picker shows it and hands it back (the
 * upload then binds the video to it); {@code selected} is the picker's check mark.
 */
public class GoodsListItemModel implements Serializable {

    public String itemId;
    public String title;
    public String category;
    public String picUrl;
    public boolean selected;

    public GoodsListItemModel(FetchGoodsResultModel.GoodsItemDTO goodsItemDTO) {
        itemId = goodsItemDTO.itemId;
        title = goodsItemDTO.title;
        category = goodsItemDTO.category;
        picUrl = goodsItemDTO.picUrl;
    }
}
