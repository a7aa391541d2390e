/*
 * Shows the device's videos in a four-column grid, lets the user pick one, optionally by folder,
 * and passes the pick and a goods model to the edit screen. onActivityCreated wires it all
 * together: it reads the duration bounds, starts a folder loader whose callback fills the folder
 * and video lists, builds the folder popup and registers with EventBus. Clicks on videos arrive as
 * VideoClickEvent. Goods data comes from the intent's JSON or from the product-chooser route and
 * is shown in a header. Dragging the panel down fades the host's content view and can close the
 * screen.
 */
package com.quanoto.modules.seeding.videopicker.like

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.ValueCallback
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.quanoto.R
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.seeding.videoedit.VideoControlParam
import com.quanoto.modules.seeding.videoedit.edit.LikeVideoEditActivity2 as LikeVideoEditActivity
import com.quanoto.modules.seeding.videopicker.GridSpacingDecoration as GridSpacingItemDecoration
import com.quanoto.modules.seeding.videopicker.Video
import com.quanoto.modules.seeding.videopicker.VideoClickEvent
import com.bradelor.shape.ShapeRelativeLayout
import com.bradelor.shape.ShapeTextView
import de.greenrobot.event.EventBus
import base.common.core.seeding.video.folder.FolderLoaderCallbacks
import app.video.picker.VideoFolderPopup as FolderPopWindow
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.brick.image.ImageRequest
import app.util.DensityUtils as DensityUtil
import app.util.PermissionUtils as PermissionUtil
import com.quanoto.base.util.ColorUtils as ResourceUtil
import app.util.ToastUtils as ToastUtil
import app.util.UrlUtils as UrlUtil
import com.quanoto.R as ResourcesR
import com.quanoto.core.app.ActivityResultCallback as ResultCallback
import task.DelayedTask
import com.quanoto.core.center.router.Router as PageRouter
import task.TaskExecutor
import app.util.DensityUtils as UnitUtil
import java.io.Serializable
import java.util.HashMap
import java.util.LinkedHashMap

class LikeVideoPickerFragment : Fragment(), View.OnTouchListener {
    private var mDestUrl: String? = null
    private var mGoodsModel: Map<String, Any>? = null
    /**
     * Only one video is marked selected at a time, because onEventMainThread clears the old flag
     * before setting the new one.
     */
    private var mSelectVideo: Video? = null

    private var mGoodsImg: String? = null
    private var mGoodsDesc: String? = null
    private var mGoodsView: QuanotoImageView? = null
    private var mGoodsText: TextView? = null
    private var mGoodsContainer: View? = null

    /**
     * The adapter holds this same list object. It is cleared and refilled in place, never
     * replaced, so the adapter sees each change after notifyDataSetChanged.
     */
    private val mVideoList: MutableList<Video> = mutableListOf()
    /**
     * Holds the last folder list from the loader. isDataChanged compares against it, and the
     * popup's position index reads from it, so both must come from the same list.
     */
    private val mVideoFolderList: MutableList<VideoFolder> = mutableListOf()
    private var mAdapter: LikeVideoPickerAdapter? = null
    private var mEmptyView: View? = null
    /**
     * Set on ACTION_DOWN. ACTION_MOVE measures the vertical drag from lastY.
     */
    var lastX = 0f
    var lastY = 0f
    private var mSelectedFolderIndex: Int = 0
    var mFolderPopWindow: FolderPopWindow? = null
    private var mBarView: View? = null

