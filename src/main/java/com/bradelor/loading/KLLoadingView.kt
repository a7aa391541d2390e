/*
 * Full-area status view that switches between a loading panel, an empty panel and a no-network
 * panel inflated from view_loading. Each show method makes one of the three panels visible, hides
 * the others and shows the whole view. It reports the change to loadingTrack, a tracker shared by
 * all instances. The refresh buttons return to loading and call the registered listener. The
 * diagnose entry shows a dialog and delegates to the subclass. The style methods rewrite the
 * image, label and button text. A later show call can overwrite text set earlier, so the order of
 * calls matters.
 */
package com.bradelor.loading

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.R
import dialog.ConfirmDialog
import app.util.DensityUtils
import res.ResourceUtils

abstract class KLLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseLoadingView(context, attrs, defStyleAttr) {
    /**
     * Optional: when it is null, a refresh still shows the loading panel and notifies the tracker.
     */
    private var mOnNetWrongRefreshListener: OnNetWrongRefreshListener? = null

    private val mLoadingViewLayout: LinearLayout
    private val mNoNetworkLayout: FrameLayout
    private val mLoadRefresh: TextView
    private val mLoadRefresh2: TextView
    private val mEmptyLayout: LinearLayout
    private val mLoadLabel: TextView
    private val mNoNetImg: ImageView
    private val mNoNetLabel: TextView
    private val mNetDiagnoLayout: LinearLayout
    /**
     * False by default; only when set does onMeasure stretch the no-network panel to this view's
     * size.
     */
    private var mMeasure = false

    init {
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        // Attaches the layout to this view, so the lookups below search its children;
        // requireViewById throws if an id is absent from the layout.
        layoutInflater.inflate(R.layout.view_loading, this, true)
        mLoadingViewLayout = requireViewById(R.id.loading_view_layout)
        mNoNetworkLayout = requireViewById(R.id.loading_no_net_layout)
        mLoadRefresh = requireViewById(R.id.loading_load_refresh)
        mLoadRefresh2 = requireViewById(R.id.loading_load_refresh_2)
        mEmptyLayout = requireViewById(R.id.loading_empty_layout)
        mLoadLabel = requireViewById(R.id.load_label)
        mNoNetImg = requireViewById(R.id.loading_no_net_image)
        mNoNetLabel = requireViewById(R.id.loading_no_network_label)
        val netExceptionLabel =
            requireViewById<TextView>(R.id.load_lable_net_diagno)
        addUnderLine(netExceptionLabel)
        mNetDiagnoLayout =
            requireViewById(R.id.net_error_report_lyt)
        // The feedback dialog appears before executeNetDiagnose runs, whatever the diagnosis does.
        mNetDiagnoLayout.setOnClickListener(OnClickListener {
            showReportNetworkExceptionDialog()
            executeNetDiagnose()
        })

        // Both refresh buttons run the same sequence: loadingShow (which calls
        // loadingTrack.attach), then the listener, then loadingTrack.start.
        mLoadRefresh.setOnClickListener(OnClickListener {
            loadingShow()
            if (mOnNetWrongRefreshListener != null) {
                mOnNetWrongRefreshListener!!.onReloading()
            }
            loadingTrack.start(context)
        })


        mLoadRefresh2.setOnClickListener(OnClickListener {
            loadingShow()
            if (mOnNetWrongRefreshListener != null) {
                mOnNetWrongRefreshListener!!.onReloading()
            }
            loadingTrack.start(context)
        })
    }

    fun setOnKLNetWrongRefreshListener(listener: OnNetWrongRefreshListener) {
        mOnNetWrongRefreshListener = listener
    }

    /**
     * Hides the error panel; INVISIBLE keeps the label's space in the layout. It differs from
     * setLoadingTransLateNeedBg only in the color resource used.
     */
    fun setLoadingTransLate() {
        mNoNetworkLayout.setVisibility(GONE)
        mLoadingViewLayout.setBackgroundColor(
            ResourceUtils.getColor(
                getContext(),
                R.color.s_
            )
        )
        mLoadLabel.setVisibility(INVISIBLE)
    }

    fun setLoadingTransLateNeedBg() {
        mNoNetworkLayout.setVisibility(GONE)
        mLoadingViewLayout.setBackgroundColor(
            ResourceUtils.getColor(
                getContext(),
                R.color.tv
            )
        )
        mLoadLabel.setVisibility(INVISIBLE)
    }

