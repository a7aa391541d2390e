/*
 * Shows the device's images in a four-column grid inside a parent media-selection screen and
 * tracks which images the user picks, up to a maximum count. Settings come from the arguments map,
 * a loader scans the folders, and the images of the selected folder are handed to
 * LikeImageMultiPickerAdapter. Taps open a preview activity and checkbox presses change the
 * selection. Both routes renumber the selected images and tell the parent fragment whether its
 * next-step button may be enabled. onNextStep sends the ordered selection to the edit activity,
 * and results from the launched activities update the selection or close the host activity.
 */
package com.quanoto.modules.seeding.like.media.image

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.quanoto.R
import com.quanoto.modules.brick.component.BaseFragment
import com.quanoto.modules.brick.image.ImageKey
import com.quanoto.modules.brick.image.ImageMultiSelectOptions
import com.quanoto.modules.brick.image.imagepicker.Image
import com.quanoto.modules.brick.image.imagepicker.ImageFolder
import com.quanoto.modules.brick.image.imagepicker.ImageSelectionManager
import com.quanoto.modules.seeding.like.media.LikeMediaSelectFragment
import com.quanoto.modules.seeding.like.media.videotake.VideoTakeUtils
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem
import task.TaskExecutor
import app.media.picker.ImageFolderLoadListener
import task.DelayedTask
import app.util.ToastUtils
import app.binding.LoadingListBinding
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps one root view across view recreations, so initData runs only for the first view, while the
 * selection is cleared on every onCreateView.
 */
class LikeImagePickerFragment : BaseFragment(), OnImageActionListener {

    private var binding: LoadingListBinding? = null
    private var fixClipMode = false
    private var gridLayoutManager: GridLayoutManager? = null
    private var loadCompleteCallback: ImageFolderLoadListener? = null
    private var mAdapter: LikeImageMultiPickerAdapter? = null
    private var mClipMode = 0
    private var mCurrentPos = 0
    private var mDestUrl: String? = null
    private var mImageOptions: ImageMultiSelectOptions? = null
    private var mMaxSelectedCount = 0
    private var mMultiSelectManager: ImageSelectionManager? = null
    private var mPreviewSelectedImageList: List<Image>? = null
    private var mSelectedFolderIndex = 0
    private var rootView: View? = null
    /**
     * Filled from the options' extra map only when the options ask to jump to stickers.
     */
    private val mImageStickerMap = ConcurrentHashMap<ImageKey, ArrayList<PictureStickerItem>>()
    /**
     * Holds the selected images in the order they were picked; that order sets each image's
     * 1-based select index and the list sent on by onNextStep.
     */
    private val mSelectedImageList = ArrayList<Image>()
    /**
     * Cleared in onActivityCreated, so the grid setup and the folder loader run only once per
     * fragment instance.
     */
    private var firstShow = true

    companion object {
        /**
         * The params map is stored as Serializable under "extraParams", while the load callback is
         * held only in a field, not in the arguments bundle.
         */
        fun newInstance(params: Map<String, Any?>?, loadCompleteCallback: ImageFolderLoadListener?): LikeImagePickerFragment {
            val bundle = Bundle()
            bundle.putSerializable("extraParams", params as Serializable)
            val likeImagePickerFragment = LikeImagePickerFragment()
            likeImagePickerFragment.loadCompleteCallback = loadCompleteCallback
            likeImagePickerFragment.arguments = bundle
            return likeImagePickerFragment
        }
    }

