/*
 * Hosts a two-tab media picker in which one child fragment selects images and another selects
 * videos, and the tab buttons swap them into the content container. onAttach reads launch options
 * from the activity intent into extraParams and currentTab, and it runs before onActivityCreated
 * wires the views and shows the starting tab. The child fragments report their loaded folders back
 * through the two load listeners, which store them in mediaFolderAdapter. The title and the header
 * open a folder popup for the active tab, and picking a folder puts its name in the title and
 * hands that folder's list to the child. The next button delegates to the image child and is
 * visible only on the image tab.
 */
package com.quanoto.modules.seeding.like.media

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.fragment.FragmentHelper
import app.image2.ImageLoaderManager
import app.media.picker.FolderSelection
import app.media.picker.ImageFolderLoadListener
import app.media.picker.VideoFolderLoadListener
import app.util.DensityUtils
import app.util.ToastUtils
import app.util.UrlUtils
import app.video.picker.VideoFolderPopup
import com.quanoto.modules.brick.component.BaseFragment
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.image.imagepicker.ImageFolder
import com.quanoto.modules.seeding.like.media.image.FolderPopupWindow
import com.quanoto.modules.seeding.like.media.image.LikeImagePickerFragment
import com.quanoto.modules.seeding.like.media.videopicker.LikeVideoPickerFragment3
import com.quanoto.modules.seeding.videopicker.like.VideoFolder
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.R
import com.bradelor.title.TitleLayout

class LikeMediaSelectFragment: BaseFragment(), ImageFolderLoadListener, VideoFolderLoadListener {
    private var rootView: View? = null

    private var titleText: TextView? = null
    private var tabVideo: TextView? = null
    private var tabImage: TextView? = null
    private var contentLayout: FrameLayout? = null
    private var titleLayout: TitleLayout? = null

    private var nextBtn: View? = null

    private var imageFragment: LikeImagePickerFragment? = null
    private var videoFragment: LikeVideoPickerFragment3? = null

    /**
     * Set in onAttach when the launch URL pins selectedTab to 1 or 2; while a tab is pinned,
     * tapping the other tab shows a toast and stays put.
     */
    private var fixedImageTab: Boolean = false
    private var fixedVideoTab: Boolean = false

    /**
     * 1 means the image tab and 2 the video tab; 0, used when selectedTab is absent or not a
     * number, takes the video path in the switching, popup, next-step and result code.
     */
    private var currentTab: Int = 2

    /**
     * Shared store of the loaded image and video folders and each tab's selected folder index,
     * written by the load callbacks and popups and read when switching tabs.
     */
    private val mediaFolderAdapter = FolderSelection()

    /**
     * Filled in onAttach and passed to each child fragment's newInstance the first time it is
     * created, so the values must be in place before the first tab switch.
     */
    private var extraParams: MutableMap<String, Any?> = mutableMapOf()

    private var goodsModel: Map<String, Any>? = null

    companion object

    private var imageFolderPopWindow: FolderPopupWindow? = null
    private var videoFolderPopWindow: VideoFolderPopup? = null

    /**
     * Built lazily on first show, taking the video folder list as it is at that moment; later
     * loads reach the popup through onVideoLoadComplete.
     */
    private fun buildVideoFolderPopWindow() {
        videoFolderPopWindow = VideoFolderPopup(activity)
        videoFolderPopWindow?.setFolders(mediaFolderAdapter.videoFolders)
        videoFolderPopWindow?.listener = object :
            VideoFolderPopup.OnFolderSelectedListener {
            override fun onFolderSelected(videoFolder: VideoFolder?, position: Int) {
                // The index is recorded before the null check, so a null folder still changes the
                // stored index but leaves the title and the child unchanged.
                videoFolderPopWindow?.selectItem(position)
                mediaFolderAdapter.videoFolderIndex = position
                dismissVideoFolderPopWindow()

                if (videoFolder == null) {
                    return
                }
                titleText?.text = handleText(videoFolder.folderName, 8)
                // The list handed over is looked up again by position in the stored folders
                // instead of being taken from the callback argument.
                videoFragment?.onSwitchVideoFolder(mediaFolderAdapter.videoFolders?.get(position)?.videoList)
            }
        }
    }

    private fun buildImageFolderPopWindow() {
        imageFolderPopWindow = FolderPopupWindow(activity)
        imageFolderPopWindow?.setFolders(mediaFolderAdapter.imageFolders)
        imageFolderPopWindow?.listener = object : FolderPopupWindow.OnFolderSelectListener {
            override fun onFolderSelected(imageFolder: ImageFolder?, position: Int) {
                mediaFolderAdapter.imageFolderIndex = position
                dismissImageFolderPopWindow()

                if (imageFolder == null) {
                    return
                }
                titleText?.text = handleText(imageFolder.folderName, 8)
                imageFragment?.onSwitchImageFolder(mediaFolderAdapter.imageFolders?.get(position)?.imageList)
            }
        }
    }

