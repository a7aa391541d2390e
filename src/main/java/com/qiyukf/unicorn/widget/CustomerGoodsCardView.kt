/*
 * Renders a product card from a ProductAttachment: title, image, note or price, description and a
 * reselect action, plus state and count parsed from the JSON ext string. setData fills the views
 * and sets their visibility, and stores the attachment and the parsed ext model. onClick then
 * opens the attachment's URL, either through the options' message-item click listener or with an
 * ACTION_VIEW intent. Both methods work from these two fields, so a click acts on whatever setData
 * last stored. An ext that marks the product unsupported collapses the card to a notice and makes
 * clicks do nothing.
 */
package com.qiyukf.unicorn.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.StrictModeHelper
import app.util.DensityUtils
import com.quanoto.base.util.json.JsonUtils
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.qiyu.model.ProductExtModel
import com.quanoto.R
import com.qiyukf.unicorn.UnicornImpl
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment

/**
 * 商品链接消息
 */
class CustomerGoodsCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Empty defaults until setData runs. mExtModel is replaced when ext parses successfully and
     * reset when ext is empty or fails to parse.
     */
    private var attachment = ProductAttachment()
    private var mExtModel = ProductExtModel()

    init {
        LayoutInflater.from(context).inflate(R.layout.ysf_message_item_product, this)
        setOnClickListener(this)
        // Fixes the card at 270dp wide, with the height wrapping its content.
        layoutParams = LayoutParams(DensityUtils.dpFloatToPx(270.0f), ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER_VERTICAL
        val padding = DensityUtils.dpFloatToPx(10.0f)
    }

    fun setData(attachment: ProductAttachment) {
        this.attachment = attachment
        val title = findViewById<TextView>(R.id.ysf_product_title)
        title.text = attachment.title
        // An empty URL stands for "no image" when picture is empty. Otherwise the trim strips
        // leading and trailing characters at or below a space, which covers whitespace and control
        // characters.
        var photoUrl: String? = ""
        val picture = attachment.picture
        if (!TextUtils.isEmpty(picture)) {
            photoUrl = picture.trim { it <= ' ' }
        }
        // Loads the image into the 70dp product view with 3dp rounded corners.
        ImageLoader.display(
            ImageRequestBuilder()
                .url(photoUrl)
                .radius(DensityUtils.dpToPx(3))
                .into(findViewById<QuanotoImageView>(R.id.ysf_product_image)),
            DensityUtils.dpFloatToPx(70.0f),
            DensityUtils.dpFloatToPx(70.0f)
        )
        val goodsPrice = findViewById<TextView>(R.id.ysf_product_note)
        // The note is the default price text; a non-empty ext price replaces it below.
        goodsPrice.text = attachment.note
        val priceSymbol = findViewById<TextView>(R.id.ysf_product_price_symbol)
        // These visibilities are reset on every call because the unsupported branch below hides
        // the content and image, and the price symbol may have been hidden for aftersale.
        priceSymbol.visibility = VISIBLE
        val textView2 = findViewById<TextView>(R.id.ysf_product_description)
        textView2.text = attachment.desc
        val extStr = attachment.ext
        val customer_card_content_ll =
            findViewById<LinearLayout>(R.id.customer_card_content_ll)
        customer_card_content_ll.visibility = VISIBLE
        val ysf_product_image: View = findViewById(R.id.ysf_product_image)
        ysf_product_image.visibility = VISIBLE
        if (!TextUtils.isEmpty(extStr)) {
            try {
                // Any exception from parsing or from the view updates lands in the catch, which
                // resets the model and shows the unsupported notice.
                mExtModel = JsonUtils.parseObject(extStr, ProductExtModel::class.java)
                val tvExt = findViewById<TextView>(R.id.ysf_product_ext)
                tvExt.text = mExtModel.state
                if (!TextUtils.isEmpty(mExtModel.price)) {
                    goodsPrice.text = mExtModel.price
                }
                val tvCount = findViewById<TextView>(R.id.ysf_product_count)
                tvCount.text = mExtModel.goodsCount
                // Only the exact value "aftersale" hides the currency symbol; any other value,
                // including null, keeps it.
                if (mExtModel.type.equals("aftersale")) {
                    priceSymbol.visibility = GONE
                } else {
                    priceSymbol.visibility = VISIBLE
                }
                // For an unsupported type, the card shows the notice, hides content and image, and
                // returns early. That skips the reselect block, so the divider and reselect label
                // keep whatever visibility an earlier call left.
                if (!mExtModel.isSupportType) {
                    findViewById<TextView>(R.id.customer_product_no_surpport_tv).visibility =
                        VISIBLE
                    customer_card_content_ll.visibility = GONE
                    ysf_product_image.visibility = GONE
                    return
                }
                findViewById<TextView>(R.id.customer_product_no_surpport_tv).visibility = GONE
            } catch (e: Exception) {
                // After a failed parse, the content and image stay visible next to the notice, the
                // note stays as the price, and the reselect block below still runs.
                mExtModel = ProductExtModel()
                findViewById<TextView>(R.id.ysf_product_ext).text = null
                findViewById<TextView>(R.id.ysf_product_count).text = null
                findViewById<TextView>(R.id.customer_product_no_surpport_tv).visibility = VISIBLE
            }
        } else {
            // Without ext, the card is plain: the model is reset, the notice is hidden, and state
            // and count are cleared.
            mExtModel = ProductExtModel()
            findViewById<TextView>(R.id.customer_product_no_surpport_tv).visibility = GONE
            findViewById<TextView>(R.id.ysf_product_ext).text = null
            findViewById<TextView>(R.id.ysf_product_count).text = null
        }
        if (attachment.isOpenReselect) {
            val tv_ysf_message_product_reselect =
                findViewById<TextView>(R.id.tv_ysf_message_product_reselect)
            tv_ysf_message_product_reselect.visibility = VISIBLE
            val divider = findViewById<View>(R.id.ysf_product_divider)
            divider.visibility = VISIBLE
            // Falls back to the built-in label when reselectText is null or empty.
            tv_ysf_message_product_reselect.text =
                if (TextUtils.isEmpty(attachment.reselectText)) {
                    "重新选择"
                } else {
                    attachment.reselectText
                }
            findViewById<TextView>(R.id.tv_ysf_message_product_reselect).setOnClickListener {
                // Uses the attachment passed to this call, and checks for the listener at tap
                // time, not at bind time.
                if (attachment.getProductReslectOnclickListener() != null) {
                    attachment.getProductReslectOnclickListener().onClick(
                        context,
                        attachment.getHandlerTag()
                    )
                }
            }
        } else {
            // Without reselect, the divider is hidden along with the label.
            findViewById<View>(R.id.ysf_product_divider).visibility = GONE
            findViewById<TextView>(R.id.tv_ysf_message_product_reselect).visibility = GONE
        }
    }

    override fun onClick(v: View) {
        // Acts only when the stored ext model supports the type and the attachment has a non-empty
        // url.
        if ((mExtModel == null || mExtModel.isSupportType) && attachment != null && !TextUtils.isEmpty(
                attachment.url
            )
        ) {
            var url: String = attachment.url.trim { it <= ' ' }
            var goodsUri = Uri.parse(url)
            if (TextUtils.isEmpty(goodsUri.scheme)) {
                url = "http://$url"
                goodsUri = Uri.parse(url)
            }
            try {
                val listener = UnicornImpl.getOptions().onMessageItemClickListener
                // When a listener is set, its onURLClicked handles the URL and no intent is sent.
                // Only a null listener reaches let, which starts an ACTION_VIEW intent.
                return listener?.onURLClicked(context, url) ?: let {
                    val intent = Intent(Intent.ACTION_VIEW, goodsUri)
                    if (context is Activity) {
                        context.startActivity(intent)
                    } else {
                        // Outside an Activity, the intent first goes through
                        // StrictModeHelper.addNewTaskFlag. Android requires FLAG_ACTIVITY_NEW_TASK
                        // to start an activity from a non-Activity context.
                        StrictModeHelper.addNewTaskFlag(intent)
                        context.startActivity(intent)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
}
