/*
 * Shows a dialog with a QR code for the share link in shareData, dismissed by tapping the
 * surrounding container. initView runs from init: it inflates the binding and wires the clicks. It
 * then encodes the URL into a 160dp square bitmap and shows it, or shows a toast when encoding
 * returns null.
 */
package app.share3

import android.app.Dialog
import android.content.Context
import android.view.View
import app.qrcode2.QrCodeUtil
import app.util.DensityUtils
import app.util.ToastUtils
import com.quanoto.modules.share.core.model.ShareMeta
import share.ShareHelper
import ui.binding.ImageBinding

class ShareDialog(context: Context, private val shareData: ShareMeta.BaseShareData?) : Dialog(context, R.style.P100_Dialog) {
    private lateinit var binding: ImageBinding

    init {
        initView()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun initView() {
        binding = ImageBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        binding.containerLayout.setOnClickListener { onCloseClick(it) }
        // clicks on the QR code image are consumed without action
        binding.imageView.setOnClickListener { }
        // A null shareData still produces a QR code, built from the share URL for an empty link.
        val createQrCode = QrCodeUtil.createQrCode(
            ShareHelper.buildShareUrl(109, if (shareData != null) shareData.linkUrl else ""),
            DensityUtils.dpToPx(160f),
            DensityUtils.dpToPx(160f)
        )
        if (createQrCode == null) {
            ToastUtils.showResToast(R.string.share_share)
        } else {
            binding.imageView.setImageBitmap(createQrCode)
        }
    }
}