    fun updateNextStepButtonEnable(enable: Boolean) {
        nextBtn?.isEnabled = enable
    }

    private fun showFolderPopWindow() {
        if (currentTab == 1) {
            showImageFolderPopWindow()
        } else {
            showVideoFolderPopWindow()
        }
    }

    private fun dismissVideoFolderPopWindow() {
        if (videoFolderPopWindow != null && videoFolderPopWindow?.isShowing?.let { it } == true) {
            videoFolderPopWindow?.dismiss()
        }
    }

    private fun dismissImageFolderPopWindow() {
        if (imageFolderPopWindow != null && imageFolderPopWindow?.isShowing == true) {
            imageFolderPopWindow?.dismiss()
        }
    }

    private fun showVideoFolderPopWindow() {
        // Returns early only when the list is loaded and empty; a still-null list does not stop
        // the popup from being built and shown.
        if (mediaFolderAdapter.videoFolders != null && mediaFolderAdapter.videoFolders?.isEmpty() == true) {
            return
        }
        if (videoFolderPopWindow == null) {
            buildVideoFolderPopWindow()
        }
        if (videoFolderPopWindow != null && videoFolderPopWindow?.isShowing == true) {
            return
        }

        var location = IntArray(2)
        contentLayout?.getLocationOnScreen(location)

        // Fits the popup between the top of the content area and 60dp above the screen bottom;
        // with a 2000px screen, a content top of 300px and dpToPx(60f) returning 180, the height
        // is 1520px.
        videoFolderPopWindow?.setHeight(DensityUtils.getScreenHeight() - location[1] - DensityUtils.dpToPx(60f))
        videoFolderPopWindow?.showAsDropDown(titleLayout)
    }

    private fun showImageFolderPopWindow() {
        if (mediaFolderAdapter.imageFolders != null && mediaFolderAdapter.imageFolders?.isEmpty() == true) {
            return
        }
        if (imageFolderPopWindow == null) {
            buildImageFolderPopWindow()
        }
        if (imageFolderPopWindow != null && imageFolderPopWindow?.isShowing == true) {
            return
        }

        var location = IntArray(2)
        contentLayout?.getLocationOnScreen(location)

        imageFolderPopWindow?.setHeight(DensityUtils.getScreenHeight() - location[1] - DensityUtils.dpToPx(60f))
        imageFolderPopWindow?.showAsDropDown(titleLayout)
    }

    private fun gotoNext() {
        if (1 == currentTab) {
            imageFragment?.onNextStep()
        } else {
            videoFragment?.onNextStep()
        }

        // The click is tracked after delegating, whichever tab is active.
        TrackHelper.trackAction(context, UTClickAction().startBuild().buildUTBlock("gotoNext").commit())
    }

    // Truncates the text so that it takes at most lengthLimit width units (non-ASCII chars count as 2)
    private fun handleText(textContent: String?, lengthLimit: Int): String? {
        if (TextUtils.isEmpty(textContent)) {
            return textContent
        }

        var result: String? = textContent
        var textLength = 0
        var sign = 0
        val length = textContent?.length ?: 0

        for (i in 0 until length) {
            val char = textContent?.toCharArray()?.get(i)
            textLength += if (char!! < 128.toChar()) 1 else 2

            // Records the last index where the running width hits the limit exactly, or overshoots
            // it by one because a two-unit char straddles it; that straddling char is kept. For
            // "abcdefghij" with limit 8, sign becomes 7 and the result is "abcdefgh". For "a"
            // followed by five non-ASCII chars, the widths run 1,3,5,7,9,11, sign becomes 4 at
            // width 9, and the result keeps "a" plus four of them, nine units wide.
            if (lengthLimit == textLength || (char >= 128.toChar() && lengthLimit + 1 == textLength)) {
                sign = i
            }
        }

        // Text whose total width equals the limit is returned whole; sign is used only when the
        // total exceeds it.
        if (textLength > lengthLimit) {
            result = textContent?.substring(0, sign + 1)
        }
        return result
    }

