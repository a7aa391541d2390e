package com.taobao.taopai.business.request.paster;

import com.taobao.taopai.business.request.areffects.ArTemplateListModel.ArTemplateItemInfo;
import com.taobao.taopai.business.request.material.data.MaterialDataResultModel.MaterialDataItemInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of paster items, built from either of the two material list answers. items is never
 * null: a missing list gives an empty one.
 */
public class PasterData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The type the list was requested for; null for template material lists. */
    public PasterType pasterType;

    public ArrayList<PasterItemBean> items = new ArrayList<>();

    /** From the video material list (mtop.alibaba.tspeditor.videomaterial.list). */
    public static PasterData newInstance(PasterType pasterType, List<ArTemplateItemInfo> module) {
        PasterData data = new PasterData();
        data.pasterType = pasterType;
        if (module != null) {
            for (ArTemplateItemInfo info : module) {
                if (info == null) {
                    continue;
                }
                PasterItemBean item = new PasterItemBean();
                item.tid = info.tid;
                item.name = info.name;
                item.coverUrl = info.logoUrl;
                item.materialType = info.materialType;
                data.items.add(item);
            }
        }
        return data;
    }

    /** From the template material list (mtop.acp.drabelor.template.material.list). */
    public static PasterData newInstance(List<MaterialDataItemInfo> model) {
        PasterData data = new PasterData();
        if (model != null) {
            for (MaterialDataItemInfo info : model) {
                if (info == null) {
                    continue;
                }
                PasterItemBean item = new PasterItemBean();
                item.tid = String.valueOf(info.getTid());
                item.name = info.getName();
                item.coverUrl = info.getLogoUrl();
                item.zipUrl = info.getResourceUrl();
                item.materialType = String.valueOf(info.getMaterialType());
                data.items.add(item);
            }
        }
        return data;
    }
}
