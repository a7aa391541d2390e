/*
 * Root directory of sticker categories. doLoadContent fetches a category list from the data
 * service, choosing one of two request forms by templateId. The callback rebuilds childNodes as
 * StyleContentDirectory nodes, each linked back here with its list index, then reports the outcome
 * through onLoadContentResult. When a child reports a change, notifyChildChanged re-sets that slot
 * so list observers refresh just that row.
 */
package com.taobao.taopai.dlc;

import android.content.Context;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterType;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * loads category infomation from the server.
 */

public class CategoryDirectory extends AbstractContentNode {
    private final ObservableArrayList<StyleContentDirectory> childNodes = new ObservableArrayList<>();
    private final int channelCode;
    private final Long templateId;
    private final String bizLine;
    private final int version;
    private Context context;

    public CategoryDirectory(Context context, DownloadableContentCatalog catalog,int channelCode,Long templateId,String bizLine,int version) {
        // State 3 already has bit 2 set, so loadContent can run without a url stage.
        super(catalog, 3);
        this.context=context;

        this.channelCode = channelCode;
        this.version = version;
        this.templateId=templateId;
        this.bizLine=bizLine;
    }

    private void onNewStickerCategoryList(List<MaterialType> categoryList, Throwable e) {
        if( null != categoryList ) {
            // Children are only replaced when a list arrived; on failure the previous children
            // stay and the error is recorded.
            childNodes.clear();
            ArrayList<StyleContentDirectory> newList = new ArrayList<>();
            int size = categoryList.size();
            for( int i = 0; i < size; ++i ) {
                MaterialType category = categoryList.get(i);
                StyleContentDirectory node = new StyleContentDirectory(this.context, catalog, category,channelCode,templateId,bizLine, version);
                node.setParentNode(this, i);
                newList.add(node);
            }
            // Adding the prepared list in one call gives observers a single insertion event rather
            // than one per category.
            childNodes.addAll(newList);
        }
        onLoadContentResult(null != categoryList, e);
    }
    private void onStickerCategoryList(List<PasterType> categoryList, Throwable e) {
        if( null != categoryList ) {
            childNodes.clear();
            ArrayList<StyleContentDirectory> newList = new ArrayList<>();
            int size = categoryList.size();
            for( int i = 0; i < size; ++i ) {
                PasterType category = categoryList.get(i);
                StyleContentDirectory node = new StyleContentDirectory(this.context, catalog, category,channelCode,templateId,bizLine, version);
                node.setParentNode(this, i);
                newList.add(node);
            }
            childNodes.addAll(newList);
        }
        onLoadContentResult(null != categoryList, e);
    }

    @Override
    public Disposable doLoadContent() {

        // templateId is unboxed here, so it must be non-null; -1 selects the request that takes no
        // template or business line.
        if (templateId==-1){
            return catalog.getDataService().getMaterialTypes("9",channelCode,version)
                    .subscribe((categoryList,e)->onStickerCategoryList(categoryList,e));
        }else {
            return catalog.getDataService().getMaterialTypes(2,bizLine,templateId,version)
                    .subscribe((categoryList,e)->onNewStickerCategoryList(categoryList,e));
        }
    }

    @Override
    public ObservableList<? extends ContentNode> getChildNodes() {
        return childNodes;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public long getRuntimeId() {
        return 0;
    }

    @Override
    public void notifyChildChanged(ContentNode node, int index) {
        // Setting an element to itself fires a one-item range change; for child 3 a bound
        // AdapterListChangedCallback issues notifyItemRangeChanged(3, 1). The index matches
        // because children are added in setParentNode order right after clear.
        childNodes.set(index, childNodes.get(index));
    }

}