    private fun initView() {
        rootView?.findViewById<View>(R.id.layout_close)?.setOnClickListener {
            activity?.finish()
        }
        nextBtn = rootView?.findViewById<View>(R.id.btn_next)
        nextBtn?.setOnClickListener {
            gotoNext()
        }

        titleText = rootView?.findViewById<TextView>(R.id.tv_title)
        titleText?.setOnClickListener {
            showFolderPopWindow()
        }
        rootView?.findViewById<View>(R.id.head_container)?.setOnClickListener {
            showFolderPopWindow()
        }

        tabVideo = rootView?.findViewById<TextView>(R.id.tab_video)
        tabImage = rootView?.findViewById<TextView>(R.id.tab_image)
        contentLayout = rootView?.findViewById<FrameLayout>(R.id.content)
        titleLayout = rootView?.findViewById<TitleLayout>(R.id.title_layout)

        tabVideo?.setOnClickListener {
            // Tapping the active tab does nothing; with currentTab 0 the video tab does not count
            // as active, so a tap re-runs the video switch and sets currentTab to 2.
            if (currentTab == 2) return@setOnClickListener
            if (fixedImageTab) {
                ToastUtils.showTextToast("只能选择图片")
                return@setOnClickListener
            }

            tabImage?.isSelected = false
            tabVideo?.isSelected = true
            currentTab = 2

            switch2SelectVideoFragment()
            updateNextBtnVisible()
        }

        tabImage?.setOnClickListener {
            if (currentTab == 1) return@setOnClickListener
            if (fixedVideoTab) {
                ToastUtils.showTextToast("只能选择视频")
                return@setOnClickListener
            }

            tabImage?.isSelected = true
            tabVideo?.isSelected = false
            currentTab = 1

            switch2SelectImageFragment()
            updateNextBtnVisible()
        }

        // Sets the starting visibility from the currentTab that onAttach read.
        updateNextBtnVisible()
    }

    private fun updateNextBtnVisible() {
        if (currentTab == 1) {
            nextBtn?.visibility = View.VISIBLE
        } else {
            nextBtn?.visibility = View.INVISIBLE
        }
    }

    private fun initData() {}

    private fun switch2SelectImageFragment() {
        if (imageFragment == null) {
            imageFragment = LikeImagePickerFragment.newInstance(extraParams, this)
        }
        // The child is created once and kept in the field, so later switches reuse the same
        // instance.
        FragmentHelper.replaceFragment(childFragmentManager, R.id.content, imageFragment!!, "selectImageTag")

        val mediaFolder = mediaFolderAdapter.getCurrentImageFolder()
        // The selected folder's name is shown only if that folder has items; otherwise the tab's
        // fixed title is used.
        if (mediaFolder != null && mediaFolder.imageList != null && mediaFolder.imageList?.isNotEmpty() == true) {
            titleText?.text = handleText(mediaFolder.folderName ?: "所有照片", 8)
        } else {
            titleText?.text = "所有照片"
        }
    }

    private fun switch2SelectVideoFragment() {
        if (videoFragment == null) {
            videoFragment = LikeVideoPickerFragment3.newInstance(extraParams, this)
        }
        FragmentHelper.replaceFragment(childFragmentManager, R.id.content, videoFragment!!, "selectVideoTag")

        val mediaFolder = mediaFolderAdapter.getCurrentVideoFolder()
        if (mediaFolder != null && mediaFolder.videoList != null && mediaFolder.videoList?.isNotEmpty() == true) {
            titleText?.text = handleText(mediaFolder.folderName ?: "所有视频", 8)
        } else {
            titleText?.text = "所有视频"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates once and reuses the view when the fragment's view is recreated; the cached view
        // is first detached from its old parent because Android rejects adding a view that already
        // has one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_media_select, container,false)
        } else {
            val parent = rootView?.parent as? ViewGroup
            parent?.removeView(rootView)
        }

        return rootView
    }

