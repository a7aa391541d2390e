/*
 * Builds a horizontal category strip for the home page: a scrolling row of text tabs along the
 * bottom, and a divider plus a fixed category button at the bottom right. Every constructor calls
 * onCreateView, so the child views and the adapter exist before onBindData runs. onBindData passes
 * the JSON "iconList" array to CategoryAdapter and the "classifyIconView" object to updateView.
 * Clicks on a tab or on the button open a Router request with extras from that item's "trackInfo",
 * then report a click. onScrolled shrinks the strip's height as the page scrolls.
 */
package com.quanoto.modules.main.holder

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.android.dinamicx.widget.utils.DXScreenTool
import com.quanoto.base.util.StringUtils
import app.shared.core.navigation.router.Router
import app.shared.module.support.json.JsonHelper
import app.shared.module.support.layout.HomeLayoutSize
import app.shared.module.support.track.TrackHelper
import app.shared.module.ui.color.ColorUtil

/**
 * @intro: 首页分类栏
 */
class HomeCategoryViewV7 : FrameLayout {

    /**
     * 分类按钮
     */
    private var mCategoryLayout: FrameLayout? = null

    /**
     * Sits directly left of the category button, because its right margin equals the button's 73
     * ap width.
     */
    private var mDivider: ImageView? = null

    /**
     * Created once in onCreateView; onBindData only swaps its items, so the RecyclerView keeps the
     * same adapter.
     */
    private var adapter: CategoryAdapter? = null


    /**
     * constructor
     *
     * @param context context
     */
    constructor(context: Context) : super(context) {
        onCreateView()
    }

    /**
     * constructor
     *
     * @param context context
     * @param attrs   AttributeSet
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        onCreateView()
    }

    /**
     * constructor
     *
     * @param context  context
     * @param attrs    AttributeSet
     * @param defStyle defStyle
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        onCreateView()
    }

    /**
     * Replaces the button's listener on each bind, so the latest classifyIconView is used. A
     * non-empty "linkUrl" is opened; otherwise the "classifyPage" page is opened. Tracking extras
     * are attached in both cases, and the click is tracked after the request starts. Relies on
     * mCategoryLayout, which every constructor creates.
     */
    private fun updateView(jsonObject: JSONObject) {
        val classifyIconView = JsonHelper.optJSONObject(jsonObject, "classifyIconView")
        mCategoryLayout!!.setOnClickListener {
            val trackInfo = JsonHelper.optJSONObject(classifyIconView, "trackInfo")
            val trackMap = TrackHelper.toBundle(trackInfo)
            if (StringUtils.isNotEmpty(classifyIconView.getString("linkUrl"))) {
                val request = Router.with(context).url(classifyIconView.getString("linkUrl"))
                request.putExtras(trackMap)
                request.start()
            } else {
                val request = Router.with(context).page("classifyPage")
                request.putExtras(trackMap)
                request.start()
            }
            TrackHelper.trackClick(context, trackInfo)
        }
    }

    /**
     * 长宽ap转px
     *
     * @param dp ap
     * @return px
     */
    fun ap(dp: Float): Int {
        // Every size in this view goes through this conversion, so the whole layout scales with
        // DXScreenTool's screen factor.
        return DXScreenTool.ap2px(context, dp)
    }

    /**
     * bind data
     *
     * @param jsonObject 数据
     */
    fun onBindData(jsonObject: JSONObject?) {

        // With no data, the whole strip is hidden, including the category button.
        if (jsonObject == null) {
            visibility = GONE
            return
        }

        val iconList = JsonHelper.optJSONArray(jsonObject, "iconList")

        // A missing or empty list also hides the strip, and the old adapter items and button
        // listener are left in place.
        if (iconList == null || iconList.size == 0) {
            visibility = GONE
            return
        }

        visibility = VISIBLE

        // The whole list is replaced and redrawn, with no per-item diffing.
        adapter?.setItems(iconList)
        adapter?.notifyDataSetChanged()


        // The button is set up only after the list is known to be non-empty.
        updateView(jsonObject)
    }

