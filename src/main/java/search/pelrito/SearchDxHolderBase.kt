/*
 * Base holder for search DX items. It reads page statistics from a hosting SearchCategoryActivity,
 * resolves an Activity context through one theme wrapper, and gives empty defaults for the DX
 * callbacks.
 */
package search.pelrito

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import app.ui.corner.ListItem
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.search.SearchCategoryActivity
import com.quanoto.search_extention.dx.model.DxTrackInfo
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent


abstract class SearchDxHolderBase<T : ListItem>(itemView: View?) : BaseHolder<T>(itemView) {
    var page: String?=null
    var key: String?=null
    init {
        // Outside SearchCategoryActivity, key and page stay null.
        if (activity != null && activity is SearchCategoryActivity) {
            key = (activity as SearchCategoryActivity).statisticPageID
            page = (activity as SearchCategoryActivity).statisticPageType
        }
    }

    override fun getContext(): Context {
        val originalContext = super.getContext()
        // Returns the wrapped Activity when the super context is a ContextThemeWrapper around one;
        // any other context, including deeper wrapping, is returned unchanged.
        val context: Context = if (originalContext is Activity) {
            super.getContext()
        } else if (originalContext is ContextThemeWrapper
            && originalContext.baseContext != null
        ) {
            if (originalContext.baseContext is Activity) {
                originalContext.baseContext
            } else {
                super.getContext()
            }
        } else {
            super.getContext()
        }
        return context
    }


    // 以下回调统一空实现，子类无需再覆盖
    override fun updateDataWithRefresh(key: String, value: Any) {
    }

    /**
     * Long clicks, action clicks, plain clicks and other DX events are ignored unless a subclass
     * overrides them.
     */
    override fun onDxItemLongClick(event: DXEvent, args: Array<Any>) {
    }
    override fun otherAction(event: DXEvent, args: Array<Any>, actionType: Int) {
    }
    override fun onDxItemActionClick(
        event: DXEvent,
        args: Array<Any>,
        actionType: String,
        trackInfo: DxTrackInfo,
        dxRuntimeContext: DXRuntimeContext
    ) {
    }
    override fun onDxItemClick(event: DXEvent, args: Array<Any>) {
    }
    /**
     * getAdapter and getData return null here, so a subclass that needs the adapter or its bound
     * item must override them.
     */
    override fun getAdapter(): CommAdapterHost?
    {
        return null
    }
    override fun getData():T? {
        return null
    }
    override fun refreshDxRootView() {
    }

}
