/*
 * Shows picked goods in a horizontally scrolling row capped at maxCount, with an add tile at the
 * end while below the cap. Rebuilds go through refresh(), which waits until the view has a width
 * and then recreates every child from mGoodsList. Setting goodsList or maxCount first trims the
 * list to the cap. Tapping the add tile or a picked tile opens SearchGoodsActivity for a result,
 * which appends or replaces an entry, and the cancel icon removes one. Each picked tile keeps its
 * goods object in its view tag, and the click handlers use that tag to find the entry in the list.
 */
package com.quanoto.modules.seeding.faq.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.quanoto.base.util.ext.view.whenWidthReady
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.seeding.faq.SearchGoodsActivity
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo
import app.image2.ImageLoaderManager
import app.util.DensityUtils
import router.RouterInitializer

class GoodsPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): HorizontalScrollView(context, attrs, defStyleAttr) {
    private val mContainer: LinearLayout = LinearLayout(context)
    private val mGoodsList = ArrayList<ArticleDetailGoodsVo>()

    /**
     * 选品个数上限
     */
    var maxCount: Int = 5
        set(value) {
            // Only a changed value trims and rebuilds. For example, lowering the cap from 5 to 3
            // with 4 goods picked drops the last one.
            if (value != field) {
                field = value
                checkMaxCount()
                refresh()
            }
        }

    /**
     * Reads return the live backing list. A set copies the given items, trims them to maxCount and
     * rebuilds.
     */
    var goodsList: List<ArticleDetailGoodsVo>
        get() = mGoodsList
        set(list: List<ArticleDetailGoodsVo>) {
            mGoodsList.clear()
            mGoodsList.addAll(list)
            checkMaxCount()
            refresh()
        }

    // 读取时返回已设置的监听器
    var onGoodsChangeListener: OnGoodsChangeListener? = null
        get() = field
        set(value){
            field = value
        }

    init {
        mContainer.orientation = LinearLayout.HORIZONTAL
        addView(mContainer)
        refresh()
    }

    private fun addAddItem() {
        // With nothing picked, the add tile shows its description and spans the full view width.
        // Otherwise it is the view height minus 10dp wide. Because width is read here, this must
        // run after layout, which whenWidthReady in refresh() ensures.
        val isFirstItem = mGoodsList.isEmpty()
        val layout = LayoutInflater.from(context).inflate(R.layout.layout_seeding_goods_picker_item, mContainer, false)
        layout.findViewById<View>(R.id.tv_desc).visibility = if (isFirstItem) View.VISIBLE else View.GONE
        val layoutParams = layout.layoutParams
        layoutParams.width = if (isFirstItem) width else height - DensityUtils.dpToPx(10f)
        layout.layoutParams = layoutParams
        layout.setOnClickListener {
            RouterInitializer.createRouter(context).target(SearchGoodsActivity::class.java).startForResult {
                requestCode, resultCode, data ->
                if (resultCode == Activity.RESULT_OK && data != null && data.getSerializableExtra("goods_info") is ArticleDetailGoodsVo) {
                    val goodsInfo: ArticleDetailGoodsVo? = data.getSerializableExtra("goods_info") as ArticleDetailGoodsVo
                    if (goodsInfo != null) {
                        mGoodsList.add(goodsInfo)
                        // A full rebuild drops the add tile once the cap is reached. The scroll to
                        // the right end is posted so it runs after the new children are laid out.
                        refresh()
                        this@GoodsPickerView.post { fullScroll(View.FOCUS_RIGHT) }
                        notifyGoodsChange()
                    }
                }
            }
        }
        mContainer.addView(layout)
    }

    private fun addGoodsItem(goodsInfo: ArticleDetailGoodsVo) {
        val layout = LayoutInflater.from(context).inflate(R.layout.layout_seeding_goods_picker_selected_item, mContainer, false)
        setGoodsView(layout, goodsInfo)
        layout.setOnClickListener {
            val oldInfo = layout.tag as ArticleDetailGoodsVo
            RouterInitializer.createRouter(context).target(SearchGoodsActivity::class.java).putExtra("goods_name", oldInfo.title).startForResult {
                requestCode, resultCode, data ->
                if (resultCode == Activity.RESULT_OK && data != null && data.getSerializableExtra("goods_info") is ArticleDetailGoodsVo) {
                    val newInfo: ArticleDetailGoodsVo? = data.getSerializableExtra("goods_info") as ArticleDetailGoodsVo
                    if (newInfo != null) {
                        // indexOf matches by equals. If the tagged item is no longer in the list,
                        // nothing changes. Only this tile is rebound, with no rebuild.
                        val index = mGoodsList.indexOf(oldInfo)
                        if (index >= 0) {
                            mGoodsList[index] = newInfo
                            setGoodsView(layout, newInfo)
                            notifyGoodsChange()
                        }
                    }
                }
            }
        }
        layout.findViewById<View>(R.id.iv_cancel).setOnClickListener {
            val oldInfo = layout.tag as ArticleDetailGoodsVo
            mGoodsList.remove(oldInfo)
            // Removing the last item rebuilds the row so the wide first-item add tile comes back.
            // Otherwise only this tile is removed. An add tile is appended only when the child
            // count equals the list size, meaning none exists yet. For example, with a cap of 5
            // and 5 picked there are 5 children; after one removal there are 4 items and 4
            // children, so an add tile is added.
            if (mGoodsList.isEmpty()) {
                refresh()
            } else {
                mContainer.removeView(layout)
                if (mGoodsList.size < maxCount) {
                    if (mGoodsList.size == mContainer.childCount) {
                        addAddItem()
                    }
                }
            }
            notifyGoodsChange()
        }
        mContainer.addView(layout)
    }

    private fun checkMaxCount() {
        // Trims from the end. For example, 7 items with a cap of 5 removes the last two.
        val overflowSize = mGoodsList.size - maxCount
        if (overflowSize > 0) {
            for (i in 0 until overflowSize) {
                mGoodsList.removeAt(mGoodsList.size - 1)
            }
        }
    }

    private fun notifyGoodsChange() {
    }

    private fun refresh() {
        whenWidthReady {
            refreshInternal()
        }
    }

    private fun refreshInternal() {
        mContainer.removeAllViews()
        if (mGoodsList.isEmpty()) {
            addAddItem()
        } else {
            for (i in 0 until mGoodsList.size) {
                val goodsInfo = mGoodsList[i]
                addGoodsItem(goodsInfo)
            }
            if (mGoodsList.size < maxCount) {
                addAddItem()
            }
        }
    }

    private fun setGoodsView(layout: View, goodsInfo: ArticleDetailGoodsVo) {
        val imageView = layout.findViewById<SimpleDraweeView>(R.id.iv_goods)
        // Thumbnails are requested at a fixed 55dp square, whatever the tile size.
        val width = DensityUtils.dpToPx(55f)
        val height = DensityUtils.dpToPx(55f)
        val option = ImageOptions2(imageView, goodsInfo.imgUrl)
        ImageLoaderManager.displayImageSized(option, width, height)
        layout.findViewById<TextView>(R.id.tv_title).text = goodsInfo.title
        layout.tag = goodsInfo
    }

    interface OnGoodsChangeListener
}
