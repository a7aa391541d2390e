/*
 * Renders the pinned banner at the top of a live chat: a nickname, a message text and an optional
 * icon over a styled background. setMsg is the only entry point. It hides the icon, stores the
 * ChatTopMsg, resets the layout padding and then calls updateView, which restyles everything from
 * the stored message's interaction type. Types 11 and 19 also read a JSON extInfo string. For type
 * 11 it switches the banner to a highlighted style when it holds isBlackCard true. For type 19 it
 * may supply a picture, and when its userId matches the logged-in user it triggers
 * SelfMessageService.
 */
package com.quanoto.modules.seeding.live.chat.biz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.chat.model.ChatTopMsg;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.AccountService;
import account.BaseView;
import com.quanoto.base.service.SelfMessageService;
import account.ServiceRegistry;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.ext.view.ViewExtKt2;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

public final class LiveChatTopView extends FrameLayout {
    /**
     * Holds the message last passed to setMsg. updateView reads it several times and treats null
     * as no message.
     */
    private ChatTopMsg mMsg;
    private TextView mLiveChatTopUser;
    private TextView mLiveChatTopContent;
    private QuanotoImageView mLiveChatTopIcon;
    private LinearLayout mLiveChatTopUserLayout;
    /**
     * Holds the user layout's background as inflated, captured once so that each update can
     * restore it before a type-specific background is applied.
     */
    private Drawable mDefaultBackground;

    static {
        ReportUtil.addClassCallTime(-589530895);
    }

    public LiveChatTopView(Context context) {
        super(context);
        initView();
    }

