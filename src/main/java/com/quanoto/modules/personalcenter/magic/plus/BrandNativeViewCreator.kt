/*
 * Renders a brand feed natively inside a dynamic container as a title widget above a content
 * widget. getContentViews connects a BrandFlowDataManager to the content widget through a listener
 * that passes errors, loaded pages and loading state on to it, and onContentRendered then binds
 * the data. release drops the listener and clears the shared DX factory, so a later
 * getContentViews call builds a new listener.
 */
package com.quanoto.modules.personalcenter.magic.plus

import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.dynamicContainer.ContentRenderer
import com.quanoto.modules.personalcenter.brandflow.BrandFeedContentWidgetV2
import com.quanoto.modules.personalcenter.brandflow.BrandFeedDXModel
import com.quanoto.modules.personalcenter.brandflow.BrandFlowDataManager
import com.quanoto.modules.personalcenter.magic.widget.PersonalBrandTitleWidget

/**
 * 品牌流原生列表创建器
 */
class BrandNativeViewCreator(val context: Context) : ContentRenderer {
    /**
     * The manager and widgets are lazy, so each is created on first access and then reused.
     */
    val brandFeedManager by lazy {
        BrandFlowDataManager()
    }
    val titleWidget by lazy {
        PersonalBrandTitleWidget(context)
    }
    val contentWidget by lazy {
        BrandFeedContentWidgetV2(context)
    }

    var dataListener: BrandFlowDataManager.DataListener? = null

    override fun getContentViews(): List<View> {
        return ArrayList<View>().apply {
            add(titleWidget)
            add(contentWidget)
            // Reuses an existing listener so repeated calls keep a single instance; after release,
            // a new listener is created here.
            if (dataListener == null) {
                createDataListener()
            }
            brandFeedManager.listener = dataListener
            contentWidget.bindDataManager(brandFeedManager)
        }
    }

    fun release() {
        dataListener = null
        PersonalDxFactoryHolder.clearFactory()
    }

    override fun onContentRendered(data: JSONObject?) {
        contentWidget.bindData()
    }

    fun createDataListener() {
        dataListener = object : BrandFlowDataManager.DataListener {
            override fun onError(pageNo: Int, isAutoLoad: Boolean) {
                contentWidget.loadDataFail(pageNo, isAutoLoad)
            }

            override fun onDataLoaded(list: MutableList<BrandFeedDXModel>?, isFirstPage: Boolean, hasMore: Boolean, isClean: Boolean) {
                contentWidget.loadDataSuccess(list, isFirstPage, hasMore, isClean)
            }

            override fun showLoading() {
                contentWidget.showLoading()
            }

        }
    }

    /**
     * Hands load-more handling for the given page size to the content widget.
     */
    fun handleLoadMore(pageSize: Int) {
        contentWidget.handleIfBrandLoadMore(pageSize)
    }

    fun refreshContent() {
        contentWidget.notifyDataChanged()
    }
}
