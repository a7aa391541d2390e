/*
 * Shows a rotating product view as a loop of image frames fetched through Fresco, which the user
 * can scrub with a horizontal drag and zoom with a pinch. setData first shows a cover image, then
 * loads the frame URI list from DetailPanoramaDataProvider. Once the list arrives, it either
 * starts the ValueAnimator loop or restores the frame and Matrix recorded by the host fragment (an
 * AnimatorFrameProvider). Both the animator and drags go through updateFrame into showImage, which
 * swaps in the decoded bitmap, holds its reference and trims stale fetches in frameListOneEvent.
 * Frame, move and pinch changes are posted on EventBus as DXMessage tagged with the context hash,
 * and lifecycle and window callbacks start, cancel or release everything.
 */
package com.quanoto.panorama

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.LinearInterpolator

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.quanoto.goodsdetail.GoodsDetailActivity
import com.quanoto.goodsdetail.categorydetail.AnimatorFrameProvider
import com.quanoto.goodsdetail.pelrito.model.Carousel
import com.quanoto.goodsdetail.pelrito.msg.DXMessage
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.modules.track.ut.UTExposureAction

import de.greenrobot.event.EventBus

import io.reactivex.disposables.Disposable

import app.util.AppContextHolder
import app.lifecycle.LifecycleOwnerProvider
import app.log.KLog
import io.reactivex.android.schedulers.AndroidSchedulers
import app.util.ActivityStack
import app.util2.ListUtils

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

class DetailPanoramaImageView : AppCompatImageView, ScaleGestureDetector.OnScaleGestureListener {

    /**
     * 用户手动拖动或缩放时的回调
     */
    var userHandleListener: (() -> Unit)? = null

    /**
     * 上次显示的图片
     */
    private var mLastCloseableReference: CloseableReference<Bitmap>? = null
    /**
     * mNeedShowCurrentFrame is the frame last requested by updateFrame and is used to skip
     * duplicate requests; mShowedCurrentFrame is the frame whose bitmap actually arrived. Both are
     * -1 until then.
     */
    private var mNeedShowCurrentFrame = -1
    private var mShowedCurrentFrame = -1

    /**
     * 拖动事件起始点
     */
    private var mStartX = 0
    private var mStartY = 0
    /**
     * Frame shown at ACTION_DOWN; drag offsets during the gesture are counted from it.
     */
    private var mFrameOnStart = 0

    /**
     * Moves shorter than this slop on both axes are treated as finger jitter and swallowed.
     */
    private val mTouchSlop = ViewConfiguration.get(AppContextHolder.context).scaledTouchSlop

    /**
     * Reused buffer for Matrix.getValues; every getMatrixValue call overwrites it.
     */
    private val mMatrixValues = FloatArray(9)
    /**
     * Concatenated onto the canvas in onDraw. After showCorrectMatrix this field points at the
     * container's own Matrix object, so postScale then changes that shared object too.
     */
    private var mMatrix = Matrix()

    /**
     * 3D DataList
     */
    private var mUriList: List<Uri>? = null

    /**
     * 帧动画
     */
    var mValueAnimator = ValueAnimator()

    /**
     * 存放事件持续期间内请求的图片帧
     */
    private val frameListOneEvent = ArrayList<FrameInfo>()

    /**
     * 3D缩放相关
     */
    private val mMaxZoomRation = 2
    /**
     * Bounds checked in onScale against getScaleRate; a rate of 1 means unzoomed.
     */
    private val mMinZoomRation = 1
    /**
     * Created lazily, on the first move this view handles.
     */
    private val mScaleGestureDetector: ScaleGestureDetector by lazy {
        ScaleGestureDetector(AppContextHolder.context, this)
    }

    /**
     * 判断当前事件是否应该被处理
     * 如果是，则所有的move listener 都不向外传递事件
     */
    private var isHandledEvent = false

    /**
     * rxjava disposable
     */
    private var mDisposable: Disposable? = null

