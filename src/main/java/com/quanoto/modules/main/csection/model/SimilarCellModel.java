/*
 * Parent cell for similar-goods recommendations that links to the similar goods page and embeds
 * its children.
 */
package com.quanoto.modules.main.csection.model;

import android.text.TextUtils;

import router.BaseRouter;

import app.util2.ListUtils;

import java.util.List;

/**
 * 相似推荐
 */
public class SimilarCellModel extends EmbedParentCellModel {
    public String loc;
    public String id;
    public List<SimilarChildCellModel> recList;
    private int dataFrom;

    @Override
    public boolean initAfterCreated() {
        // Super runs first, so this cell's scm info is set before the children can inherit it.
        super.initAfterCreated();
        // With id "123" and loc "home" this gives baseUrl +
        // "?klpn=similarGoodsPage&goods_id=123&loc=home".
        mBaseUrl = BaseRouter.baseUrl + "?klpn=similarGoodsPage&goods_id=" + id + "&loc=" + loc;
        int size = ListUtils.sizeOf(recList);
        for (int i = 0; i < size; i++) {
            SimilarChildCellModel model = recList.get(i);
            // Each child is initialized before the check, so its own scm takes priority. Only
            // children still without scm info take the parent's.
            model.initAfterCreated();
            if (TextUtils.isEmpty(model.getScmInfo())) {
                model.setScmInfo(scmInfo);
            }
        }
        mBaseEmbedList = recList;
        return true;
    }

    /**
     * Pushes the value to every current child. Children assigned after this call keep their own
     * value.
     */
    public void setDataFrom(int dataFrom) {
        this.dataFrom = dataFrom;
        if(null != recList && recList.size() > 0) {
            for(SimilarChildCellModel m : recList) {
                m.setDataFrom(dataFrom);
            }
        }
    }

    public int getDataFrom() {
        return dataFrom;
    }
}
