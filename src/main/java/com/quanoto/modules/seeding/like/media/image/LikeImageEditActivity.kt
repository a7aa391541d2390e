/*
 * Loads a list of images from the launching intent, shows them in a crop layout with a horizontal
 * thumbnail strip, and lets the user switch images and, unless the mode is fixed, the crop ratio.
 * On confirm, the crop layout produces bitmaps, which are saved as JPEGs on an IO thread; the file
 * paths are then either sent to a routed destination URL or returned as the activity result, and
 * the activity finishes. mSyncTaskFinish and mSaveAttempt are shared between that save path and a
 * 10-second timeout, so only one of them acts for each confirm tap. initData must run before
 * initView, because the view setup reads the image list and clip mode.
 */
package com.quanoto.modules.seeding.like.media.image

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.SeedingClipBinding
import app.flutter.router2.BundleJsonHelper
import app.util.BitmapUtils
import app.util.DensityUtils
import app.util.StatusBarUtils
import app.util.ToastUtils
import task.DelayedTask
import com.quanoto.R
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.brick.image.ImageKey
import com.quanoto.modules.brick.image.imagepicker.Image
import com.quanoto.modules.seeding.like.media.widget.ClipImageLayout2
import com.quanoto.modules.seeding.like.media.widget.ClipImageRatioWidget
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem
import router.RouterInitializer
import router.RouteRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import task.TaskExecutor
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class LikeImageEditActivity : BaseActivity(), OnImageActionListener {

    private lateinit var mImageList: List<Image>
    private lateinit var mThumbnailRecyclerView: RecyclerView
    private lateinit var mAdapter: LikeImageThumbnailAdapter
    /**
     * Adapter position of the currently selected thumbnail, kept so that item can be refreshed
     * when another is clicked.
     */
    private var mSelectPosition = 0

    private lateinit var mClipLayout: ClipImageLayout2

    private var mDestUrl: String? = null
    /**
     * Set by whichever comes first, delivering the result or the timeout; setResultData returns
     * early once it is true.
     */
    private var mSyncTaskFinish = false
    /**
     * Counts confirm taps; each timeout captures its own value so timers from earlier taps can
     * tell they are stale.
     */
    private var mSaveAttempt = 0

    private var needFixedClipMode = false
    /**
     * -1 means not supplied and becomes 0 in initView; 0, 1 and 2 pick the default, tall and short
     * thumbnail managers and the 1:1, 3:4 and 4:3 labels.
     */
    private var mClipMode = -1
    private var mNeedCrop = true
    private lateinit var binding: SeedingClipBinding

    private val mImageStickerMap = ConcurrentHashMap<ImageKey, ArrayList<PictureStickerItem>>()

    /**
     * A null list does nothing; otherwise saving runs on the IO scheduler and the result is
     * delivered on the main thread.
     */
    private fun cacheDataSync(bitmaps: List<Bitmap>?) {
        bitmaps ?: return
        Observable.just(bitmaps)
            .map {
                saveBitmap(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                setResultData(it)
            }
    }

    /**
     * Saves each bitmap as a JPEG at quality 100, so the paths come back in the same order as the
     * input bitmaps.
     */
    private fun saveBitmap(values: List<Bitmap>?): MutableList<String>? {
        values ?: return null
        val list = mutableListOf<String>()
        for (value in values) {
            list.add(BitmapUtils.saveBitmapJpeg(value, "jpg", 100))
        }
        return list;
    }

    private fun saveImage() {
        val bitmaps = mClipLayout.getClipBmps(mImageList, mNeedCrop)
        cacheDataSync(bitmaps);
    }

    /**
     * With a non-empty destination URL, it routes there with the result map plus imageClipMode,
     * and sets result code 1002 with no intent; otherwise it returns RESULT_OK with the paths in
     * the intent extras.
     */
    private fun setResultData(imagePath: List<String>?) {
        if (mSyncTaskFinish) {
            return
        }
        mSyncTaskFinish = true
        val intent = Intent()
        val flutterResult = HashMap<String, Any>()
        flutterResult["publishSource"] = 2
        flutterResult["imageUrlList"] = imagePath!!
        flutterResult["publishType"] = "image"
        intent.putExtra("imageUrlList", imagePath as Serializable)
        intent.putExtra(
            "extra_image_multi_select",
            imagePath as Serializable
        )
        intent.putExtra("publishType", "image")
        intent.putExtra("_flutter_result_", flutterResult)

        if (!TextUtils.isEmpty(mDestUrl)) {
            val params = Bundle()
            flutterResult.put("imageClipMode", mClipMode)
            BundleJsonHelper.putParamsJson(params, flutterResult)
            RouterInitializer.createRouter(getActivity())
                .setUrl(mDestUrl)
                .putExtras<RouteRequest>(params)
                .start()
            setResult(1002, null)
        } else {
            setResult(Activity.RESULT_OK, intent)
        }
        // Finish is posted through the task executor with zero delay instead of being called
        // inline.
        TaskExecutor.getInstance().executeDelayed(DelayedTask(task@{
            val activity = getActivity()
            if (activity != null) {
                activity.finish()
            }
        }, this), 0)
    }

    /**
     * For example, pos 1 gives the tall manager with 72dp thumbnails, and any value other than 0
     * or 1 gives the 40dp short one.
     */
    private fun updateThumbnailRv(pos: Int) {
        val lm = when (pos) {
            0 -> {
                ThumbnailLayoutManagerDefault(activity = getActivity())
            }

            1 -> {
                ThumbnailLayoutManagerTall(activity = getActivity())
            }

            else -> {
                ThumbnailLayoutManagerShort(activity = getActivity())
            }
        }
        mThumbnailRecyclerView.layoutManager = lm
    }

    fun initData() {
        val bundle = intent.extras
        var params: Map<String, Any>? = null
        if (bundle != null) {
            params = bundle.getSerializable("extraParams") as? Map<String, Any>
        }
        // A missing extra or one of the wrong type leaves an empty list.
        mImageList = params?.get("imageUrlList") as? List<Image> ?: ArrayList()
        if (mImageList.isEmpty()) {
            finish()
        }
        mDestUrl = params?.get("destUrl") as? String
        mClipMode = params?.get("imageClipMode") as? Int ?: -1
        needFixedClipMode = params?.get("fixedClipMode") as? Boolean ?: false
    }

    fun initView() {
        binding.root.findViewById<View>(R.id.a4n).setOnClickListener { finish() }
        binding.root.findViewById<View>(R.id.a4o).setOnClickListener {
            if (mClipLayout.getChildAt(0).isPressed) {
                //裁剪区域处于按下状态时不处理
                return@setOnClickListener
            }
            // Re-arms the guard so this tap can deliver a result.
            mSyncTaskFinish = false
            val attempt = ++mSaveAttempt
            // Timeout: if tap 1 sets attempt to 1 and tap 2 bumps mSaveAttempt to 2, tap 1's timer
            // sees 1 != 2 and does nothing; an unanswered tap after 10000 ms sets the flag and
            // shows an error toast, so a late result is then dropped by setResultData.
            TaskExecutor.getInstance().executeDelayed(DelayedTask(task@{
                if (attempt == mSaveAttempt && !mSyncTaskFinish) {
                    mSyncTaskFinish = true
                    ToastUtils.showTextToast("图片生成异常，请重试~")
                }
            }, this), 10000)
            saveImage()
        }
        mClipLayout = binding.likeImageEditClipImage
        // Falls back to mode 0 when no mode was supplied.
        mClipMode = if (mClipMode == -1) 0 else mClipMode
        // Queued with post so the mode and the first image are applied after the current layout
        // pass rather than during onCreate.
        mClipLayout.post {
            mClipLayout.updateClipMode(mClipMode)
            mClipLayout.setNewImage(mImageList[0])
        }

        // Only the first image starts selected, matching the image loaded into the crop layout.
        mImageList.forEachIndexed { index, image ->
            image.selected = (index == 0)
        }
        mSelectPosition = 0
        mAdapter = LikeImageThumbnailAdapter(this, mImageList).also { adapter ->
            adapter.setImgClickCallback(this@LikeImageEditActivity)
        }
        mThumbnailRecyclerView = binding.rvThumbnail
        mThumbnailRecyclerView.adapter = mAdapter
        updateThumbnailRv(mClipMode)

        // Without a fixed mode the user gets the ratio picker; with one, only a static label for
        // the current ratio is shown.
        if (!needFixedClipMode) {
            binding.clipRatioWidget.visibility = View.VISIBLE
            binding.frameLayout.visibility = View.GONE
            binding.clipRatioWidget.setCurrentClipMode(mClipMode)
            binding.clipRatioWidget.setClipModeUpdateListener(object :
                ClipImageRatioWidget.ClipModeUpdateListener {
                // Swaps the thumbnail height, drops the crop layout's cache and applies the new
                // ratio.
                override fun onClipModeChanged(clipMode: Int) {
                    mClipMode = clipMode
                    updateThumbnailRv(clipMode)
                    mClipLayout.clearCache()
                    mClipLayout.updateClipMode(clipMode)
                }
            })
        } else {
            binding.clipRatioWidget.visibility = View.GONE
            binding.frameLayout.visibility = View.VISIBLE
            // A mode outside 0 to 2 leaves the label text and padding as they are.
            when (mClipMode) {
                0 -> {
                    binding.tipText.setText("1:1")
                    binding.tipText.setPadding(
                        DensityUtils.dpToPx(6F),
                        DensityUtils.dpToPx(10.5F),
                        DensityUtils.dpToPx(6F),
                        DensityUtils.dpToPx(10.5F)
                    )
                }

                1 -> {
                    binding.tipText.setText("3:4")
                    binding.tipText.setPadding(
                        DensityUtils.dpToPx(8F),
                        DensityUtils.dpToPx(8F),
                        DensityUtils.dpToPx(8F),
                        DensityUtils.dpToPx(8F)
                    )

                }

                2 -> {
                    binding.tipText.setText("4:3")
                    binding.tipText.setPadding(
                        DensityUtils.dpToPx(6F),
                        DensityUtils.dpToPx(3F),
                        DensityUtils.dpToPx(6F),
                        DensityUtils.dpToPx(3F)
                    )
                }
            }
            // Tapping the fixed-ratio label shows a toast instead of changing the mode.
            binding.frameLayout.setOnClickListener {
                ToastUtils.showResToast(R.string.sr)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SeedingClipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initData must come first, since initView indexes mImageList and reads mClipMode.
        initData()
        initView()
    }

    override fun onItemSelect(view: View?, image: Image?, pos: Int) {

    }

    /**
     * Selection is matched by equality with the clicked image; the previous position is refreshed
     * with the "refresh" payload before it is replaced.
     */
    override fun onItemClick(view: View?, image: Image?, pos: Int) {
        //1.修改选中框 2.加载新的图片
        mImageList.forEach { img ->
            img.selected = (img == image)
        }
        mAdapter.notifyItemChanged(mSelectPosition, "refresh")
        mSelectPosition = pos
        image?.let { mClipLayout.setNewImage(it) }
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtils.resetStatusBarStyle(this)
        StatusBarUtils.setStatusBarColor(this, R.color.cf)
    }

    /**
     * The page ID and the page type both report the same string.
     */
    override fun getStatisticPageID(): String {
        return "like_media_image_edit"
    }

    override fun getStatisticPageType(): String {
        return "like_media_image_edit"
    }
}