    /**
     * Every constructor uses a hardware layer and hooks the host lifecycle, so frames are started,
     * stopped and released with the page.
     */
    constructor(context: Context) : super(context) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        registerLifeCycle()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        registerLifeCycle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        registerLifeCycle()
    }

    /**
     * Closes every pending fetch, so in-flight frames from the previous gesture never reach the
     * screen; called on ACTION_DOWN and in release.
     */
    private fun clearFrameList() {
        frameListOneEvent.forEach {
            it.dataSource.close()
        }
        frameListOneEvent.clear()
    }

    /**
     * Drops the bitmap of the previous frame. showImage calls it only after setImageBitmap has
     * installed the new bitmap, so the drawn bitmap is never one already released.
     */
    private fun closeReference() {
        mLastCloseableReference?.close()
        mLastCloseableReference = null
    }

    /**
     * 创建图片请求
     */
    private fun createImageRequest(url: String): ImageRequest = ImageRequestBuilder
        .newBuilderWithSource(Uri.parse(url))
        .setRotationOptions(RotationOptions.autoRotate())
        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
        .setProgressiveRenderingEnabled(false)
        .build()

    /**
     * Returns -1 when no host container is found or it has no recorded frame.
     */
    private fun getLastShowFrame(): Int = getPanoramaViewContainer()?.currentFrame ?: -1

    private fun getMatrixValue(matrix: Matrix, valueId: Int): Float {
        matrix.getValues(mMatrixValues)
        return mMatrixValues[valueId]
    }

    /**
     * Resolves the container through the activity stack; null unless the activity is a
     * GoodsDetailActivity whose fragment implements AnimatorFrameProvider.
     */
    private fun getPanoramaViewContainer(): AnimatorFrameProvider? {
        val holding = ActivityStack.findActivity(context)
        val activity = holding as? GoodsDetailActivity
        return activity?.fragment as? AnimatorFrameProvider
    }

    private fun getScaleRate(): Float {
        // Length of the matrix's x-axis vector, sqrt(MSCALE_X² + MSKEW_Y²). For a pure 1.5x zoom
        // this gives sqrt(2.25 + 0) = 1.5.
        return sqrt(getMatrixValue(mMatrix, Matrix.MSCALE_X).pow(2) + getMatrixValue(mMatrix, Matrix.MSKEW_Y).pow(2))
    }

    /**
     * 通知外部本view正在处理移动事件
     */
    private fun postHandleMoveEvent() {
        val event = DXMessage().apply {
            mWhat = 11
            // Tagged with the context hash so receivers can ignore messages from other pages.
            hashCode = context.hashCode()
        }
        EventBus.getDefault().post(event)
    }

    /**
     * 通知外部本view的缩放事件
     */
    private fun postPinchEvent() {
        val event = DXMessage().apply {
            mWhat = 13
            hashCode = context.hashCode()
            // Sends the live mMatrix instance, so receivers see later zoom changes on the same
            // object.
            mObj = mMatrix
        }
        EventBus.getDefault().post(event)
    }

    /**
     * 通知当前显示的帧
     */
    private fun postUpdateFrame() {
        val event = DXMessage().apply {
            mWhat = 12
            hashCode = context.hashCode()
            // Carries the frame whose bitmap was actually shown, not the one merely requested.
            mArg1 = mShowedCurrentFrame
        }
        EventBus.getDefault().post(event)
    }

    /**
     * 注册生命周期对象
     */
    private fun registerLifeCycle() {
        // When the context is not a LifecycleOwnerProvider, no observer is added; then only attach
        // and detach drive the animation, and release is never called automatically.
        val provider = context as? LifecycleOwnerProvider
        provider?.lifecycleOwner?.lifecycle?.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                startAnimation()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop() {
                cancelAnimation()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                release()
            }
        })
    }

    /**
     * 清理frame list中show过的帧数据
     */
    private fun removeInvalidFrame(uri: String) {

        // Finds the last pending fetch for this uri, then removes and closes it and every older
        // entry, since those frames are now stale. For pending [a, b, c, d] and uri c, the index
        // is 2, so a, b and c are closed and d stays.
        var index: Int = -1
        frameListOneEvent.forEachIndexed { i, frameInfo ->
            if (frameInfo.uri == uri) {
                index = i
            }
        }

        if (index == -1) {
            return
        }

        for (i in 0..index) {
            frameListOneEvent.removeAt(0).dataSource.close()
        }
    }

    /**
     * 3D 曝光打点
     */
    private fun report3DExposure() {
        // Sent on each setData call that is not skipped by the running-animator check.
        val action = UTExposureAction()
            .startBuild()
            .buildUTBlock("carousel_3d")
            .buildPosition("1")
            .commit()
        TrackHelper.trackAction(context, action)
    }

    /**
     * 3D拖动 点击打点
     */
    private fun reportPanEvent() {
        val action = UTClickAction()
            .startBuild()
            .buildUTBlock("carousel_3d_pan")
            .buildPosition("1")
            .commit()
        TrackHelper.trackAction(context, action)
    }

    /**
     * 3D缩放 点击打点
     */
    private fun reportPinchEvent() {
        val action = UTClickAction()
            .startBuild()
            .buildUTBlock("carousel_3d_pinch")
            .buildPosition("1")
            .commit()
        TrackHelper.trackAction(context, action)
    }

    private fun scale(factorX: Float, factorY: Float) {
        // Zooms about the view's centre, then redraws with the updated matrix.
        mMatrix.postScale(factorX, factorY, (width / 2).toFloat(), (height / 2).toFloat())
        invalidate()
    }

    /**
     * 同步列表的缩放平移状态
     */
    private fun showCorrectMatrix() {
        // Restores the zoom state the user left when returning after a touch stopped the loop.
        val currentMatrix = getPanoramaViewContainer()?.currentMatrix
        currentMatrix?.let {
            mMatrix = it
            invalidate()
        }
    }

    /**
     * 显示当前帧
     */
    private fun showCurrentFrame() {
        val mUriList = mUriList
        if (mUriList == null || ListUtils.isEmptyCollection(mUriList)) {
            return
        }
        val lastShowFrame = getLastShowFrame()
        // Records the frame as requested, so the next updateFrame for the same index is skipped.
        if (lastShowFrame >= 0 && lastShowFrame < mUriList.size) {
            showImage(lastShowFrame, mUriList[lastShowFrame], true)
            mNeedShowCurrentFrame = lastShowFrame
        }
    }

    /**
     * 显示图片
     */
    private fun showImage(frame: Int, imageUri: Uri, addToFrameList: Boolean = true) {
        val imagePipeline = Fresco.getImagePipeline()
        val dataSource = imagePipeline.fetchDecodedImage(createImageRequest(imageUri.toString()), null)

        // The cover image passes false: it is not tracked and does not count as a shown frame.
        if (addToFrameList) {
            frameListOneEvent.add(FrameInfo(dataSource, imageUri.toString()))
        }

        dataSource.subscribe(object : BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            override fun onNewResultImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                // Only the final result is used; with progressive rendering off, intermediate
                // results are ignored.
                if (!dataSource.isFinished) {
                    return
                }
                val imageReference = dataSource.result
                // Only static bitmaps are shown; any other image type yields null, and the
                // previous frame stays on screen.
                val result = (imageReference?.get() as? CloseableStaticBitmap)?.cloneUnderlyingBitmapReference()
                try {
                        result?.get()?.let { image ->
                            setImageBitmap(image)
                            closeReference()
                            // The clone kept here keeps the bitmap alive after the pipeline's
                            // reference is closed in finally.
                            mLastCloseableReference = result
                            if (addToFrameList) {
                                mShowedCurrentFrame = frame
                                postUpdateFrame()
                                removeInvalidFrame(imageUri.toString())
                            }
                        }
                } catch (e: Exception) {
                    KLog.errorWithThrowable("goodsdetail", "DetailPanoramaImageView", "showImage",e)
                } finally {
                    CloseableReference.closeSafely(imageReference)
                }
            }

            // Failures are ignored, leaving the last shown frame in place.
            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {}
        }, UiThreadImmediateExecutorService.getInstance())
    }

    private fun touchForDragEvent(event: MotionEvent) {
        if (isTryToZoomImage(event)) {
            return
        }
        // 手势拖动事件，每30个像素一帧
        mUriList?.let {
            // One frame per 30 px, truncated toward zero, so 29 px moves nothing. For 36 frames,
            // start frame 2 and a +90 px drag, the offset is 3; ((2 - 3) % 36 + 36) % 36 = 35, so
            // the index wraps to the last frame instead of going negative.
            val dragOffSet = ((event.x - mStartX) / 30).toInt()
            val size = it.size
            dragToFrame(((mFrameOnStart - dragOffSet) % size + size) % size)
            // Sent on every move handled as a drag, not once per gesture.
            reportPanEvent()
        }
    }

    /**
     * Frame 更新
     */
    private fun updateFrame(frame: Int) {
        val mUriList = mUriList
        // The animator runs from 0 to size inclusive, so its final value of size is rejected here
        // instead of indexing out of range.
        if (mUriList == null || ListUtils.isEmptyCollection(mUriList) || frame < 0 || frame >= mUriList.size) {
            return
        }
        // The animator fires many updates within one 150 ms frame slot; this check ensures each
        // frame is fetched once.
        if (frame == mNeedShowCurrentFrame) {
            return
        }
        mNeedShowCurrentFrame = frame
        showImage(frame, mUriList[frame])
    }

    /**
     * 取消动画
     */
    fun cancelAnimation() {
        if (mValueAnimator.isRunning) {
            mValueAnimator.cancel()
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // 3d数据列表还没返回数据到，不做处理
        if (mUriList == null) {
            return super.dispatchTouchEvent(event)
        }

        when (event?.action) {
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // Ends the gesture: the parent may intercept again, and the next move must re-earn
                // handling.
                parent.requestDisallowInterceptTouchEvent(false)
                mStartX = 0
                mStartY = 0
                isHandledEvent = false
            }

            MotionEvent.ACTION_MOVE -> {
                val x = event.x.toInt()
                val y = event.y.toInt()
                val xOffset = x - mStartX
                val yOffset = y - mStartY

                // 根据偏移量，判断是左右拖动、缩放事件，还是swipe child view 事件
                if (abs(xOffset) < mTouchSlop && abs(yOffset) < mTouchSlop && !isTryToZoomImage(event)) {
                    // 触发区域太小，抖动？
                    return true
                } else if (abs(xOffset) > mTouchSlop || isHandledEvent || isTryToZoomImage(event)) {
                    // 角度接近水平或双指了（进而达到缩放场景），手势冲突了，拦截掉，由本view来处理移动事件
                    isHandledEvent = true
                    // 按拖动距离切换帧
                    touchForDragEvent(event)
                    // The scale detector only sees moves this view has claimed.
                    mScaleGestureDetector.onTouchEvent(event)
                    // Any handled touch stops the loop and notifies both the listener and
                    // EventBus.
                    cancelAnimation()
                    userHandleListener?.invoke()
                    postHandleMoveEvent()
                    return true
                } else if (abs(yOffset) > mTouchSlop) {
                    // 上下滑动，交给parent view
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }

            MotionEvent.ACTION_DOWN -> {
                // 禁止父布局拦截触摸事件
                parent.requestDisallowInterceptTouchEvent(true)
                mStartX = event.x.toInt()
                mStartY = event.y.toInt()
                // Drops fetches left from the previous gesture before recording the start frame.
                clearFrameList()
                mFrameOnStart = mShowedCurrentFrame
                // 消费DOWN事件，以接收后续事件
                return true
            }
            else -> return super.dispatchTouchEvent(event)
        }
        // Up, cancel and vertical or undecided moves fall through to normal handling.
        return super.dispatchTouchEvent(event)
    }

    fun isCancelAnimatorByTouch(): Boolean {
        // This state is read from the host container, not kept in this view.
        return getPanoramaViewContainer()?.hasCancelAnimatorByTouch() ?: false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        try {
            // save and restoreToCount keep the zoom matrix from leaking into later drawing; if
            // drawing throws, the error is printed and the frame is skipped.
            val saved = canvas.save()
            canvas.concat(mMatrix)
            super.onDraw(canvas)
            canvas.restoreToCount(saved)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val ratio = detector.scaleFactor
        if (ratio.isNaN() || ratio.isInfinite()) {
            return false
        }
        // Zoom-in stops at a rate of 2 and zoom-out at 1, but one step can overshoot: at 1.9 with
        // ratio 1.2 the rate becomes 2.28. Returning false makes the detector keep measuring from
        // the last accepted span.
        if (getScaleRate() >= mMaxZoomRation && ratio > 1 || getScaleRate() <= mMinZoomRation && ratio < 1) {
            return false
        }
        scale(ratio, ratio)
        postPinchEvent()
        reportPinchEvent()
        return true
    }

    /**
     * Always accepts, so every pinch reaches onScale.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean = true

    override fun onScaleEnd(detector: ScaleGestureDetector) {
    }

    /**
     * 取消rxjava的订阅，并释放上次显示的图片
     */
    fun release() {
        // Cancels the pending list load, closes the pending fetches and frees the shown bitmap;
        // the animator itself is left to cancelAnimation.
        mDisposable?.dispose()
        clearFrameList()
        closeReference()
    }

    /**
     * 设置3D数据
     */
    @SuppressLint("CheckResult")
    fun setData(carouselFor3DVO: Carousel.PanoramaData) {
        // Ignored while the animator is running, so new data cannot restart a loop in progress.
        if (mValueAnimator.isRunning) {
            return
        }

        report3DExposure()
        // The cover is shown only when the user has not taken over and no frame has been recorded
        // yet.
        if (!isCancelAnimatorByTouch()) {
            if (getLastShowFrame() == -1) {
                // 数据未准备好前，显示封面图
                carouselFor3DVO.coverUrl?.let {
                    showImage(-1, Uri.parse(it), false)
                }
            }
        }

        // 动画
        carouselFor3DVO.zipUrl?.let { zipUrl ->
            DetailPanoramaDataProvider
                .getCached(zipUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Kept so release can dispose the subscription.
                    mDisposable = it
                }.subscribe({ uriList ->
                    mUriList = uriList
                    // After a user takeover the recorded frame and zoom are restored instead of
                    // restarting the loop.
                    if (isCancelAnimatorByTouch()) {
                        showCurrentFrame()
                        showCorrectMatrix()
                    } else {
                        startAnimation()
                    }
                }, {
                    KLog.errorWithThrowable("goodsdetail", "DetailPanoramaImageView", it.message, it)
                })
        }
    }

    /**
     * 开始动画
     */
    fun startAnimation() {
        // Needs a live window, no running animator, no user takeover and a non-empty list.
        if (isCancelAnimatorByTouch() || mValueAnimator.isRunning || !isAttachedToWindow) {
            return
        }

        val mUriList = mUriList
        if (mUriList == null || ListUtils.isEmptyCollection(mUriList)) {
            return
        }

        with(mValueAnimator) {
            // Linear values from 0 to size give every frame an equal 150 ms; 36 frames make a 5400
            // ms loop. On API 22+ the loop resumes at the recorded frame: frame 9 of 36 gives
            // fraction 0.25.
            setIntValues(0, mUriList.size)
            if (Build.VERSION.SDK_INT >= 22) {
                setCurrentFraction(getLastShowFrame().toFloat() / mUriList.size)
            }
            duration = (150 * mUriList.size).toLong()
            interpolator = LinearInterpolator()
            // Replaces old listeners so repeated starts do not stack frame updates.
            removeAllUpdateListeners()
            addUpdateListener {
                updateFrame(animatedValue as Int)
            }
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    /**
     * 显示某一帧
     */
    private fun dragToFrame(frame: Int) {
        // A drag goes through the same path as the animator, including the duplicate-frame skip.
        updateFrame(frame)
    }

    private fun isTryToZoomImage(event: MotionEvent): Boolean {
        // Any event with more than one pointer counts as a zoom attempt, which suppresses frame
        // scrubbing.
        return event.pointerCount != 1
    }

    /**
     * Pairs a pending fetch with its uri string so removeInvalidFrame can find it by uri.
     */
    data class FrameInfo(val dataSource: DataSource<CloseableReference<CloseableImage>>, var uri: String)

    companion object

}