    private fun initData() {
        val arguments = arguments
        val serializable = arguments?.getSerializable("extraParams")
        // A missing or non-map argument leaves map null, so every lookup below falls back to its
        // default.
        val map = serializable as? Map<*, *>
        mDestUrl = map?.get("destUrl") as? String
        val imageMultiSelectOptions = map?.get("image_options") as? ImageMultiSelectOptions
        mImageOptions = imageMultiSelectOptions
        if (imageMultiSelectOptions == null) {
            // Falls back to default options with a count of 9 when no "image_options" entry is
            // given.
            mImageOptions = ImageMultiSelectOptions.getDefaultOptions(null, 9)
        }
        if (mImageOptions!!.isJumpSticker) {
            mImageStickerMap.clear()
            if (mImageOptions!!.extra != null) {
                try {
                    // If the unchecked cast fails at runtime, the error is swallowed and the
                    // sticker map stays empty.
                    mImageStickerMap.putAll(mImageOptions!!.extra as Map<ImageKey, ArrayList<PictureStickerItem>>)
                } catch (e: Throwable) {
                }
            }
        }
        val fixedClipMode = map?.get("fixedClipMode") as? Boolean
        fixClipMode = fixedClipMode ?: false
        val clipMode = map?.get("imageClipMode") as? Int
        // -1 marks "no fixed clip mode"; onNextStep then derives the mode from the first selected
        // image.
        mClipMode = clipMode ?: -1
        mMultiSelectManager = ImageSelectionManager()
        mMaxSelectedCount = mImageOptions!!.maxSelectCount
        val limit = map?.get("limit") as? Int
        // The "limit" entry replaces the options' maxSelectCount, and a missing limit gives 9.
        mMaxSelectedCount = limit ?: 9
        // A zero or negative limit also becomes 9.
        if (mMaxSelectedCount <= 0) {
            mMaxSelectedCount = 9
        }
        mPreviewSelectedImageList = ArrayList()
        mAdapter = LikeImageMultiPickerAdapter(context, mPreviewSelectedImageList)
        mAdapter!!.onItemListener = this
    }

    private fun initListener() {
        val activity = getActivity()
        if (activity != null) {
            val loaderManager = activity.loaderManager
            if (loaderManager != null) {
                val context = context
                val selectedPathList = mImageOptions!!.selectedPathList
                // The folder list arrives asynchronously, so the handler first returns early if
                // the activity is no longer alive.
                val callback = object : FolderScanListener {
                    override fun onFoldersLoaded(folderList: List<ImageFolder>) {
                        if (!activityIsAlive()) {
                            return
                        }
                        loadCompleteCallback?.onImageLoadComplete(folderList)
                        mPreviewSelectedImageList = null
                        // Keeps the folder index within range: with three folders and an index of
                        // 5, the index becomes 2, and a negative index becomes 0.
                        if (mSelectedFolderIndex >= folderList.size) {
                            mSelectedFolderIndex = folderList.size - 1
                        }
                        if (mSelectedFolderIndex < 0) {
                            mSelectedFolderIndex = 0
                        }
                        if (mAdapter!!.getItems() != null && folderList[mSelectedFolderIndex].imageList != null
                            && !folderList[mSelectedFolderIndex].imageList.isEmpty()
                        ) {
                            val image = folderList[mSelectedFolderIndex].imageList[0]
                        }
                        mAdapter!!.setItems(folderList[mSelectedFolderIndex].imageList, true)
                        mAdapter!!.notifyDataSetChanged()
                        binding?.recyclerView?.visibility = View.VISIBLE
                        // The empty state depends on the image count of the first folder, not of
                        // the folder being shown.
                        val size = if (folderList.isNotEmpty()) folderList[0].imageList?.size ?: 0 else 0
                        if (size > 0) {
                            binding?.loadingView?.visibility = View.GONE
                        } else {
                            binding?.loadingView?.visibility = View.VISIBLE
                            setLoadingEmptyView()
                            binding?.loadingView?.emptyShow()
                        }
                    }
                }
                // Loader id 0 with initLoader reuses an existing loader on the activity's
                // LoaderManager instead of starting a new scan.
                loaderManager.initLoader(0, null, ImageScanCallback(context, selectedPathList, callback))
            }
        }
    }