    private fun addUnderLine(textView: TextView) {
        val paint = textView.getPaint()
        // OR-ing the flag keeps the paint's existing flags.
        paint.setFlags(paint.getFlags() or Paint.UNDERLINE_TEXT_FLAG) // 下划线
    }

    private fun showReportNetworkExceptionDialog() {
        val confirmDialog: ConfirmDialog = ConfirmDialog(getContext())
        confirmDialog.setMessage("谢谢你的反馈，小考拉会加紧处理哒！")
        confirmDialog.setPositiveText("我知道了").show()
    }

    fun setLoadingNoTransLate() {
        mLoadingViewLayout.setBackgroundColor(
            ResourceUtils.getColor(
                getContext(),
                R.color.tv
            )
        )
        mLoadLabel.setVisibility(VISIBLE)
    }

    /**
     * Shows the first refresh button and hides the second, with no image. noNetworkShow and
     * currentLimitingShow reset the label and image through their style methods, so call this
     * after them.
     */
    fun setStyle(warn: String) {
        mLoadRefresh.setVisibility(VISIBLE)
        mLoadRefresh2.setVisibility(GONE)
        mNoNetImg.setVisibility(GONE)
        mNoNetLabel.setText(warn)
    }

    /**
     * The label becomes warn followed by tip; append keeps tip's spans. The text is centered with
     * 14dp of extra line spacing, and the diagnose entry is hidden.
     */
    fun setStyle(drawableResId: Int, warn: String, tip: Spannable) {
        mLoadRefresh.setVisibility(GONE)
        mLoadRefresh2.setVisibility(VISIBLE)
        mNoNetImg.setImageResource(drawableResId)
        mNoNetLabel.setText(warn)
        mNoNetLabel.append(tip)
        mNoNetLabel.setGravity(Gravity.CENTER)
        mNoNetLabel.setLineSpacing(DensityUtils.dpToPx(14f).toFloat(), 1.0f)
        mNetDiagnoLayout.setVisibility(View.GONE)
    }

    /**
     * 加载中...
     */
    fun loadingShow() {
        mNoNetworkLayout.setVisibility(GONE)
        mLoadingViewLayout.setVisibility(VISIBLE)
        mEmptyLayout.setVisibility(GONE)
        setVisibility(VISIBLE)
        // Among the state methods, only this one calls attach on the tracker.
        loadingTrack.attach(getContext())
    }

    /**
     * 没有数据
     */
    fun emptyShow() {
        // Unlike the other state methods, this one does not notify the tracker.
        mNoNetworkLayout.setVisibility(GONE)
        mLoadingViewLayout.setVisibility(GONE)
        mEmptyLayout.setVisibility(VISIBLE)
        setVisibility(VISIBLE)
    }

    /**
     * 没有网络，有点小问题
     */
    fun noNetworkNoStoreShow() {
        mNoNetworkLayout.setVisibility(VISIBLE)
        // Sets its own label and hides the image. It leaves the diagnose entry and refresh buttons
        // as they were.
        mNoNetImg.setVisibility(GONE)
        mNoNetLabel.setText("啊哦，加载出了点小问题，请重新加载~")
        mLoadingViewLayout.setVisibility(GONE)
        mEmptyLayout.setVisibility(GONE)
        setVisibility(VISIBLE)
        loadingTrack.stop(getContext())
    }

    /**
     * 没有网络
     */
    fun noNetworkShow() {
        mNoNetworkLayout.setVisibility(VISIBLE)
        mLoadingViewLayout.setVisibility(GONE)
        mEmptyLayout.setVisibility(GONE)
        // The diagnose entry appears only when a network is reported, meaning the load failed
        // despite connectivity; offline it stays hidden.
        if (isNetworkAvailable()) {
            mNetDiagnoLayout.setVisibility(VISIBLE)
        } else {
            mNetDiagnoLayout.setVisibility(GONE)
        }
        noNetworkStyle()
        setVisibility(VISIBLE)
        loadingTrack.stop(getContext())
    }

    /**
     * 没有网络
     */
    fun noNetworkShowV2() {
        // Unlike noNetworkShow, leaves the diagnose entry's visibility unchanged.
        mNoNetworkLayout.setVisibility(VISIBLE)
        mLoadingViewLayout.setVisibility(GONE)
        mEmptyLayout.setVisibility(GONE)
        noNetworkStyle()
        setVisibility(VISIBLE)
        loadingTrack.stop(getContext())
    }

