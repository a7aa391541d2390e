/*
 * Shows a cancelable dialog with a title and one image, and closes it three seconds after it is
 * shown. show() fills in the title, loads the image, and posts the dialog itself as the Runnable
 * on a Handler; run() dismisses only if the dialog is still showing. A tap on the image also
 * dismisses it, and dismiss() clears all pending handler callbacks so an old timer cannot fire
 * later.
 */
package com.quanoto.modules.seeding.comment.widget

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.TextView
import app.dialog.DialogBuilder
import app.image2.ImageLoaderManager
import app.util.DensityUtils
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView

/**
 * 弹出提示对话框类
 */
class ImageTipDialog : DialogBuilder, View.OnClickListener, Runnable {

    /**
     * Handler() with no Looper argument binds to the Looper of the thread that builds the dialog,
     * so it must be built on a thread that has one, such as the main thread.
     */
    private val handler = Handler()
    private val title: CharSequence
    private val imageUrl: String
    private val imageSize: Int
    private val imageView: QuanotoImageView
    private val titleView: TextView

    /**
     * 创建提示对话框
     * @param imageSize 图片尺寸
     */
    constructor(context: Context, title: CharSequence, imageUrl: String, imageSize: Int = 250) : super(context, R.style.dialog_style_trans) {
        this.title = title
        this.imageUrl = imageUrl
        this.imageSize = imageSize
        setContentView(R.layout.layout_seeding_img_tip_dialog)
        imageView = findViewById<View>(R.id.image) as QuanotoImageView
        titleView = findViewById<View>(R.id.title) as TextView
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(true)
        imageView.setOnClickListener(this)
    }

    override fun dismiss() {
        super.dismiss()
        handler.removeCallbacksAndMessages(null)
    }

    fun refreshContent() {
        titleView.text = title
        // imageSize is scaled by DensityUtils and used for both width and height, so the image is
        // always requested square.
        val size = DensityUtils.scaleInt(imageSize)
        val builder = ImageOptions2().setUrl(imageUrl).setDraweeView(imageView)
        ImageLoaderManager.displayImageSized(builder, size, size)
    }

    override fun run() {
        if (isShowing) {
            dismiss()
        }
    }

    override fun show() {
        super.show()
        refreshContent()
        handler.postDelayed(this, 3000L)
    }

    override fun onClick(v: View) {
        dismiss()
    }
}
