/*
 * Renders one pinned chat message in a live room as a pill-shaped row: a nickname, a content text
 * and an optional leading icon over a tinted background. A caller passes a ChatTopMsg to setMsg,
 * which resets the icon and padding and then calls updateView. updateView first restores white
 * text and the inflated default background, then picks the styling from the message's interaction
 * type. Type 19 also reads extInfo JSON and, when its userId matches the logged-in account,
 * updates account state and posts an EventBus event.
 */
package com.quanoto.modules.seeding.live.chat.biz

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.facebook.drawee.view.SimpleDraweeView
import com.quanoto.base.service.GoodsCollectService
import account.AccountService
import account.ServiceRegistry
import app.util.PreferenceUtils
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.base.util.ext.view.ViewVisibility
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.seeding.live.chat.model.BecomeVip
import com.quanoto.modules.seeding.live.chat.model.ChatTopMsg
import com.quanoto.modules.seeding.live.chat.nim.NimChatRoomManager
import com.quanoto.seeding.R
import com.taobao.codetrack.sdk.util.ReportUtil
import de.greenrobot.event.EventBus

class LiveChatTopView : FrameLayout {

    private lateinit var mLiveChatTopIcon: QuanotoImageView
    private lateinit var mLiveChatTopUserLayout: LinearLayout
    private lateinit var mLiveChatTopUser: TextView
    private lateinit var mLiveChatTopContent: TextView

    /**
     * Holds the message passed to the most recent setMsg call, and updateView reads only this
     * field.
     */
    private var mMsg : ChatTopMsg?=null
    /**
     * Captured once from the inflated layout, so every render can undo the colored backgrounds set
     * by earlier messages.
     */
    private var mDefaultBackground: Drawable? = null

    companion object {
        init {
            ReportUtil.addClassCallTime(-589530895)
        }
    }

    /**
     * Each constructor calls initView, so the lateinit views are bound before setMsg can run;
     * without this the first access would throw.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(
            context, attributeSet, i
    ) {
        initView()
    }

    private fun initView() {
        // The layout is inflated into this FrameLayout, so the lookups below find its children.
        FrameLayout.inflate(context, R.layout.live_chat_top_view, this)
        mLiveChatTopUser = findViewById(R.id.live_chat_top_user)
        mLiveChatTopContent = findViewById(R.id.live_chat_top_content)
        mLiveChatTopIcon = findViewById(R.id.live_chat_top_icon)
        mLiveChatTopUserLayout = findViewById(R.id.live_chat_top_user_layout)
        mDefaultBackground = mLiveChatTopUserLayout.background
    }

    /**
     * Resets per-message state before each render. A reused view otherwise keeps the padding and
     * icon left by an earlier type 11 or type 19 message.
     */
    fun setMsg(msg: ChatTopMsg?){
        // The icon starts hidden, and only the black-card path of type 11 and type 19 show it
        // again.
        ViewVisibility.hide(mLiveChatTopIcon)
        this.mMsg=msg
        mLiveChatTopUserLayout.setPadding(DensityUtils.dp(10f),DensityUtils.dp(2f),DensityUtils.dp(10f),0)
        updateView()
    }