    /**
     * init view
     */
    fun onCreateView() {
        // Children are added in drawing order: the list first, then the divider and button, which
        // draw over it wherever they overlap.
        val recyclerView = RecyclerView(context)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = linearLayoutManager

        adapter = CategoryAdapter()

        recyclerView.adapter = adapter

        // Every bottom-row child is 48 ap high and pinned to the bottom, so when onScrolled makes
        // the strip shorter they keep their bottom edge.
        var params = LayoutParams(ap(302F), ap(48F))
        params.gravity = Gravity.BOTTOM
        addView(recyclerView, params)

        mDivider = ImageView(context)
        params = LayoutParams(ap(16F), ap(48F))
        params.gravity = Gravity.BOTTOM or Gravity.RIGHT
        params.rightMargin = ap(73F)
        mDivider?.setImageResource(2131231741)
        addView(mDivider, params)

        //new category button
        mCategoryLayout = FrameLayout(context)
        params = LayoutParams(ap(73F), ap(48F))
        params.gravity = Gravity.BOTTOM or Gravity.RIGHT
        addView(mCategoryLayout, params)

        // The icon starts at 7 ap and is 24 ap wide, so it ends at 31 ap, where the label's left
        // margin begins.
        var imageView = ImageView(context)
        imageView.setImageResource(2131231713)
        params = LayoutParams(ap(24F), ap(24F))
        params.gravity = Gravity.CENTER_VERTICAL
        params.leftMargin = ap(7F)
        mCategoryLayout?.addView(imageView, params)

        val textView = TextView(context)
        // The label's size comes from HomeLayoutSize in pixels, while the tab titles use ap(15F).
        val textSize = HomeLayoutSize.scaledSize(15F).toFloat()
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        textView.setTextColor(Color.parseColor("#333333"))
        textView.setText(2131821281)
        params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_VERTICAL
        params.leftMargin = ap(31F)
        mCategoryLayout?.addView(textView, params)
    }

    /**
     * 刷新UI
     *
     * @param scrollY 滚动距离
     */
    fun onScrolled(scrollY: Int) {
        // Full height when scrollY <= 0. Otherwise factor = scrollY / scrollRange, capped at 1,
        // and height = bottomHeight * (1 - factor). For example, bottomHeight 100, scrollRange 200
        // and scrollY 50 give a factor of 0.25 and a height of 75; scrollY 400 gives 0. The view
        // must already have layoutParams.
        var currentBottomHeight = HomeLayoutSize.bottomHeight()
        if (scrollY > 0) {
            val top = HomeLayoutSize.bottomHeight().toFloat()
            var factor = scrollY.toFloat() / HomeLayoutSize.scrollRange()
            factor = if (factor > 1) 1F else factor
            currentBottomHeight = (top - top * factor).toInt()
        }
        layoutParams.height = currentBottomHeight
    }

    /**
     * An inner class, so it can use the outer view's context and ap().
     */
    inner class CategoryAdapter : RecyclerView.Adapter<CategoryViewHolder>() {

        @JvmField
        var items: JSONArray? = null

        /**
         * Each row is a FrameLayout whose only child, index 0, is the title TextView that
         * CategoryViewHolder reads back.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {

            val root = FrameLayout(context)
            val title = TextView(context)
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ap(15F).toFloat())
            title.gravity = Gravity.CENTER
            title.setTextColor(Color.parseColor("#333333"))
            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, ap(48F))
            layoutParams.leftMargin = ap(12F)
            layoutParams.rightMargin = ap(12F)

            root.addView(title, layoutParams)

            return CategoryViewHolder(root)
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        /**
         * Sets the title and its color, with #333333 as the fallback passed to ColorUtil. If
         * optJSONObjectAt returns null, binding is skipped.
         */
        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {

            try {
                items?.let {
                    JsonHelper.optJSONObjectAt(items, position)?.let {
                        holder.titleView.text = it.getString("titleText")
                        holder.titleView.setTextColor(ColorUtil.parseColor(it.getString("titleColor"), Color.parseColor("#333333")))

                        // The listener captures the item's JSONObject, not the position, so it
                        // opens the URL of the item bound at that time.
                        holder.itemView.setOnClickListener { v ->
                            val trackInfo = JsonHelper.optJSONObject(it, "trackInfo")
                            val trackParamMap = TrackHelper.toBundle(trackInfo)
                            val url = it.getString("linkUrl")
                            val request = Router.with(context).url(url)
                            request.putExtras(trackParamMap)
                            request.start()
                            TrackHelper.trackClick(context, trackInfo)
                        }


                        // Exposure tracking is bound to the row view, using the same "trackInfo"
                        // that is used for clicks.
                        TrackHelper.bindExposure(holder.itemView, JsonHelper.optJSONObject(it, "trackInfo"))
                    }
                }
            } catch (e: Exception) {

            }
        }

        /**
         * Only stores the reference. The caller must then call notifyDataSetChanged, as onBindData
         * does.
         */
        fun setItems(items: JSONArray) {
            this.items = items
        }

    }

    class CategoryViewHolder : RecyclerView.ViewHolder {

        var titleView: TextView

        constructor(itemView: ViewGroup) : super(itemView) {
            // Depends on the layout from onCreateViewHolder; another child at index 0 would make
            // this cast throw.
            titleView = itemView.getChildAt(0) as TextView
        }

    }
}
