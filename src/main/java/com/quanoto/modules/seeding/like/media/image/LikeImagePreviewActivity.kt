/*
 * Shows a full-screen preview of the first image passed in and lets the user toggle whether it is
 * selected. onCreate inflates the binding and then calls initData, which reads the image list and
 * finishes early if the list is empty. initView runs only after that, because it needs mImage to
 * be set. Both the title-bar back button and the system back path return the same image with
 * result code 1001.
 */
package com.quanoto.modules.seeding.like.media.image

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import app.binding.PhotoPreviewBinding
import app.util.StatusBarHelper
import com.quanoto.R
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.brick.image.imagepicker.Image
import java.io.File

class LikeImagePreviewActivity : BaseActivity() {

    private lateinit var binding: PhotoPreviewBinding
    private lateinit var mImageList: List<Image>
    private lateinit var mImage: Image

    private fun initData() {
        val extras = intent.extras
        // The extras entry must be a serializable map; a missing entry or any other type gives
        // null, which falls through to an empty list.
        val extraParams = extras?.getSerializable("extraParams") as? Map<*, *>
        mImageList = extraParams?.get("imageUrlList") as? List<Image>
            ?: mutableListOf()
        // With no image, mImage stays uninitialized, so returning here keeps the rest of this
        // method from touching it.
        if (mImageList.isEmpty()) {
            finish()
            return
        }
        mImage = mImageList[0]
    }


    private fun initView() {
        binding.titleBar.findViewById<View>(R.id.tv_back).setOnClickListener {
            val intent = Intent()
            intent.putExtra("image", mImage)
            // The caller receives result code 1001 and the image with its possibly toggled flag;
            // onBackPressed sends the same pair.
            setResult(1001, intent)
            finish()
        }
        updateBg()
        binding.titleBar.findViewById<View>(R.id.tv_select).setOnClickListener {
            // Toggles the flag on the image object that is later returned, then redraws the button
            // so its icon matches the new state.
            mImage.selected = !mImage.selected
            updateBg()
        }
        binding.photoView.run {
            setScale(1.0f, true);
            setPhotoUri(Uri.fromFile(File(mImage.imagePath)))
        }
    }

    /**
     * Picks the select button's background from mImage.selected: the selected icon when true, the
     * not-selected icon otherwise.
     */
    private fun updateBg() {
        val bg = binding.titleBar.findViewById<Button>(R.id.tv_select)
        if (mImage.selected) {
            bg.setBackgroundResource(R.drawable.like_media_icon_selected)
        } else {
            bg.setBackgroundResource(R.drawable.like_media_icon_not_selected)
        }
    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("image", mImage)
        setResult(1001, intent)
        // The result is set before calling super, so it is already in place when the activity
        // finishes.
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PhotoPreviewBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        initData()
        // No image was passed in, the activity is already finishing
        if (isFinishing) return
        initView()
    }

    override fun onResume() {
        super.onResume()
        StatusBarHelper.resetStatusBarStyle(this)
        StatusBarHelper.setStatusBarColor(this, R.color.cf)
    }

    override fun getStatisticPageType(): String = "like_media_image_preview"

    override fun getStatisticPageID(): String = "like_media_image_preview"

}
