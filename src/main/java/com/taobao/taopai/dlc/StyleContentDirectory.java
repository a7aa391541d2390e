/*
 * Loads one page of downloadable sticker or material items from the catalog's data service and
 * exposes them as observable child nodes. Exactly one of style and materialType is set, depending
 * on the constructor used, and the other stays null. doLoadContent chooses the request: the
 * sticker list when templateId is -1, otherwise the material list for materialType's category.
 * Each returned item becomes a ContentItem parented to this directory at its index and starts
 * loadUrl. Success is then reported through onLoadContentResult.
 */
package com.taobao.taopai.dlc;

import android.content.Context;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.paster.PasterType;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class StyleContentDirectory extends AbstractContentNode {

    private Context context;

    private final PasterType style;

    private final MaterialType materialType;

    private final int channelCode;

    private final Long templateId;

    private final String bizLine;

    private final int mMaterialVer;

    /**
     * Observable so that bound views see replacements and per-item refreshes; each load that
     * returns items replaces the contents.
     */
    private final ObservableArrayList<ContentNode> childNodes = new ObservableArrayList<>();

    public StyleContentDirectory(
        Context context,
        DownloadableContentCatalog catalog,
        PasterType style,
        int channelCode,
        Long templateId,
        String bizLine,
        int materialVer) {
        super(catalog, 3);
        this.context = context;
        this.style = style;
        this.channelCode = channelCode;
        this.templateId = templateId;
        this.bizLine = bizLine;
        this.materialType = null;
        this.mMaterialVer = materialVer;
    }

    public StyleContentDirectory(
        Context context,
        DownloadableContentCatalog catalog,
        MaterialType materialType,
        int channelCode,
        Long templateId,
        String bizLine,
        int materialVer) {
        super(catalog, 3);
        this.context = context;
        this.materialType = materialType;
        this.channelCode = channelCode;
        this.templateId = templateId;
        this.bizLine = bizLine;
        this.style = null;
        this.mMaterialVer = materialVer;
    }

    @Override
    public ObservableList<ContentNode> getChildNodes() {
        return childNodes;
    }

    @Override
    public void notifyChildChanged(ContentNode node, int index) {
        // Setting an element to itself leaves the contents unchanged, but ObservableArrayList
        // still notifies listeners of a change at that index, so bound views redraw just that
        // child.
        childNodes.set(index, childNodes.get(index));
    }

    @Override
    public Disposable doLoadContent() {
        // The comparison unboxes templateId. The value -1 selects the request keyed by channelCode
        // and style; any other value selects the one keyed by bizLine, templateId, category id and
        // mMaterialVer. Both requests pass the same fixed 1 and 80 arguments.
        if (templateId == -1) {// 老素材
            return catalog.getDataService().getStickerList(channelCode, 1, 80, style)
                .subscribe((data, error) -> onContentListResult(data, error));
        } else { // 新素材
            return catalog.getDataService().getMaterialDatas(bizLine,
                1, 80, 2, templateId, materialType.categoryId, mMaterialVer)
                .subscribe((data, error) -> onNewContentListResult(data, error));
        }
    }

    /**
     * The whole node list is built before childNodes is touched, so observers see one clear and
     * one addAll. If data or its items are null, the existing children stay, and success depends
     * only on data being non-null.
     */
    private void onContentListResult(PasterData data, Throwable error) {
        if (null != data && null != data.items) {
            List<AbstractContentNode> contentList = new ArrayList<>();
            int itemSize = data.items.size();
            for (int i = 0; i < itemSize; i++) {
                PasterItemBean itemData = data.items.get(i);

                AbstractContentNode contentNode = new ContentItem(catalog, itemData);
                contentNode.setParentNode(this, i);
                contentNode.loadUrl();
                contentList.add(contentNode);
            }
            childNodes.clear();
            childNodes.addAll(contentList);
        }
        onLoadContentResult(null != data, error);
    }

    /**
     * Unlike the sticker path, this clears first and adds nodes one at a time, so observers get
     * one change per item, and loadUrl runs after each node is already in the list.
     */
    private void onNewContentListResult(PasterData data, Throwable error) {
        if (null != data && null != data.items) {
            childNodes.clear();
            int itemSize = data.items.size();
            for (int i = 0; i < itemSize; i++) {
                PasterItemBean itemData = data.items.get(i);

                AbstractContentNode contentNode = new ContentItem(catalog, itemData);
                contentNode.setParentNode(this, i);
                childNodes.add(contentNode);
                contentNode.loadUrl();
            }
        }
        onLoadContentResult(null != data, error);
    }

    @Override
    public String getName() {
        // A null style means the MaterialType constructor was used, so its name is returned.
        if (null == style) {
            return materialType.name;
        }
        return style.name;
    }

    /**
     * Returns null for directories built from a MaterialType.
     */
    public PasterType getMetadata() {
        return style;
    }

    @Override
    public long getRuntimeId() {
        return 0;
    }
}