    companion object {
        private val ARGV_MAX_DURATION = "max_duration"
        private val ARGV_MIN_DURATION = "min_duration"
        /**
         * Max duration is stored only when it is positive. For zero or less the key is absent and
         * onActivityCreated falls back to Long.MAX_VALUE. Min duration is always stored.
         */
        fun newInstance(maxDuration: Long, minDuration: Long): LikeVideoPickerFragment {
            val bundle = Bundle()
            if (maxDuration > 0) {
                bundle.putLong(LikeVideoPickerFragment.ARGV_MAX_DURATION, maxDuration)
            }
            bundle.putLong(LikeVideoPickerFragment.ARGV_MIN_DURATION, minDuration)

            val fragment = LikeVideoPickerFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.a26, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before initTitleView, because setGoodsData reads the goods image and text that
        // this sets from the intent.
        initLikeData()
        // The defaults Long.MAX_VALUE and 0 apply when newInstance left a key out or no arguments
        // were set.
        mAdapter = LikeVideoPickerAdapter(mVideoList, VideoFilter(arguments!!.getLong(ARGV_MAX_DURATION, Long.MAX_VALUE),
                arguments!!.getLong(ARGV_MIN_DURATION, 0)))
        val recyclerView = getView()!!.findViewById(R.id.d90) as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        (getView()!!.findViewById(R.id.d90) as RecyclerView).addItemDecoration(
                GridSpacingItemDecoration(UnitUtil.dp(2.0f)))
        recyclerView.adapter = mAdapter

        // Without read permission the screen backs out here. The loader, popup, click handlers and
        // EventBus registration below are then never set up.
        if (!PermissionUtil.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            activity!!.onBackPressed()
            return
        }

        // Loader id 0 delivers its folder lists to mCallback.
        activity!!.loaderManager
                .initLoader(0, null, FolderLoaderCallbacks(context!!.applicationContext, mCallback))
        // Built before any folder data is needed. mCallback reaches the popup only through a safe
        // call.
        buildImageFolderPopWindow()

        /**
         * 弹出文件夹列表
         */
        (getView()!!.findViewById(R.id.ebt) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                displayFolderPopWindow()
            }

        })
        (getView()!!.findViewById(R.id.e7m) as ShapeTextView).setOnClickListener {
            gotoNext()
        }
        // Enables delivery to onEventMainThread. onDestroy unregisters it.
        EventBus.getDefault().register(this)
        (getView()!!.findViewById(R.id.bky) as ImageView)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        activity?.onBackPressed()
                    }
                })
        moveView()
        initTitleView()
    }

    /**
     * Needs both a selected video and a LikeVideoPickerActivity host. Otherwise it returns, with a
     * toast only when no video is selected. It writes the pick into the activity's mVideoInfo,
     * makes sure controlParam exists and carries the tag data, then starts the edit screen.
     */
    fun gotoNext() {
        if (mSelectVideo == null) {
            ToastUtil.showToast("请先选择视频")
            return
        }
        if (!(activity is LikeVideoPickerActivity)) {
            return
        }
        val activity = activity as LikeVideoPickerActivity
        activity.mVideoInfo.video = mSelectVideo!!
        if (activity.controlParam == null) {
            activity.controlParam = VideoControlParam()
        }
        activity.controlParam?.tagData = activity.mTagData
        // An empty map keeps the goodsModel extra non-null, so the Serializable cast below
        // succeeds when no goods were chosen.
        if (mGoodsModel == null) {
            mGoodsModel = HashMap<String, Any>()
        }
        val request = PageRouter.with(activity).toClass(LikeVideoEditActivity::class.java)
        request.putExtra("destUrl", mDestUrl)
        request.putExtra("goodsModel", mGoodsModel as Serializable)
        request.putExtra("control_param", activity.controlParam)
        request.putExtra("publish_video_idea_info", activity.mVideoInfo)
        request.putExtra("upload_video", activity.uploadVideo)

        // The picker finishes with RESULT_OK and forwards the same intent only when the edit
        // screen returns a "_flutter_result_" extra. Otherwise the user stays on the picker.
        request.startForResult(object : ResultCallback {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                val resultMap = data?.getSerializableExtra("_flutter_result_")
                if (resultMap != null) {
                    this@LikeVideoPickerFragment.activity?.setResult(Activity.RESULT_OK, data)
                    this@LikeVideoPickerFragment.activity?.finish()
                }
            }

        })
    }

    /**
     * Does nothing unless the launching intent has a data URI. Both the goods JSON and the destUrl
     * parameter are read only in that case.
     */
    private fun initLikeData() {
        if (activity?.intent?.data != null) {
            val destUrl = activity?.intent!!.data!!.toString()
            val goodsModelJson = activity?.intent?.getStringExtra("goodsModel")
            if (!TextUtils.isEmpty(goodsModelJson)) {
                mGoodsModel = JSON.parseObject(goodsModelJson ?: "", MutableMap::class.java) as MutableMap<String, Any>?
                mGoodsImg = mGoodsModel!!["goodsTransparentImage"] as String?
                mGoodsDesc = mGoodsModel!!["goodsShortTitle"] as String?
            }
            // The destUrl query parameter is taken from the intent's data string. When it is
            // non-empty, the product chooser opens automatically.
            mDestUrl = UrlUtil.getParam(destUrl, "destUrl")
            if (!TextUtils.isEmpty(mDestUrl)) {
                kotlin.run {
                    // Opens the chooser route after 500 ms. The task is tied to the host, which
                    // must therefore be a BaseActivity for this cast. Its result goes through
                    // parseReusltData, the same as a tap on the goods header.
                    TaskExecutor.getInstance().postDelayed(DelayedTask(Runnable {
                        val request = PageRouter.with(activity).route("deliveryChooseProduct")
                        request.startForResult(object : ResultCallback {
                            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                                parseReusltData(data)
                            }
                        })
                    }, activity as BaseActivity), 500)
                }
            }
        }
    }

    /**
     * Reads the result map under "_flutter_result_". If close is true, the activity finishes.
     * Otherwise the map replaces the goods model, image and title, and the header is redrawn. Any
     * exception from the casts or a missing goodsModel is caught and dropped.
     */
    fun parseReusltData(data: Intent?) {
        try {
            val resultMap = data?.getSerializableExtra("_flutter_result_") as MutableMap<String, Any>?
            if (resultMap != null) {
                // The close flag counts only when it is stored as a Boolean.
                if (resultMap["close"] is Boolean) {
                    if (resultMap["close"] as Boolean) {
                        activity?.finish()
                        return
                    }
                }
                mGoodsModel = resultMap["goodsModel"] as MutableMap<String, Any>?
                val goodsId = mGoodsModel!!["goodsId"] as Int
                mGoodsImg = mGoodsModel!!["goodsTransparentImage"] as String?
                mGoodsDesc = mGoodsModel!!["goodsShortTitle"] as String?
                setGoodsData()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * These views are looked up in the host activity, not in this fragment's layout. The bar is
     * sized to the status bar height.
     */
    private fun initTitleView() {
        mBarView = (activity?.findViewById(R.id.qg))
        if (mBarView?.layoutParams != null) {
            mBarView?.layoutParams?.height = DensityUtil.getStatusBarHeight(activity)
        }
        mGoodsView = activity?.findViewById(R.id.b7j) as QuanotoImageView?
        mGoodsText = activity?.findViewById(R.id.b8p) as TextView?
        mGoodsContainer = activity?.findViewById(R.id.b6m)
        setGoodsData()
    }

    private fun setGoodsData() {
        // The header shows only when both the image URL and the title are non-empty. If either is
        // missing, it is hidden and no click handler is set.
        if (TextUtils.isEmpty(mGoodsImg) || TextUtils.isEmpty(mGoodsDesc)) {
            mGoodsContainer!!.visibility = View.GONE
            return
        }
        mGoodsContainer!!.visibility = View.VISIBLE
        val request = ImageRequest()
        request.setUrl(mGoodsImg)
        request.setImageView(mGoodsView)
        request.setPlaceholder(ResourcesR.drawable.image_default_bg)
        // The image loads at 26dp square, with a placeholder until it arrives.
        ImageLoader.loadWithSize(request, DensityUtil.dp(26.0f),
                DensityUtil.dp(26.0f))
        mGoodsText!!.text = mGoodsDesc
        // A tap reopens the product chooser. The current goods model goes as JSON under
        // flutterRouterParamsJsonMap, and the result is handled by parseReusltData.
        mGoodsContainer!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val routerParamsJsonMap: MutableMap<String, Any> = LinkedHashMap()
                routerParamsJsonMap["goodsModel"] = mGoodsModel!!
                val transferData = Bundle()
                transferData.putString("flutterRouterParamsJsonMap",
                        JSON.toJSONString(routerParamsJsonMap))
                val request = PageRouter.with(activity)
                        .route("deliveryChooseProduct")
                request.putExtras(transferData)
                request.startForResult(object : ResultCallback {
                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        parseReusltData(data)
                    }

                })
            }
        })
    }

    /**
     * Runs on the main thread through EventBus's method-name convention. Clicking the
     * already-selected video sets it false and then true, so it stays selected. The whole grid is
     * redrawn.
     */
    fun onEventMainThread(event: VideoClickEvent) {
        mSelectVideo?.selected = false
        mSelectVideo = event.ideaInfo
        mSelectVideo?.selected = true
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Builds the popup only once.
     */
    private fun buildImageFolderPopWindow() {
        if (mFolderPopWindow != null) {
            return
        }
        mFolderPopWindow = FolderPopWindow(activity)
        mFolderPopWindow?.listener = object : FolderPopWindow.OnFolderSelectedListener {
            // The popup highlights the row and closes before the null check, so a null folder
            // still moves the highlight but leaves the grid and title unchanged.
            override fun onFolderSelected(menu: VideoFolder?, position: Int) {
                mFolderPopWindow?.selectItem(position)
                mSelectedFolderIndex = position
                dismissFolderPopWindow()

                if (menu == null) {
                    return
                }

                (getView()!!.findViewById(R.id.ebt) as TextView).setText(
                        handleText(menu.folderName, 8))
                mVideoList.clear()
                // The position indexes mVideoFolderList. This works because mCallback gives the
                // popup and this list the same folders in the same order.
                mVideoList.addAll(mVideoFolderList[position].videoList)
                mAdapter?.notifyDataSetChanged()

            }
        }
    }

    /**
     * 关闭文件夹列表
     */
    fun dismissFolderPopWindow() {
        if (mFolderPopWindow != null && mFolderPopWindow!!.isShowing) {
            mFolderPopWindow!!.dismiss()
        }
    }

    /**
     * 展示文件夹列表
     */
    fun displayFolderPopWindow() {
        // Sets the popup's height so it stops 60dp above the bottom of the screen, measured from
        // the grid's top. Example: screen 2000px, grid top 300px, 60dp = 180px at density 3, so
        // the height is 1520px.
        if (mFolderPopWindow != null && mFolderPopWindow!!.isShowing) {
            return
        }
        // If the grid view is not found, the array stays at zero, so the height is measured from
        // the top of the screen.
        val recyclerParams = IntArray(2)
        (getView()!!.findViewById(R.id.d90) as RecyclerView?)?.getLocationOnScreen(recyclerParams)
        mFolderPopWindow?.height = DensityUtil.getScreenHeight() - recyclerParams[1] - DensityUtil.dp(60.0f)
        mFolderPopWindow?.showAsDropDown(getView()!!.findViewById(R.id.brn) as ShapeRelativeLayout)
    }


    /**
     * 处理文本：按宽度截断，非 ASCII 字符占两个宽度
     */
    fun handleText(origin: String, ems: Int): String {
        // Returns empty or null input as it is.
        if (TextUtils.isEmpty(origin)) {
            return origin
        }
        var width = 0
        var index = 0
        for (i in 0 until origin.length) {
            if (origin[i] < '\u0080') {
                width++
            } else {
                width += 2
            }
            if (ems == width || (origin[i] >= '\u0080' && ems + 1 == width)) {
                index = i
            }
        }

        return if (width > ems) {
            origin.substring(0, index + 1)
        } else origin
    }

    /**
     * Gets each folder list from the loader. Only a changed list resets the popup, the folder
     * list, the grid and the title to the first folder. The empty view updates on every delivery.
     */
    private val mCallback: ValueCallback<List<VideoFolder>> = object : ValueCallback<List<VideoFolder>> {
        override fun onReceiveValue(t: List<VideoFolder>?) {
            // The previous contents are kept, and the list is compared in order before the state
            // is replaced.
            if (isDataChanged(mVideoFolderList, t!!)) {
                mFolderPopWindow?.setFolders(t)
                mVideoFolderList.clear()
                mVideoFolderList.addAll(t)
                mVideoList.clear()
                mVideoFolderList.firstOrNull()?.let { mVideoList.addAll(it.videoList) }
                mAdapter!!.notifyDataSetChanged()
                t.firstOrNull()?.let {
                    (getView()!!.findViewById(R.id.ebt) as TextView).setText(
                            handleText(it.folderName, 8))
                }
            }
            if (mVideoList.isEmpty()) {
                // The ViewStub inflates only once. Later deliveries just toggle visibility,
                // because a ViewStub can be inflated only one time.
                if (mEmptyView == null) {
                    val empty = getView()!!.findViewById(R.id.boh) as ViewStub
                    mEmptyView = empty.inflate()
                    if (mEmptyView is ViewGroup) {
                        val group = mEmptyView as ViewGroup
                        // Scans the children from last to first and restyles only the first
                        // TextView it finds, which is the last one in layout order.
                        for (i in (group.childCount - 1) downTo 0) {
                            val temp = group.getChildAt(i)
                            if (temp is TextView) {
                                temp.setTextColor(ResourceUtil.getColor(R.color.m0))
                                temp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
                                break
                            }
                        }
                    }
                }
                mEmptyView?.visibility = View.VISIBLE
            } else {
                mEmptyView?.visibility = View.GONE
            }
        }

    }

    /**
     * Returns true on a size difference or on the first index where the elements differ under !=.
     * The same folders in a different order count as changed.
     */
    fun isDataChanged(oldData: List<VideoFolder>,
                      newData: List<VideoFolder>): Boolean {
        if (oldData.size != newData.size) {
            return true
        }
        for (i in oldData.indices) {
            if (oldData[i] != newData[i]) {
                return true
            }
        }
        return false
    }

    /**
     * The fragment handles the touches on the draggable panel.
     */
    fun moveView() {
        (getView()!!.findViewById(R.id.el3) as RelativeLayout).setOnTouchListener(this)
    }

    /**
     * Filled on ACTION_DOWN with the anchor bar's visible screen rect. Its top is added into the
     * drag alpha.
     */
    val rect = Rect()

    @SuppressLint("NewApi")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
                (getView()!!.findViewById(R.id.brn) as ShapeRelativeLayout).getGlobalVisibleRect(rect)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val translationY: Float = event.y - lastY
                if ((getView()!!.findViewById(R.id.el3) as RelativeLayout).y + translationY > 0) {
                    (getView()!!.findViewById(R.id.el3) as RelativeLayout).translationY = (getView()!!.findViewById(R.id.el3) as RelativeLayout).y + translationY
                    // The fade grows as the panel's offset plus the anchor's top approaches the
                    // screen height. Example: screen 2000, rect.top 200, translation 600 gives
                    // alpha 0.6 and a background alpha of int(0.6*255*0.6) = 91.
                    val alpha = 1 - ((getView()!!.findViewById(R.id.el3) as RelativeLayout).translationY + rect.top) / DensityUtil.getScreenHeight(activity)
                    (activity as LikeVideoPickerActivity).mContentView?.alpha = alpha
                    (activity as LikeVideoPickerActivity).mContentView?.setBackgroundColor(Color.argb((alpha * 255 * 0.6).toInt(), 0, 0, 0))
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Closes once the panel's y passes half the screen plus 30dp. Example: 2000px
                // screen, 60dp = 180px, so the threshold is 1090px. Otherwise the panel animates
                // back.
                if ((getView()!!.findViewById(R.id.el3) as RelativeLayout).y > DensityUtil.getScreenHeight(activity) / 2 + DensityUtil.dp(60.0f) / 2) {
                    activity?.onBackPressed()
                    activity?.overridePendingTransition(R.anim.cs, R.anim.ct)
                } else {
                    setResetAnimator()
                }
            }

        }
        return true
    }

    /**
     * Animates translationY back to 0 over 500 ms and recomputes the fade each frame. This formula
     * leaves out rect.top, so it reaches alpha 1 at rest.
     */
    private fun setResetAnimator() {
        val valueAnimator = ValueAnimator()
        valueAnimator.setFloatValues((getView()!!.findViewById(R.id.el3) as RelativeLayout).translationY, 0f)
        valueAnimator.addUpdateListener { animation ->
            if(view?.findViewById<View>(R.id.el3)==null){
                return@addUpdateListener
            }
            (getView()!!.findViewById(R.id.el3) as RelativeLayout).translationY = animation.getAnimatedValue() as Float
            var alpha = 1 - ((getView()!!.findViewById(R.id.el3) as RelativeLayout).translationY) / DensityUtil.getScreenHeight(activity)
            (activity as LikeVideoPickerActivity).mContentView?.alpha = alpha
            (activity as LikeVideoPickerActivity).mContentView?.setBackgroundColor(Color.argb((alpha * 255 * 0.6).toInt(), 0, 0, 0))
        }
        valueAnimator.duration = 500
        valueAnimator.start()
    }

    /**
     * Carries the two duration bounds to the adapter.
     */
    data class VideoFilter(val maxDuration: Long,
                           val minDuration: Long) : Serializable

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
