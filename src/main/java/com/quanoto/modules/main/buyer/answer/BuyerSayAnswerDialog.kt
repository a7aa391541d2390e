/*
 * Shows a bottom-anchored dialog that lists a goods item's questions and answers. The data comes
 * from an AnswerPresenter, which reports back through the AnswerView callbacks. onCreate reads the
 * goods id from the arguments and builds the presenter, and onActivityCreated builds the list and
 * starts the first load behind a loading view. updateUI swaps in the adapter's items and reveals
 * the list. onReqError shows the no-network state instead, and that view's refresh action calls
 * onReloading to request the same id again. Tapping the look-more placeholder routes to a full
 * answer page for the same id.
 */
package com.quanoto.modules.main.buyer.answer

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import app.util.ToastUtils
import com.quanoto.core.center.router.Router
import com.quanoto.resources.AppResources as R
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry
import app.ui.corner.ListItem
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil

class BuyerSayAnswerDialog : androidx.fragment.app.DialogFragment(), AnswerView, LoadingView.NetWrongRefreshListener {
    private lateinit var mAdapter: AnswerAdapter
    private var mGoodsId: String? = ""

    /**
     * Sets the untitled bottom-dialog style. It is called from onCreate because DialogFragment
     * applies the style when it creates its dialog, which happens after onCreate.
     */
    fun AnswerDialog() {
        setStyle(STYLE_NO_TITLE, R.style.Quanoto_Bottom_Dialog)
    }

    private lateinit var getDatePresenter: AnswerPresenter
    companion object {
        @JvmField
        var KEY_GOODSID = "goodsId"

        init {
            ReportUtil.addClassCallTime(1925650196)
            ReportUtil.addClassCallTime(-287430024)
            ReportUtil.addClassCallTime(-1032179276)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnswerDialog()
        mGoodsId = arguments?.getString(BuyerSayAnswerDialog.KEY_GOODSID)
        getDatePresenter = AnswerPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.home_dialog_buyer_says_answer, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView must run before the first load starts, because it sets the lateinit mAdapter
        // that updateUI fills when results arrive.
        initView()
        view!!.findViewById<LoadingView>(R.id.loading_view).loadingShow()
        getDatePresenter.getData(mGoodsId)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window!!
        val windowParams = window.attributes
        // The window height is 67% of the screen height, truncated to an int, and the width is the
        // screen width less 24dp. At 1920px by 1080px and a density of 3, that gives 1286px high
        // and 1008px wide.
        val dialogHeight = (DensityUtils.getScreenHeight(context) * 0.67).toInt()
        val dialogWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(24f))
        window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        windowParams.height = dialogHeight
        windowParams.width = dialogWidth
        windowParams.gravity = Gravity.BOTTOM
        window.attributes = windowParams
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the presenter's reference to this dialog once the fragment is destroyed.
        getDatePresenter.view = null
    }

    fun initView() {
        view!!.findViewById<LoadingView>(R.id.loading_view).setOnNetWrongRefreshListener(this)
        // Divider, question and answer holders are registered so that the adapter has a holder for
        // each of these row kinds.
        val config = HolderTypeRegistry()
                .register(DividerHolder::class.java)
                .register(QuestionHolder::class.java)
                .register(AnswerHolder::class.java)
        mAdapter = AnswerAdapter(config)
        view!!.findViewById<RecyclerView>(R.id.rv_list).setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        view!!.findViewById<RecyclerView>(R.id.rv_list).setAdapter(mAdapter)
        // Reports the tap to ClickTracker, then opens the answerPage route with the goods id and
        // backGoodsDetail set to false.
        view!!.findViewById<View>(R.id.view_look_more_placeholder).setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(v: View) {
                ClickTracker.trackClick(v)
                Router.with(context)
                        .page("answerPage")
                        .putExtra("goodsId", "${mGoodsId}")
                        .putExtra("backGoodsDetail", false)
                        .start()
            }
        })
    }

    /**
     * Called by the loading view's refresh action after a failed load. It repeats the request for
     * the same goods id.
     */
    override fun onReloading() {
        getDatePresenter.getData(mGoodsId)
    }

    /**
     * A blank or null message skips the toast, but the no-network state is always shown and the
     * list hidden. A failure after data has been shown therefore replaces the list with the error
     * view.
     */
    override fun onReqError(errorCode: Int, msg: String?) {
        if (!StringUtils.isBlank(msg)) {
            ToastUtils.show(msg)
        }

        view!!.findViewById<LoadingView>(R.id.loading_view).noNetworkShow()
        view!!.findViewById<RecyclerView>(R.id.rv_list).visibility = View.GONE
    }

    override fun updateUI(list: MutableList<ListItem>) {
        view!!.findViewById<LoadingView>(R.id.loading_view).visibility = View.GONE
        view!!.findViewById<RecyclerView>(R.id.rv_list).visibility = View.VISIBLE
        // Clearing before adding replaces the rows rather than appending, so a reload never
        // duplicates them. An empty result leaves an empty but visible RecyclerView.
        mAdapter.items.clear()
        mAdapter.items.addAll(list)
        mAdapter.notifyDataChanged()
    }

    /**
     * This override and the following ones call the superclass first and then pass the event to
     * ClickTracker.
     */
    @AutoDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        ClickTracker.trackHiddenChanged(this, hidden)
    }

    @AutoDataInstrumented
    override fun onResume() {
        super.onResume()
        ClickTracker.trackResume(this)
    }

    @AutoDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ClickTracker.trackViewCreated(this, view)
    }

    @AutoDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        ClickTracker.trackUserVisibleHint(this, isVisibleToUser)
    }

}