    public LiveChatTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveChatTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Looks up the four child views once. The user and content views are checked right away, while
     * the icon and the layout are cast as found and checked where they are used.
     */
    private void initView() {
        inflate(getContext(), R.layout.live_chat_top_view, this);
        View userView = findViewById(R.id.live_chat_top_user);
        Intrinsics.checkExpressionValueIsNotNull(userView, "findViewById(R.id.live_chat_top_user)");
        mLiveChatTopUser = (TextView) userView;
        View contentView = findViewById(R.id.live_chat_top_content);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "findViewById(R.id.live_chat_top_content)");
        mLiveChatTopContent = (TextView) contentView;
        mLiveChatTopIcon = (QuanotoImageView) findViewById(R.id.live_chat_top_icon);
        mLiveChatTopUserLayout = (LinearLayout) findViewById(R.id.rv_recyclerview);
        // Stays null when the layout view is absent.
        mDefaultBackground = mLiveChatTopUserLayout != null ? mLiveChatTopUserLayout.getBackground() : null;
    }

    /**
     * Restyles the banner from mMsg. Default text colours are applied first, then one branch per
     * interaction type. Nickname and content are set last. A null message, or a type outside
     * 11–19, gets only the default colours, background and texts.
     */
    private final void updateView() {
        // Each field read below is null-checked and throws rather than continuing, so a layout
        // that lacks one of these views fails on the first update.
        TextView userView = mLiveChatTopUser;
        if (userView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLiveChatTopUser");
            throw null;
        }
        // White is the baseline text colour, and only the highlighted branches change it to dark
        // grey. Resetting it here first keeps a dark style from carrying over to the next message.
        userView.setTextColor(getResources().getColor(R.color.white_fixed));
        TextView contentView = mLiveChatTopContent;
        if (contentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLiveChatTopContent");
            throw null;
        }
        contentView.setTextColor(getResources().getColor(R.color.white_fixed));
        // The layout's own background comes back as well, for types that set none.
        mLiveChatTopUserLayout.setBackground(mDefaultBackground);
        ChatTopMsg chatTopMsg = mMsg;
        // A null message yields a null type, which matches no branch.
        Integer interactionType = chatTopMsg != null ? chatTopMsg.getInteractionType() : null;
        if (interactionType != null && interactionType.intValue() == 11) {
            SimpleDraweeView iconView = mLiveChatTopIcon;
            if (iconView == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Plain type 11 sets the enter icon and its background. The icon keeps the state
            // setMsg gave it unless the black-card check below passes.
            iconView.setImageResource(R.drawable.live_chat_icon_enter);
            LinearLayout userLayout = mLiveChatTopUserLayout;
            if (userLayout == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            userLayout.setBackgroundResource(R.drawable.alipay_logo);
            ChatTopMsg extInfoMsg = mMsg;
            String extInfo = extInfoMsg != null ? extInfoMsg.getExtInfo() : null;
            // The highlighted style needs a non-empty extInfo that parses to an object with
            // isBlackCard exactly true.
            if (!StringUtils.isEmpty(extInfo)) {
                ChatTopMsg parseMsg = mMsg;
                // Malformed extInfo, or an isBlackCard that is null or unreadable, keeps the plain
                // enter style.
                JSONObject jObject;
                try {
                    jObject = JSON.parseObject(parseMsg != null ? parseMsg.getExtInfo() : null);
                } catch (Exception e) {
                    jObject = null;
                }
                if (jObject != null && jObject.containsKey("isBlackCard")) {
                    Boolean isBlackCard;
                    try {
                        isBlackCard = jObject.getBoolean("isBlackCard");
                    } catch (Exception e) {
                        isBlackCard = null;
                    }
                    if (Boolean.TRUE.equals(isBlackCard)) {
                        QuanotoImageView visibleIcon = mLiveChatTopIcon;
                        if (visibleIcon == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // This is the only place in type 11 that shows the icon again after setMsg
                        // hid it.
                        ViewExtKt2.setVisible(visibleIcon);
                        LinearLayout paddedLayout = mLiveChatTopUserLayout;
                        if (paddedLayout == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // The left padding of 55dp clears the resized icon: its 1.5dp margin plus
                        // 51.5dp width make 53dp, which leaves 2dp before the text. The right
                        // padding grows from setMsg's 10dp to 38dp.
                        paddedLayout.setPadding(DensityUtils.dp2px(55.0f), DensityUtils.dp2px(2.0f), DensityUtils.dp2px(38.0f), 0);
                        LinearLayout highlightLayout = mLiveChatTopUserLayout;
                        if (highlightLayout == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        highlightLayout.setBackgroundResource(R.drawable.goods_image_label_new_view_img_1);
                        // The icon is resized to 51.5 by 18dp with 1.5dp margins, and the drawable
                        // below is loaded at that same size.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(51.5f), DensityUtils.dp2px(18.0f));
                        layoutParams.leftMargin = DensityUtils.dp2px(1.5f);
                        layoutParams.topMargin = DensityUtils.dp2px(1.5f);
                        layoutParams.bottomMargin = DensityUtils.dp2px(1.5f);
                        ImageView resizedIcon = mLiveChatTopIcon;
                        if (resizedIcon == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        resizedIcon.setLayoutParams(layoutParams);
                        ImageLoader.load(R.drawable.logistics_node_item_holder_img_23, mLiveChatTopIcon, DensityUtils.dp2px(51.5f), DensityUtils.dp2px(18.0f));
                        TextView highlightUser = mLiveChatTopUser;
                        if (highlightUser == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mLiveChatTopUser");
                            throw null;
                        }
                        // Dark grey replaces the white baseline so the text reads on the
                        // highlighted background.
                        highlightUser.setTextColor(getResources().getColor(R.color.grey_333333));
                        TextView highlightContent = mLiveChatTopContent;
                        if (highlightContent == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mLiveChatTopContent");
                            throw null;
                        }
                        highlightContent.setTextColor(getResources().getColor(R.color.grey_333333));
                    }
                }
            }
        } else if (interactionType != null && interactionType.intValue() == 13) {
            SimpleDraweeView iconView = mLiveChatTopIcon;
            if (iconView == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            iconView.setImageResource(R.drawable.logistics_node_item_holder_img_25);
            LinearLayout userLayout = mLiveChatTopUserLayout;
            if (userLayout == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            userLayout.setBackgroundResource(R.drawable.live_chat_top_bg_purple);
        } else if (interactionType != null && interactionType.intValue() == 12) {
            SimpleDraweeView iconView = mLiveChatTopIcon;
            if (iconView == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            iconView.setImageResource(R.drawable.live_chat_icon_screenshot);
            LinearLayout userLayout = mLiveChatTopUserLayout;
            if (userLayout == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            userLayout.setBackgroundResource(R.drawable.live_chat_top_bg_purple);
        } else if (interactionType != null && interactionType.intValue() == 18) {
            SimpleDraweeView iconView = mLiveChatTopIcon;
            if (iconView == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            iconView.setImageResource(R.drawable.live_chat_icon_paishou);
            LinearLayout userLayout = mLiveChatTopUserLayout;
            if (userLayout == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            userLayout.setBackgroundResource(R.drawable.live_chat_top_bg_purple);
        } else if (interactionType != null && interactionType.intValue() == 14) {
            SimpleDraweeView iconView = mLiveChatTopIcon;
            if (iconView == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            iconView.setImageResource(R.drawable.logistics_node_item_holder_img_27);
            LinearLayout userLayout = mLiveChatTopUserLayout;
            if (userLayout == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            userLayout.setBackgroundResource(R.drawable.bg_chat_top_msg_pink);
        } else if (interactionType != null && interactionType.intValue() == 15) {
            SimpleDraweeView iconView = mLiveChatTopIcon;
            if (iconView == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            iconView.setImageResource(R.drawable.logistics_node_item_holder_img_26);
            LinearLayout userLayout = mLiveChatTopUserLayout;
            if (userLayout == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            userLayout.setBackgroundResource(R.drawable.bg_chat_top_msg_pink);
        } else if (interactionType != null && interactionType.intValue() == 16) {
            SimpleDraweeView iconView = mLiveChatTopIcon;
            if (iconView == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            iconView.setImageResource(R.drawable.logistics_node_item_holder_img_24);
            LinearLayout userLayout = mLiveChatTopUserLayout;
            if (userLayout == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            userLayout.setBackgroundResource(R.drawable.live_chat_top_bg_red);
        } else if (interactionType != null && interactionType.intValue() == 17) {
            SimpleDraweeView iconView = mLiveChatTopIcon;
            if (iconView == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            iconView.setImageResource(R.drawable.live_chat_icon_car);
            LinearLayout userLayout = mLiveChatTopUserLayout;
            if (userLayout == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            userLayout.setBackgroundResource(R.drawable.live_chat_top_bg_red);
        } else if (interactionType != null && interactionType.intValue() == 19) {
            // Type 19 first loads a local drawable at 30 by 32dp, so the icon has an image even
            // when extInfo carries no picture.
            ImageLoader.load(R.drawable.logistics_node_item_holder_img_22, mLiveChatTopIcon, DensityUtils.dp2px(30.0f), DensityUtils.dp2px(32.0f));
            // Any failure while reading extInfo is swallowed, including a parse that yields null,
            // and the styling after the try still runs.
            try {
                ChatTopMsg extInfoMsg = mMsg;
                String extInfo = extInfoMsg != null ? extInfoMsg.getExtInfo() : null;
                if (!StringUtils.isEmpty(extInfo)) {
                    ChatTopMsg parseMsg = mMsg;
                    JSONObject jObject = JSON.parseObject(parseMsg != null ? parseMsg.getExtInfo() : null);
                    // A non-empty picture URL replaces the local drawable and is loaded at the
                    // same 30 by 32dp size.
                    if (jObject.containsKey("picture") && !StringUtils.isEmpty(jObject.getString("picture"))) {
                        ImageLoader.loadImage(new ImageRequest(mLiveChatTopIcon, jObject.getString("picture")), DensityUtils.dp2px(30.0f), DensityUtils.dp2px(32.0f));
                    }
                    if (jObject.containsKey("userId")) {
                        // The userId is compared only while an account is logged in. When it
                        // equals the current user's id, SelfMessageService handles the message. A
                        // missing userId key skips this step.
                        BaseView loginService = ServiceRegistry.getService(AccountService.class);
                        Intrinsics.checkExpressionValueIsNotNull(loginService, "ServiceManager.getServic\u2026countService::class.java)");
                        if (((AccountService) loginService).isLogin()) {
                            String userId = jObject.getString("userId");
                            BaseView currentLoginService = ServiceRegistry.getService(AccountService.class);
                            Intrinsics.checkExpressionValueIsNotNull(currentLoginService, "ServiceManager.getServic\u2026countService::class.java)");
                            // the message targets the logged-in user
                            if (Intrinsics.areEqual(userId, ((AccountService) currentLoginService).getUserId())) {
                                ServiceRegistry.getService(SelfMessageService.class).handleSelfMessage();
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // The icon is shown for every type-19 message, whatever extInfo held.
            QuanotoImageView iconView = mLiveChatTopIcon;
            if (iconView == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            ViewExtKt2.setVisible(iconView);
            LinearLayout userLayout = mLiveChatTopUserLayout;
            if (userLayout == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            userLayout.setBackgroundResource(R.drawable.goods_image_label_new_view_img_1);
            ImageView resizedIcon = mLiveChatTopIcon;
            if (resizedIcon == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Unlike the black-card style, the icon gets no margins: it is 30dp wide, so the 34dp
            // left padding below leaves 4dp before the text.
            resizedIcon.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dp2px(30.0f), DensityUtils.dp2px(32.0f)));
            LinearLayout paddedLayout = mLiveChatTopUserLayout;
            if (paddedLayout == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            paddedLayout.setPadding(DensityUtils.dp2px(34.0f), DensityUtils.dp2px(2.0f), DensityUtils.dp2px(38.0f), 0);
            TextView highlightUser = mLiveChatTopUser;
            if (highlightUser == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLiveChatTopUser");
                throw null;
            }
            // The text turns dark grey here, as in the black-card style.
            highlightUser.setTextColor(getResources().getColor(R.color.grey_333333));
            TextView highlightContent = mLiveChatTopContent;
            if (highlightContent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLiveChatTopContent");
                throw null;
            }
            highlightContent.setTextColor(getResources().getColor(R.color.grey_333333));
        }
        // The texts are set for every message after any styling. With a null message both become
        // null.
        TextView nickNameView = mLiveChatTopUser;
        if (nickNameView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLiveChatTopUser");
            throw null;
        }
        ChatTopMsg nickNameMsg = mMsg;
        nickNameView.setText(nickNameMsg != null ? nickNameMsg.getNickName() : null);
        TextView contentTextView = mLiveChatTopContent;
        if (contentTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLiveChatTopContent");
            throw null;
        }
        ChatTopMsg contentMsg = mMsg;
        contentTextView.setText(contentMsg != null ? contentMsg.getContent() : null);
    }

    /**
     * The order matters. The icon is hidden and the padding reset to 10, 2, 10 and 0dp before
     * updateView runs, so a previous message's visible icon or wide padding does not carry over to
     * a type that never sets them.
     */
    public final void setMsg(ChatTopMsg chatTopMsg) {
        QuanotoImageView iconView = mLiveChatTopIcon;
        if (iconView == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        ViewExtKt2.setGone(iconView);
        mMsg = chatTopMsg;
        LinearLayout userLayout = mLiveChatTopUserLayout;
        if (userLayout == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        userLayout.setPadding(DensityUtils.dp2px(10.0f), DensityUtils.dp2px(2.0f), DensityUtils.dp2px(10.0f), 0);
        updateView();
    }
}
