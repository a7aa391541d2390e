/*
 * Context extensions that use ActivityStack to find the activity for a context, then reach its
 * lifecycle owner, view model or fragment. Each returns null when the lookup or a cast fails. An
 * IDMComponent extension checks whether a component is its parent's last child.
 */
package app.goodsdetail.context

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.goodsdetail3.GoodsDetailViewModelProvider
import app.util.ActivityStack
import app.util2.ListUtils
import com.quanoto.goodsdetail.GoodsDetailActivity
import com.quanoto.goodsdetail.dynamiccontainer.DynamicContainerProvider
import com.quanoto.goodsdetail.fragment.GoodsDataViewModel
import com.taobao.android.ultron.common.model.IDMComponent

fun Context.findLifecycleOwner(): LifecycleOwner? {
    return findGoodsDetailActivity()?.lifecycleOwner
}

fun Context.findGoodsDetailActivity(): GoodsDetailActivity? {
    return ActivityStack.findActivity(this) as? GoodsDetailActivity
}

fun Context.findDetailViewModel(): GoodsDataViewModel? {
    return (ActivityStack.findActivity(this) as? GoodsDetailViewModelProvider)?.detailViewModel
}

fun Context.findGoodsDetailFragment(): DynamicContainerProvider? {
    return findGoodsDetailActivity()?.fragment as? DynamicContainerProvider
}

fun IDMComponent.isLastChild(): Boolean {
    val parent = parent ?: return false
    val children = parent.children
    if (children == null || ListUtils.isEmptyCollection(children)) {
        return false
    }
    // Compares by key rather than identity, so any component with the same key as the last child
    // also counts; with no parent or no children the result is false.
    return children.lastOrNull()?.key == key
}