    fun currentLimitingShow() {
        mNoNetworkLayout.setVisibility(VISIBLE)
        mLoadingViewLayout.setVisibility(GONE)
        mEmptyLayout.setVisibility(GONE)
        mNetDiagnoLayout.setVisibility(GONE)
        currentLimitingStyle()
        setVisibility(VISIBLE)
        // Reports bind rather than stop to the tracker.
        loadingTrack.bind(getContext())
    }

    /**
     * 设置网络错误页面
     * @param statusCode http code
     */
    fun showNetError(statusCode: Int) {
        // Example: 429 shows the busy page; any other code, such as 0 or 500, shows the no-network
        // page.
        when (statusCode) {
            429 -> currentLimitingShow()
            else -> noNetworkShow()
        }
    }

    /**
     * 加载中...
     *
     * @param loadLable
     */
    fun setLoadLableTv(loadLable: String) {
        mLoadLabel.setVisibility(VISIBLE)
        mLoadLabel.setText(loadLable)
    }

    interface OnNetWrongRefreshListener {
        fun onReloading()
    }

    /**
     * 获取loading界面
     * @return LinearLayout
     */
    val loadingViewLayout: View
        get() = mLoadingViewLayout

    /**
     * 获取No Network 界面
     *
     * @return FrameLayout
     */
    val noNetworkLayout: View
        get() = mNoNetworkLayout

    override fun setBackgroundColor(color: Int) {
        // The argument is resolved as a color resource id and applied to the inner loading panel,
        // not to this FrameLayout; the label is also made visible.
        mLoadingViewLayout.setBackgroundColor(ResourceUtils.getColor(getContext(), color))
        mLoadLabel.setVisibility(VISIBLE)
    }


    fun setMeasure(measure: Boolean) {
        mMeasure = measure
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (mMeasure) {
            // Runs after super.onMeasure so the measured size is known. For example, 1080x1920
            // makes the no-network panel 1080x1920, centered; the new params apply on a later
            // layout pass.
            val parentWidth = getMeasuredWidth()
            val parentHeight = getMeasuredHeight()
            val lp: FrameLayout.LayoutParams =
                mNoNetworkLayout.getLayoutParams() as FrameLayout.LayoutParams
            lp.width = parentWidth
            lp.height = parentHeight
            lp.gravity = Gravity.CENTER
            mNoNetworkLayout.setLayoutParams(lp)
        }
    }

    fun setEmptyView(view: View) {
        // Clearing first keeps exactly one custom empty view, stretched to the panel.
        mEmptyLayout.removeAllViews()
        val params: android.widget.LinearLayout.LayoutParams =
            android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT
            )
        mEmptyLayout.addView(view, params)
    }

    fun setEmptyView(view: View, params: ViewGroup.LayoutParams) {
        // Same replacement, but with caller-supplied layout params.
        mEmptyLayout.removeAllViews()
        mEmptyLayout.addView(view, params)
    }

    /**
     * 网络不太通畅哦~
     */
    fun noNetworkStyle() {
        // Sets only the first refresh button's text; the second button's text is left as it is.
        mNoNetImg.setImageResource(R.drawable.load_no_network)
        mNoNetImg.setVisibility(VISIBLE)
        mNoNetLabel.setText("啊哦，网络不太顺畅哦~")
        mLoadRefresh.setText("重新加载")
    }

    /**
     * 网络有点忙
     */
    fun currentLimitingStyle() {
        // Busy-page variant of noNetworkStyle, with a different image, label and button text.
        mNoNetImg.setImageResource(R.drawable.error_current_limiting)
        mNoNetImg.setVisibility(VISIBLE)
        mNoNetLabel.setText("当前访问用户多，系统繁忙，请稍后再试")
        mLoadRefresh.setText("点击重试")
    }

    companion object {
        /**
         * Shared by every instance; it starts as the no-op tracker, and setLoadingTrack replaces
         * it for all views, including existing ones.
         */
        private var loadingTrack: ContextLifecycle = NoOpLoadingTrack

        /** Replaces the tracker notified of loading state changes. */
        fun setLoadingTrack(track: ContextLifecycle) {
            loadingTrack = track
        }

    }
}