    private fun updateView() {
        // This title is provisional, because the tab switch in onActivityCreated overwrites it;
        // with currentTab 0 it briefly shows the image tab's title.
        titleText?.text = if (currentTab == 2) "所有视频" else "所有照片"

        var goodsImgView = rootView?.findViewById<QuanotoImageView>(R.id.goods_img)
        var imgUrl: String? = if (goodsModel?.get("imgUrl") is String) goodsModel?.get("imgUrl") as String? else null
        // Hides the goods image only for an empty URL; a null URL, including when goodsModel is
        // null, leaves the view visible with the placeholder.
        if (imgUrl != null && imgUrl?.isEmpty() == true) {
            goodsImgView?.visibility = View.INVISIBLE
            return
        }

        goodsImgView?.visibility = View.VISIBLE
        val imageOption = ImageOptions2().setUrl(imgUrl).setDraweeView(goodsImgView)
            .setPlaceholderImageResId(R.drawable.image_default_bg)
        ImageLoaderManager.displayImageSized(imageOption, DensityUtils.dpToPx(35f), DensityUtils.dpToPx(35f))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // initView must bind titleText, nextBtn and the tabs before updateView and the fragment
        // switch write to them.
        initView()
        initData()
        updateView()

        if (currentTab == 1) {
            switch2SelectImageFragment()
        } else {
            switch2SelectVideoFragment()
        }

        // currentTab 0 highlights the video tab, matching the video fragment shown for it above.
        tabVideo?.isSelected = currentTab == 2 || currentTab == 0
        tabImage?.isSelected = currentTab == 1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Video results reach the video child only while its tab is active (0 or 2). The image
        // child gets any result carrying RESULT_OK or 1001, whatever the tab. A 1002 result
        // finishes the host activity after this forwarding.
        when (currentTab) {
            0 -> videoFragment?.onActivityResult(requestCode, resultCode, data)
            2 -> videoFragment?.onActivityResult(requestCode, resultCode, data)
        }
        if ((resultCode == Activity.RESULT_OK || resultCode == 1001)) {
            imageFragment?.onActivityResult(requestCode, resultCode, data)
        }
        if (resultCode == 1002) {
            activity?.finish()
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // 图片裁剪模式
        var imageClipMode = activity.intent?.getIntExtra("imageClipMode", -1) ?: -1
        // The intent extra wins, and the URL query parameter is read only when the extra is
        // absent; a non-numeric parameter makes toInt throw, the catch swallows it, and the mode
        // stays -1.
        if (imageClipMode == -1) {
            try {
                imageClipMode = UrlUtils.getQueryParamDecoded(activity.intent?.data?.toString(), "imageClipMode")?.toInt() ?: -1
            } catch (e: Throwable) {
            }
        }
        extraParams["imageClipMode"] = imageClipMode
        // 固定裁剪模式
        try {
            var fixedClipMode = UrlUtils.getQueryParamDecoded(activity.intent?.data?.toString(), "fixedClipMode")?.toBoolean() ?: false
            extraParams["fixedClipMode"] = fixedClipMode
        } catch (e: Throwable) {
        }
        // 目标页面地址
        extraParams["destUrl"] = UrlUtils.getQueryParam(activity.intent?.data?.toString(), "destUrl")
        try {
            // An absent limit yields 9, but one that fails toInt throws and leaves the key out of
            // extraParams.
            var limit = UrlUtils.getQueryParamDecoded(activity.intent?.data?.toString(), "limit")?.toInt() ?: 9
            extraParams["limit"] = limit
        } catch (e: Throwable) {
        }
        // Because onAttach runs before onActivityCreated, this value picks the starting tab; only
        // a present selectedTab of exactly 1 or 2 sets the matching fixed flag.
        currentTab = UrlUtils.getQueryParamDecoded(activity.intent?.data?.toString(), "selectedTab")?.toIntOrNull() ?: 0
        fixedImageTab = UrlUtils.getQueryParamDecoded(activity.intent?.data?.toString(), "selectedTab") != null && currentTab == 1
        fixedVideoTab = UrlUtils.getQueryParamDecoded(activity.intent?.data?.toString(), "selectedTab") != null && currentTab == 2
        // Durations fall back to 5 and 60 when absent or non-numeric, since toFloatOrNull returns
        // null instead of throwing.
        extraParams["minDuration"] = UrlUtils.getQueryParamDecoded(activity.intent?.data?.toString(), "minDuration")?.toFloatOrNull() ?: 5f
        extraParams["maxDuration"] = UrlUtils.getQueryParamDecoded(activity.intent?.data?.toString(), "maxDuration")?.toFloatOrNull() ?: 60f
    }

    /**
     * Resets the selection to the first folder and refreshes the popup only if it was already
     * built; otherwise it picks up the list when built. The title is set to the image tab's text
     * even if the video tab is showing.
     */
    override fun onImageLoadComplete(imageFolloders: List<ImageFolder>?) {
        mediaFolderAdapter.imageFolderIndex = 0
        mediaFolderAdapter.imageFolders = imageFolloders
        imageFolderPopWindow?.setFolders(imageFolloders)
        titleText?.text = "所有照片"
    }

    /**
     * Mirrors the image callback for videos, resetting the index to 0 and setting the video tab's
     * title whichever tab is active.
     */
    override fun onVideoLoadComplete(videoFolders: List<VideoFolder>?) {
        mediaFolderAdapter.videoFolderIndex = 0
        mediaFolderAdapter.videoFolders = videoFolders
        videoFolderPopWindow?.setFolders(videoFolders)
        titleText?.text = "所有视频"
    }
}