    private fun updateView(){
        // Colors and background are reset first, because the branches below change them only for
        // some types.
        mLiveChatTopUser.setTextColor(resources.getColor(R.color.white))
        mLiveChatTopContent.setTextColor(resources.getColor(R.color.white))
        mLiveChatTopUserLayout.background = mDefaultBackground
        // A null message or an unlisted type matches no branch and keeps the defaults set above.
        when(mMsg?.getInteractionType()){
            11 -> {
                mLiveChatTopIcon.setImageResource(R.drawable.live_chat_icon_enter)
                mLiveChatTopUserLayout.setBackgroundResource(R.drawable.bg_chat_top_msg_bule)
                if (!StringUtils.isEmpty(mMsg?.extInfo)) {
                    // Malformed JSON becomes null here rather than throwing, so the message still
                    // renders with the blue background.
                    val jsonObject = try { JSONObject.parseObject(mMsg?.extInfo) } catch (e: Exception) { null }
                    if (jsonObject != null && jsonObject.containsKey("isBlackCard")){
                        // Only a literal true enables the badge. A missing, false or unreadable
                        // value leaves the blue style with the icon hidden.
                        val isBlackCard = try { jsonObject.getBoolean("isBlackCard") } catch (e: Exception) { null }
                        if (isBlackCard == true){
                            ViewVisibility.show(mLiveChatTopIcon)
                            // The 55dp left padding clears the 51.5dp icon plus its 1.5dp left
                            // margin, which is 53dp, leaving about 2dp of gap before the nickname.
                            mLiveChatTopUserLayout.setPadding(DensityUtils.dp(55f),DensityUtils.dp(2f),DensityUtils.dp(38f),0)
                            mLiveChatTopUserLayout.setBackgroundResource(R.drawable.bg_chat_top_msg_vip)
                            mLiveChatTopIcon.layoutParams=FrameLayout.LayoutParams(DensityUtils.dp(51.5f), DensityUtils.dp(18f)).apply {
                                leftMargin=DensityUtils.dp(1.5f)
                                topMargin=DensityUtils.dp(1.5f)
                                bottomMargin=DensityUtils.dp(1.5f)
                            }
                            ImageLoader.load(R.drawable.live_black_vip, mLiveChatTopIcon,
                                    DensityUtils.dp(51.5f),DensityUtils.dp(18f))
                            mLiveChatTopUser.setTextColor(resources.getColor(R.color.grey_333333))
                            mLiveChatTopContent.setTextColor(resources.getColor(R.color.grey_333333))
                        }
                    }
                }
            }
            // Types 12 to 18 only swap the icon image and background. The icon stays hidden
            // because setMsg hid it.
            13 -> {
                mLiveChatTopIcon.setImageResource(R.drawable.live_chat_icon_follow)
                mLiveChatTopUserLayout.setBackgroundResource(R.drawable.bg_chat_top_msg_purple)
            }
            12 -> {
                mLiveChatTopIcon.setImageResource(R.drawable.live_chat_icon_screenshot)
                mLiveChatTopUserLayout.setBackgroundResource(R.drawable.bg_chat_top_msg_purple)
            }
            18 -> {
                mLiveChatTopIcon.setImageResource(R.drawable.live_chat_icon_paishou)
                mLiveChatTopUserLayout.setBackgroundResource(R.drawable.bg_chat_top_msg_purple)
            }
            14 -> {
                mLiveChatTopIcon.setImageResource(R.drawable.live_chat_icon_see)
                mLiveChatTopUserLayout.setBackgroundResource(R.drawable.bg_chat_top_msg_pink)
            }
            15 -> {
                mLiveChatTopIcon.setImageResource(R.drawable.live_chat_icon_handcut)
                mLiveChatTopUserLayout.setBackgroundResource(R.drawable.bg_chat_top_msg_pink)
            }
            16 -> {
                mLiveChatTopIcon.setImageResource(R.drawable.live_chat_icon_buy)
                mLiveChatTopUserLayout.setBackgroundResource(R.drawable.bg_chat_top_msg_red)
            }
            17 -> {
                mLiveChatTopIcon.setImageResource(R.drawable.live_chat_icon_car)
                mLiveChatTopUserLayout.setBackgroundResource(R.drawable.bg_chat_top_msg_red)
            }
            19 -> {
                // A local badge is loaded first, and a non-empty picture URL in extInfo then
                // replaces it.
                ImageLoader.load(R.drawable.live_black_card_icon,
                        mLiveChatTopIcon,DensityUtils.dp(30f),DensityUtils.dp(32f))
                // Any parse or service failure in this block is swallowed, and the styling after
                // the block is still applied.
                try {
                    if (!StringUtils.isEmpty(mMsg?.extInfo)) {
                        val jsonObject = JSONObject.parseObject(mMsg?.extInfo)
                        if (jsonObject.containsKey("picture")){
                            if (!StringUtils.isEmpty(jsonObject.getString("picture"))) {
                                // Casting the icon to SimpleDraweeView relies on QuanotoImageView
                                // being a subclass of it.
                                ImageLoader.load(ImageRequestBuilder(mLiveChatTopIcon as SimpleDraweeView,jsonObject.getString("picture")),
                                        DensityUtils.dp(30f),DensityUtils.dp(32f))
                            }
                        }
                        if (jsonObject.containsKey("userId")) {
                            val service = ServiceRegistry.getService(AccountService::class.java)
                            if (service.isLogin){
                                // The string userId from extInfo is compared with the logged-in
                                // account's userId. For example, "42" matches only when that
                                // account's userId is also "42".
                                if (jsonObject.getString("userId")==ServiceRegistry.getService(AccountService::class.java).userId){
                                    // The vipType update and the BecomeVip event happen only when
                                    // the stored liveChatMode is 0, which is also the default when
                                    // the key is unset.
                                    if (PreferenceUtils.getInt("liveChatMode",0)==0){
                                        NimChatRoomManager.getInstance().nimInfo?.vipType=1
                                        EventBus.getDefault().post(BecomeVip())
                                    }
                                    // The refresh runs for any matching user, whatever the chat
                                    // mode.
                                    ServiceRegistry.getService(GoodsCollectService::class.java).refresh()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }

                ViewVisibility.show(mLiveChatTopIcon)
                mLiveChatTopUserLayout.setBackgroundResource(R.drawable.bg_chat_top_msg_vip)
                // These new layout params have no margins and replace the margins of any earlier
                // black-card layout.
                mLiveChatTopIcon.layoutParams=FrameLayout.LayoutParams(DensityUtils.dp(30f), DensityUtils.dp(32f))
                // The 34dp left padding clears the 30dp-wide icon.
                mLiveChatTopUserLayout.setPadding(DensityUtils.dp(34f),DensityUtils.dp(2f),DensityUtils.dp(38f),0)
                mLiveChatTopUser.setTextColor(resources.getColor(R.color.grey_333333))
                mLiveChatTopContent.setTextColor(resources.getColor(R.color.grey_333333))
            }
        }
        // For a null message both texts are set to null, which a TextView shows as empty.
        mLiveChatTopUser.text=mMsg?.getNickName()
        mLiveChatTopContent.text=mMsg?.getContent()
    }
}