    private fun initView() {
        binding?.headerView?.visibility = View.GONE
        // four columns, vertical
        gridLayoutManager = GridLayoutManager(activity, 4, 1, false)
        binding?.recyclerView?.layoutManager = gridLayoutManager
        binding?.loadingView?.visibility = View.VISIBLE
        // The loading indicator stays visible until the folder callback decides between the grid
        // and the empty view.
        binding?.loadingView?.loadingShow()
    }

    private fun resetSelectedStatus() {
        // Only images in the selection list are reset, and the grid is redrawn only if something
        // was selected.
        for (selectedImage in mSelectedImageList) {
            if (selectedImage.selected) {
                selectedImage.selected = false
            }
        }
        if (mSelectedImageList.isNotEmpty()) {
            mAdapter!!.notifyDataSetChanged()
        }
        mSelectedImageList.clear()
    }

    private fun setLoadingEmptyView() {
        // empty-state layout and its text view
        val emptyView = LayoutInflater.from(activity).inflate(R.layout.like_image_picker_fragment, binding?.loadingView, false)
        val tv = emptyView.findViewById<TextView>(R.id.tv_2)
        // Fixed empty-state text placed in the tv_2 view of the inflated layout.
        tv?.text = "啊哦，没有找到相关内容\n切换其他相册分类试试"
        binding?.loadingView?.setEmptyView(emptyView)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Later view recreations keep the adapter and loader from the first pass.
        if (!firstShow) {
            return
        }
        firstShow = false
        initListener()
        binding?.recyclerView?.adapter = mAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Result code 1001 comes back from the preview activity with the image in its possibly
        // changed selected state.
        if (resultCode == 1001) {
            val image = intent?.extras?.getSerializable("image") as Image
            val selectCount = getSelectCount()
            // Rejects selecting more when the limit is already reached; a returned image that is
            // deselected is still applied.
            if (selectCount >= mMaxSelectedCount && image.selected) {
                // max-count tips format string
                val tips = String.format(getString(R.string.tips), selectCount)
                ToastUtils.showToast(tips)
                return
            }
            for (item in mAdapter!!.getItems()) {
                if (item !is Image) {
                    continue
                }
                // Matches by path because the returned image is a deserialized copy, not the grid
                // instance; only items whose selected flag differs change.
                if (item.imagePath == image.imagePath && item.selected != image.selected) {
                    item.selected = image.selected
                    if (image.selected) {
                        mSelectedImageList.add(item)
                        continue
                    }
                    mSelectedImageList.remove(item)
                }
            }
            // Renumbers every selected grid item by its position in mSelectedImageList, with 0 for
            // unselected items.
            for (item in mAdapter!!.getItems()) {
                if (item !is Image) {
                    continue
                }
                item.setSelectIndex(0)
                if (item.selected) {
                    val size = mSelectedImageList.size
                    for (i in 0 until size) {
                        if (item === mSelectedImageList[i]) {
                            item.setSelectIndex(i + 1)
                        }
                    }
                }
            }
            mAdapter!!.notifyDataSetChanged()
            val likeMediaSelectFragment = parentFragment as? LikeMediaSelectFragment
            likeMediaSelectFragment?.updateNextStepButtonEnable(getSelectCount() > 0)
        }
        // -1 is Activity.RESULT_OK: the result is passed to the host activity, which is then
        // finished through a task posted with zero delay.
        if (resultCode == -1) {
            activity?.setResult(-1, intent)
            TaskExecutor.getInstance().postDelayed(DelayedTask(Runnable { activity?.finish() }, this), 0L)
        }
        // Result 1002 closes the host activity without setting a result.
        if (resultCode == 1002) {
            TaskExecutor.getInstance().postDelayed(DelayedTask(Runnable { activity?.finish() }, this), 0L)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        if (rootView == null) {
            binding = LoadingListBinding.inflate(inflater, viewGroup, false)
            rootView = binding?.root
            initData()
        } else {
            // The cached root view may still be attached to the old container and must be detached
            // before it is returned again.
            val parent = rootView?.parent as? ViewGroup
            parent?.removeView(rootView)
            binding = LoadingListBinding.bind(rootView!!)
        }
        // Every new view starts with no selection, whether the root view is new or reused.
        resetSelectedStatus()
        return rootView
    }

    override fun onItemClick(view: View, image: Image, position: Int) {
        // Marks the image as previewed and remembers its position before the preview activity
        // opens for this single image.
        image.setPreview(true)
        mCurrentPos = position
        mAdapter!!.notifyDataSetChanged()
        val hashMap = HashMap<String, Any>()
        val arrayList = ArrayList<Image>()
        arrayList.add(image)
        hashMap["imageUrlList"] = arrayList
        val intent = Intent(activity, LikeImagePreviewActivity::class.java)
        intent.putExtra("extraParams", hashMap)
        // The request is started on the activity, with 1001 as the request code.
        activity?.startActivityForResult(intent, 1001)
    }

    override fun onItemSelect(view: View, image: Image, position: Int) {
        if (mAdapter!!.getItems() == null) {
            return
        }
        if (mAdapter!!.getItems()[position] !is Image) {
            return
        }
        val selectCount = getSelectCount()
        // At the limit, only new selections are blocked: with a maximum of 9 and 9 selected,
        // tapping an unselected image shows the tip, while tapping a selected one still deselects
        // it.
        if (selectCount >= mMaxSelectedCount && !image.selected) {
            // max-count tips format string
            val tips = String.format(getString(R.string.tips), selectCount)
            ToastUtils.showToast(tips)
            return
        }
        image.selected = !image.selected
        if (image.selected) {
            mSelectedImageList.add(image)
        } else {
            mSelectedImageList.remove(image)
        }
        // Select indexes follow pick order: pick A, then B, then deselect A, and B's index goes
        // from 2 to 1.
        for (item in mAdapter!!.getItems()) {
            if (item !is Image) {
                continue
            }
            item.setSelectIndex(0)
            if (item.selected) {
                val size = mSelectedImageList.size
                for (i in 0 until size) {
                    if (item === mSelectedImageList[i]) {
                        item.setSelectIndex(i + 1)
                    }
                }
            }
        }
        mAdapter!!.notifyDataSetChanged()
        val likeMediaSelectFragment = parentFragment as? LikeMediaSelectFragment
        likeMediaSelectFragment?.updateNextStepButtonEnable(getSelectCount() > 0)
    }

    fun onNextStep() {
        if (mSelectedImageList.isEmpty()) {
            ToastUtils.showToast("请选择图片")
            return
        }
        val hashMap = HashMap<String, Any?>()
        var clipMode = mClipMode
        // An unset clip mode is taken from the aspect-ratio type of the first picked image.
        if (clipMode == -1) {
            clipMode = VideoTakeUtils.getImageRatioType(mSelectedImageList[0])
        }
        hashMap["imageClipMode"] = clipMode
        // Passes the live selection list, in pick order, to the edit activity.
        hashMap["imageUrlList"] = mSelectedImageList
        hashMap["destUrl"] = mDestUrl
        hashMap["fixedClipMode"] = fixClipMode
        val intent = Intent(activity, LikeImageEditActivity::class.java)
        intent.putExtra("extraParams", hashMap)
        activity?.startActivityForResult(intent, 0)
    }

    /**
     * Called when another folder is chosen; a null list is passed to the adapter unchanged.
     */
    fun onSwitchImageFolder(list: List<Image>?) {
        binding?.recyclerView?.visibility = View.VISIBLE
        mAdapter!!.setItems(list, true)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Sets up the grid and the loading state only for the first view, before onActivityCreated
        // clears firstShow.
        if (firstShow) {
            initView()
        }
    }

    private fun getSelectCount(): Int {
        // The count is the size of the selection list, not a scan of the adapter items.
        return mSelectedImageList.size
    }

    override fun getStatisticPageType(): String {
        return "like_chose_picture"
    }
}
