/*
 * Drives a ListView of chat messages. Each MessageItem's type picks one of nine row layouts; the
 * row's holder is cached in the recycled view's tag and refilled on every getView call. Long-press
 * on a row opens a copy/resend popup, clicks hide the keyboard or open an image, and a failed send
 * shows a retry icon, all forwarded to listeners the host sets. Evaluation rows keep the user's
 * picks in the item's evaluates array so a recycled view can be rebuilt from the item, then submit
 * them over HTTP. A success reply turns the item into a tips row and refreshes the list.
 */
package com.netease.kchatsdk.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.kchatsdk.config.SdkData;
import com.quanoto.R;
import com.netease.kchatsdk.listener.OnImageClickListener;
import com.netease.kchatsdk.listener.OnLoadingListener;
import com.netease.kchatsdk.listener.OnResendListener;
import com.netease.kchatsdk.model.AfterSaleItem;
import com.netease.kchatsdk.model.MessageAfterSaleRightHolder;
import com.netease.kchatsdk.model.MessageImageLeftHolder;
import com.netease.kchatsdk.model.MessageImageRightHolder;
import com.netease.kchatsdk.model.MessageItem;
import com.netease.kchatsdk.model.MessageMarkHolder;
import com.netease.kchatsdk.model.MessageOrderRightHolder;
import com.netease.kchatsdk.model.MessageQueueTipsHolder;
import com.netease.kchatsdk.model.MessageTextLeftHolder;
import com.netease.kchatsdk.model.MessageTextRightHolder;
import com.netease.kchatsdk.model.MessageTipsHolder;
import com.netease.kchatsdk.model.OrderItem;
import com.netease.kchatsdk.network.Http;
import com.netease.kchatsdk.network.Url;
import com.netease.kchatsdk.util.ConvertUtil;
import com.netease.kchatsdk.util.EmojiUtil;
import com.netease.kchatsdk.util.ImageUtil;
import com.netease.kchatsdk.util.LogUtil;
import com.netease.kchatsdk.util.TokenUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class MessageListAdapter extends BaseAdapter {

    /**
     * Log tag, used only when an evaluation response body cannot be parsed as JSON.
     */
    private static final String TAG = LogUtil.makeLogTag(MessageListAdapter.class);

    /**
     * ListView sizes its view recycler by this count, so it has to cover every value
     * getItemViewType returns; getView has explicit layouts for types 0 through 8.
     */
    private static final int TYPE_COUNT = 9;

    /**
     * Used for inflating rows and the popup, reading resources, showing toasts and reaching the
     * clipboard service.
     */
    private Context mAppContext;
    /**
     * Held by reference, not copied: the caller's list and the items in it are what the adapter
     * reads, and getView's click handlers write back into those items (type, text, evaluates).
     */
    private List<MessageItem> mDataList;


    /**
     * Only the most recent long-press popup; each showPopUp call replaces it, so
     * dismissPopupWindow can only close the latest one.
     */
    private PopupWindow mPopupWindow;
    /**
     * All three listeners may stay null; every call site checks for null before forwarding.
     */
    private OnResendListener mOnResendListener;
    private OnImageClickListener mOnImageClickListener;
    private OnLoadingListener mOnLoadingListener;


    /**
     * Both references are stored as given, so changes the caller makes to the list appear after
     * notifyDataSetChanged.
     */
    public MessageListAdapter(Context appContext, List<MessageItem> dataList) {
        mAppContext = appContext;
        mDataList = dataList;
    }

    /**
     * API level 11 added android.content.ClipboardManager with ClipData; older devices fall back
     * to the text-only android.text.ClipboardManager. The clip label is left null.
     */
    private void copyClipboard(Context context, String message) {
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager clip = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setPrimaryClip(ClipData.newPlainText(null, message));
        } else {
            android.text.ClipboardManager clip = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(message);
        }
    }

    /**
     * Avatar for the user's own (right-side) rows, taken from SdkData. The image is set only when
     * Url.verifyURL accepts the address; otherwise the view is left unchanged.
     */
    private void setAvatar(SimpleDraweeView avatarView) {
        if (avatarView == null) {
            return;
        }

        String avatarUrl = SdkData.getAvatarUrl();
        if (Url.verifyURL(avatarUrl)) {
            avatarView.setImageURI(avatarUrl);
        }
    }

    /**
     * Builds a res: URI whose path is a drawable resource id, so the drawee view loads one of two
     * bundled images; autoMessage selects which one.
     */
    private void setAvatar(SimpleDraweeView avatarView, boolean autoMessage) {
        if (avatarView == null) {
            return;
        }

        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(autoMessage ? R.drawable.avatar_koala
                        : R.drawable.avatar_girl))
                .build();
        avatarView.setImageURI(uri);
    }

    /**
     * Status 1 shows the spinner, status 3 shows the retry icon, and any other value hides both.
     * The retry listener is reattached on every bind so it captures the item currently shown in
     * this recycled row, not the one the view was first built for.
     */
    private void setItemStatus(final MessageItem item, ProgressBar loadingProcessBar, ImageView retryImageView) {
        // 1：发送中，3：发送失败
        if (item.status == 1) {
            loadingProcessBar.setVisibility(View.VISIBLE);
            retryImageView.setVisibility(View.GONE);
        } else if (item.status == 3) {
            loadingProcessBar.setVisibility(View.GONE);
            retryImageView.setVisibility(View.VISIBLE);
            retryImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnResendListener != null) {
                        mOnResendListener.onRetry(item);
                    }
                }
            });
        } else {
            loadingProcessBar.setVisibility(View.GONE);
            retryImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Bounded by the length of MessageMarkHolder.g7 because submitEvaluation uses evaluates[2] as
     * an index into that array. An index outside the range, such as the -1 used for "not chosen",
     * returns without touching views, so the reset done in getView stays. Index 0 lights circle 2;
     * any other valid index lights circle 3.
     */
    private void setMarkMannerData(MessageMarkHolder holder, MessageItem item,
                                   int index) {
        if (holder == null || index < 0 || index >= MessageMarkHolder.g7.length) {
            return;
        }
        // 设置服务态度对应的数据
        holder.circleViews[2].setBackgroundResource(index == 0 ? R.drawable.shape_sdk_radiobutton_enable
                : R.drawable.shape_sdk_radiobutton_disable);
        holder.circleViews[3].setBackgroundResource(index == 0 ? R.drawable.shape_sdk_radiobutton_disable
                : R.drawable.shape_sdk_radiobutton_enable);
        item.evaluates[2] = index;
    }

    /**
     * Same scheme as setMarkMannerData but bounded by MessageMarkHolder.g2 and driving circles 0
     * and 1; the choice goes to evaluates[1], which submitEvaluation uses to index g2.
     */
    private void setMarkSolveData(MessageMarkHolder holder, MessageItem item,
            int index) {
        if (holder == null || index < 0 || index >= MessageMarkHolder.g2.length) {
            return;
        }
        // 设置是否解决问题对应的数据
        holder.circleViews[0].setBackgroundResource(index == 0 ? R.drawable.shape_sdk_radiobutton_enable
                : R.drawable.shape_sdk_radiobutton_disable);
        holder.circleViews[1].setBackgroundResource(index == 0 ? R.drawable.shape_sdk_radiobutton_disable
                : R.drawable.shape_sdk_radiobutton_enable);
        item.evaluates[1] = index;
    }

    /**
     * Lets a tap on a message bubble close the soft keyboard through the loading listener.
     */
    private void setOnClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mOnLoadingListener != null) {
                        mOnLoadingListener.hideKeyboard();
                    }
                }
            });
        }
    }

    /**
     * A tap first forwards the clicked view and its item to the image listener, then hides the
     * keyboard.
     */
    private void setOnImageClick(ImageView imageView, final MessageItem messageItem) {
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageClickListener != null) {
                        mOnImageClickListener.onClick(v, messageItem);
                    }

                    if (mOnLoadingListener != null) {
                        mOnLoadingListener.hideKeyboard();
                    }
                }
            });
        }
    }

    /**
     * Overload for the common case where the long-pressed view is also the popup's anchor.
     */
    private void setOnLongClickListener(View bubbleLayout, View grayView,
                                        boolean copy, boolean isResend, boolean isNewOrder,
                                        MessageItem messageItem) {
        setOnLongClickListener(bubbleLayout, bubbleLayout, grayView, copy, isResend, isNewOrder, messageItem);
    }

    /**
     * Long-pressing longClickView positions the popup and gray cover relative to anchorView.
     * Returning false reports the long click as unhandled to the view system.
     */
    private void setOnLongClickListener(View longClickView, final View anchorView,
                                        final View grayView, final boolean copy, final boolean isResend,
                                        final boolean isNewOrder, final MessageItem messageItem) {
        if (longClickView != null) {
            longClickView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopUp(anchorView, grayView, copy, isResend, isNewOrder, messageItem);
                    return false;
                }
            });
        }
    }

    /**
     * The index must be valid for the satisfaction views and for both static arrays, because
     * submitEvaluation later indexes g1 with evaluates[0]. A valid choice also reveals the two
     * question layouts and the divider, so follow-up questions appear only after a satisfaction
     * level is picked. Example: index 2 gives satisfactionTvs[2] evaluateBtnBgs[2] with white
     * text, and every other entry turns gray.
     */
    private void setSatisfactionData(MessageMarkHolder holder, MessageItem item,
            int index) {
        if (holder == null || index < 0 || index >= holder.satisfactionTvs.length
                || index >= MessageMarkHolder.evaluateBtnBgs.length
                || index >= MessageMarkHolder.g1.length) {
            return;
        }
        holder.quesLayout1.setVisibility(View.VISIBLE);
        holder.quesLayout2.setVisibility(View.VISIBLE);
        holder.dividerV.setVisibility(View.VISIBLE);


        // 设置满意度对应的数据
        holder.satisfactionTvs[index].setBackgroundResource(MessageMarkHolder.evaluateBtnBgs[index]);
        holder.satisfactionTvs[index].setTextColor(Color.WHITE);
        for (int i = 0; i < holder.satisfactionTvs.length; i++) {
            if (i != index) {
                holder.satisfactionTvs[i].setBackgroundResource(R.drawable.shape_sdk_evaluate_gray);
                holder.satisfactionTvs[i].setTextColor(mAppContext.getResources().getColor(R.color.sdk_text_color_bfbfbf));
            }
        }
        item.evaluates[0] = index;
    }

    /**
     * Covers the anchor with a gray overlay, then shows a popup with copy and/or resend actions
     * centered above it.
     */
    private void showPopUp(final View anchorView, final View grayView, boolean copy,
            boolean isResend, boolean isNeworder, final MessageItem messageItem) {
        if (anchorView == null) {
            return;
        }

        if (grayView != null) {
            grayView.setVisibility(View.VISIBLE);

            // Rows with copy or new-order set have their cover inside a FrameLayout; all others
            // use a RelativeLayout. A row layout whose cover parent doesn't match this split makes
            // the cast throw ClassCastException.
            if (copy || isNeworder) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) grayView.getLayoutParams();
                params.width = anchorView.getWidth();
                params.height = anchorView.getHeight();
                grayView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) grayView.getLayoutParams();
                params.width = anchorView.getWidth();
                params.height = anchorView.getHeight();
                grayView.setLayoutParams(params);
            }
        }

        // Inflated with no parent, so the popup view is built fresh on every long press.
        final View popupView = LayoutInflater.from(mAppContext).inflate(R.layout.widget_text_popup_layout, null);
        if (copy) {
            // Copies whatever the tv_text view under the anchor currently displays. If the anchor
            // has no such TextView, the popup just closes.
            popupView.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View textView = anchorView.findViewById(R.id.tv_text);
                    if (textView != null) {
                        if (textView instanceof TextView) {
                            String content = ((TextView) textView).getText().toString();
                            copyClipboard(mAppContext, content);
                        }
                    }
                    dismissPopupWindow();
                }
            });
        } else {
            // The single divider is hidden whenever either action is missing, so it shows only
            // when both copy and resend are offered.
            popupView.findViewById(R.id.tv_copy).setVisibility(View.GONE);
            popupView.findViewById(R.id.v_divider).setVisibility(View.GONE);
        }

        if (isResend) {
            popupView.findViewById(R.id.tv_send_again).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (grayView != null) {
                        grayView.setVisibility(View.GONE);
                    }
                    if (mOnResendListener != null) {
                        mOnResendListener.onResend(messageItem);
                    }
                    dismissPopupWindow();
                }
            });
        } else {
            popupView.findViewById(R.id.tv_send_again).setVisibility(View.GONE);
            popupView.findViewById(R.id.v_divider).setVisibility(View.GONE);
        }

        // MeasureSpec value 0 is UNSPECIFIED, so the view measures at its natural size; the width
        // is needed below for centering before the popup is on screen.
        popupView.measure(0, 0);
        int popupHeight = mAppContext.getResources().getDimensionPixelOffset(R.dimen.sdk_listview_longclick_popup_height);
        // Height comes from a dimension resource rather than the measurement, so the y offset
        // below uses a known value.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, popupHeight);
        // Focusable plus outside-touchable with a background drawable lets a touch outside the
        // popup or the back key dismiss it; older platform versions need a background set for
        // outside dismissal to work.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Hiding the cover here covers every way the popup closes: action taps, outside touches
        // and dismissPopupWindow.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (grayView != null) {
                    grayView.setVisibility(View.GONE);
                }
            }
        });

        int x;
        int y;
        int popWidth = popupView.getMeasuredWidth();
        int[] contentLoc = new int[2];
        anchorView.getLocationOnScreen(contentLoc);
        int contentWidth = anchorView.getMeasuredWidth();
        // Centers the popup horizontally on the anchor. Example: anchor left at 100 and width 400,
        // popup width 200, gives x = 100 + 200 - 100 = 200.
        x = contentLoc[0] + contentWidth / 2 - popWidth / 2;
        int padding = mAppContext.getResources()
                .getDimensionPixelOffset(R.dimen.sdk_listview_chat_padding2);
        // Places the popup's bottom one padding above the anchor's top. Example: anchor top 800,
        // popup height 120, padding 16, gives y = 664.
        y = contentLoc[1] - popupHeight - padding;
        // 在指定位置显示
        mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * 提交评价
     */
    private void submitEvaluation(final View view, final MessageItem item) {
        // The loading indicator is shown before any validation, so each early return that follows
        // must be weighed against hiding it again.
        if (mOnLoadingListener != null) {
            mOnLoadingListener.showLoading();
        }

        if (view == null || item == null) {
            return;
        }
        // Each stored pick is used as an index into its static array. The submit button checks
        // only picks 1 and 2, so if evaluates[0] is still -1 the lookup throws
        // ArrayIndexOutOfBoundsException. The catch below handles that: it hides loading and sends
        // nothing.
        String evaluateJsonStr = "";
        JSONObject jsonObject = new JSONObject();
        String url;
        try {
            // 第几项满意度信息
            jsonObject.put("g1", MessageMarkHolder.g1[item.evaluates[0]]);
            // 是否解决你的问题
            jsonObject.put("g2", MessageMarkHolder.g2[item.evaluates[1]]);
            // 客服的服务态度
            jsonObject.put("g7", MessageMarkHolder.g7[item.evaluates[2]]);
            // 备注信息
            jsonObject.put("remark", "");
            jsonObject.put("uniqueid", item.uniqueId);
            evaluateJsonStr = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (mOnLoadingListener != null) {
                mOnLoadingListener.hideLoading();
            }
            return;
        }
        // The token and the JSON string are handed to Url.getUrlEvaluate to build the request
        // address; the evaluation travels in the URL, not in a request body.
        url = Url.getUrlEvaluate(SdkData.getToken(), evaluateJsonStr);
        // OkHttp calls back on a background thread, so all UI work is posted through the clicked
        // view's Handler.
        Http.enqueueRequest(url, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // getHandler returns null once the view is detached from its window; in that case
                // no failure toast is posted.
                Handler handler = view.getHandler();
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnLoadingListener != null) {
                                mOnLoadingListener.hideLoading();
                            }

                            Toast.makeText(mAppContext,
                                    mAppContext.getResources().getString(R.string.sdk_evaluate_fail_hint),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response)
                    throws IOException {
                // The body is read and parsed here, off the main thread, before posting. A parse
                // failure leaves finalObject null, which leads to the failure toast.
                Handler handler = view.getHandler();
                if (handler != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.body().string());
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.toString());
                    }
                    final JSONObject finalObject = jsonObject;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnLoadingListener != null) {
                                mOnLoadingListener.hideLoading();
                            }

                            if (finalObject != null) {
                                // Every parsed reply goes through the token-expiry check, whether
                                // or not the code signals success.
                                TokenUtil.checkTokenExpire(finalObject);
                                // On code 200 the item itself becomes a type 7 tips row holding
                                // the success text. notifyDataSetChanged then redraws it with the
                                // tips layout, so the rating controls disappear.
                                if (200 == finalObject.optInt("code")) {
                                    // 评价成功，之前界面不显示问题界面
                                    item.type = 7;
                                    item.text = mAppContext.getResources()
                                            .getString(R.string.sdk_evaluate_succ_hint);
                                    notifyDataSetChanged();
                                    return;
                                }
                            }
                            Toast.makeText(mAppContext,
                                    mAppContext.getResources().getString(R.string.sdk_evaluate_fail_hint),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
                } else {
                    // When nothing will be posted the body is never read, so it is closed here to
                    // release the connection.
                    response.body().close();
                }

            }
        });
    }

    /**
     * Public so the host can close the current long-press popup; it has no effect when none is
     * showing.
     */
    public void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        MessageItem item = mDataList.get(position);
        return item.type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every case follows the same pattern: inflate without a parent and store a new holder in
        // the tag, or reuse the holder of a recycled view. Each case must then set every view it
        // uses, because recycled rows keep the previous item's state.
        final MessageItem item = (MessageItem) getItem(position);
        switch (item.type) {
            // 左侧文本消息
            case 0: {
                MessageTextLeftHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mAppContext).inflate(
                            R.layout.listview_item_message_text_left_layout, null);
                    holder = new MessageTextLeftHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (MessageTextLeftHolder) convertView.getTag();
                }

                EmojiUtil.setTextWithEmotion(mAppContext, holder.textTextView, item.text);
                holder.timeTextView.setText(ConvertUtil.convertMessageTime(item.time));
                holder.timeTextView.setVisibility(item.isShowTime ? View.VISIBLE : View.GONE);

                // Both the bubble and the text view inside it get long-press handling anchored on
                // the bubble, so pressing the text still covers and centers on the whole bubble.
                // Incoming text offers copy only.
                setOnLongClickListener(holder.textLayout, holder.grayCover, true, false, false, item);
                setOnLongClickListener(holder.textTextView, holder.textLayout, holder.grayCover,
                        true, false, false, item);
                setOnClickListener(holder.textLayout);
                setOnClickListener(holder.textTextView);
                setAvatar(holder.avatarImageView, item.autoMessage);
            }
            break;
            // 右侧文本消息
            case 1: {
                MessageTextRightHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mAppContext).inflate(
                            R.layout.listview_item_message_text_right_layout, null);
                    holder = new MessageTextRightHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (MessageTextRightHolder) convertView.getTag();
                }

                EmojiUtil.setTextWithEmotion(mAppContext, holder.textTextView, item.text);
                holder.timeTextView.setText(ConvertUtil.convertMessageTime(item.time));
                holder.timeTextView.setVisibility(item.isShowTime ? View.VISIBLE : View.GONE);

                // Outgoing text offers both copy and resend.
                setOnLongClickListener(holder.textLayout, holder.grayCover, true, true, false, item);
                setOnLongClickListener(holder.textTextView, holder.textLayout, holder.grayCover,
                        true, true, false, item);
                setOnClickListener(holder.textLayout);
                setOnClickListener(holder.textTextView);
                // Only outgoing rows show send status and retry.
                setItemStatus(item, holder.loadingProcessBar, holder.retryImageView);
                setAvatar(holder.avatarImageView);
            }
            break;
            // 左侧图片消息
            case 2: {
                MessageImageLeftHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mAppContext).inflate(
                            R.layout.listview_item_message_image_left_layout, null);
                    holder = new MessageImageLeftHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (MessageImageLeftHolder) convertView.getTag();
                }

                holder.timeTextView.setText(ConvertUtil.convertMessageTime(item.time));
                holder.timeTextView.setVisibility(item.isShowTime ? View.VISIBLE : View.GONE);

                // Image sizing and loading are delegated to ImageUtil using the item's data.
                ImageUtil.loadWrapContentImage(holder.simpleDraweeView, item);
                setOnImageClick(holder.simpleDraweeView, item);
                setAvatar(holder.avatarImageView, item.autoMessage);
            }
            break;
            // 右侧图片消息
            case 3: {
                MessageImageRightHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mAppContext).inflate(
                            R.layout.listview_item_message_image_right_layout, null);
                    holder = new MessageImageRightHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (MessageImageRightHolder) convertView.getTag();
                }

                holder.timeTextView.setText(ConvertUtil.convertMessageTime(item.time));
                holder.timeTextView.setVisibility(item.isShowTime ? View.VISIBLE : View.GONE);

                ImageUtil.loadWrapContentImage(holder.simpleDraweeView, item);
                setItemStatus(item, holder.loadingProcessBar, holder.retryImageView);
                // Outgoing images offer resend only: with copy false the popup hides the copy
                // action, and the cover's params are treated as RelativeLayout ones.
                setOnLongClickListener(holder.simpleDraweeView, holder.grayCover, false, true, false, item);
                setOnImageClick(holder.simpleDraweeView, item);
                setAvatar(holder.avatarImageView);
            }
            break;
            // 右侧售后消息
            case 4: {
                MessageAfterSaleRightHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mAppContext).inflate(
                            R.layout.listview_item_message_after_sale_right_layout, null);
                    holder = new MessageAfterSaleRightHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (MessageAfterSaleRightHolder) convertView.getTag();
                }

                holder.chatTimeTextView.setText(ConvertUtil.convertMessageTime(item.time));
                holder.chatTimeTextView.setVisibility(item.isShowTime ? View.VISIBLE : View.GONE);

                // The after-sale card fields are filled only when the item has a textObject to
                // parse into an AfterSaleItem.
                if (item.textObject != null) {
                    AfterSaleItem afterSaleItem = new AfterSaleItem(item.textObject);
                    holder.afterSaleIdTextView.setText(afterSaleItem.applyId);
                    holder.orderIdTextView.setText(afterSaleItem.orderId);
                    holder.timeRequestTextView.setText(
                            ConvertUtil.convertOrderTime(afterSaleItem.createTime));
                    holder.iconImageView.setImageURI(afterSaleItem.imageUrl);
                }
                setItemStatus(item, holder.loadingProcessBar, holder.retryImageView);
                setAvatar(holder.avatarImageView);
                // isNewOrder is true here, so showPopUp treats this row's gray cover as sitting in
                // a FrameLayout.
                setOnLongClickListener(holder.bubbleLayout, holder.grayCover, false, true, true, item);
            }
            break;
            // 右侧订单消息
            case 5: {
                MessageOrderRightHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mAppContext).inflate(
                            R.layout.listview_item_message_order_right_layout, null);
                    holder = new MessageOrderRightHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (MessageOrderRightHolder) convertView.getTag();
                }

                holder.chatTimeTextView.setText(ConvertUtil.convertMessageTime(item.time));
                holder.chatTimeTextView.setVisibility(item.isShowTime ? View.VISIBLE : View.GONE);

                if (item.textObject != null) {
                    // 订单信息
                    OrderItem orderItem = new OrderItem(item.textObject);
                    holder.idTextView.setText(orderItem.orderId);
                    holder.timeTicketTextView.setText(
                            ConvertUtil.convertOrderTime(orderItem.orderTime));
                    holder.statusTextView.setText(orderItem.orderStatus);
                    holder.priceTextView.setText(
                            ConvertUtil.convertAmount(orderItem.orderAmount));
                    // Shows the first order image when the list has one; otherwise an empty URI is
                    // passed to the icon.
                    if (orderItem.orderItemImageList != null
                            && orderItem.orderItemImageList.size() > 0) {
                        holder.iconImageView.setImageURI(orderItem.orderItemImageList.get(0));
                    } else {
                        holder.iconImageView.setImageURI("");
                    }
                }
                setItemStatus(item, holder.loadingProcessBar, holder.retryImageView);
                setAvatar(holder.avatarImageView);
                // Same popup setup as the after-sale row: resend only, with FrameLayout cover
                // params.
                setOnLongClickListener(holder.bubbleLayout, holder.grayCover, false, true, true, item);
            }
            break;
            // 评价消息
            case 6: {
                MessageMarkHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mAppContext).inflate(
                            R.layout.listview_item_message_mark_layout, null);
                    holder = new MessageMarkHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (MessageMarkHolder) convertView.getTag();
                }

                holder.textTextView.setText(item.text);
                setOnLongClickListener(holder.textLayout, holder.grayCover, true, false, false, item);
                setOnClickListener(holder.textLayout);
                setAvatar(holder.avatarImageView, item.autoMessage);
                holder.gmNameTv.setText(mAppContext.getResources()
                        .getString(R.string.sdk_evaluate_gm_name, SdkData.getGmName()));
                holder.timeTextView.setText(ConvertUtil.convertMessageTime(item.time));
                holder.timeTextView.setVisibility(item.isShowTime ? View.VISIBLE : View.GONE);

                // Everything is reset to hidden or gray before the stored picks are reapplied,
                // because a recycled row may still show another item's selections. The setters
                // skip -1, so unchosen questions stay in this reset state.
                holder.quesLayout1.setVisibility(View.GONE);
                holder.quesLayout2.setVisibility(View.GONE);
                holder.dividerV.setVisibility(View.GONE);
                for (int i = 0; i < holder.satisfactionTvs.length; i++) {
                    holder.satisfactionTvs[i].setBackgroundResource(R.drawable.shape_sdk_evaluate_gray);
                    holder.satisfactionTvs[i].setTextColor(mAppContext.getResources().getColor(R.color.sdk_text_color_bfbfbf));
                }
                for (int i = 0; i < holder.circleViews.length; i++) {
                    holder.circleViews[i].setBackgroundResource(R.drawable.shape_sdk_radiobutton_disable);
                }
                setSatisfactionData(holder, item, item.evaluates[0]);
                setMarkSolveData(holder, item, item.evaluates[1]);
                setMarkMannerData(holder, item, item.evaluates[2]);

                // Submit looks enabled only when the solve and manner questions are both answered.
                // The satisfaction pick is not part of this check.
                holder.submitTv.setTextColor(mAppContext.getResources()
                        .getColor(item.evaluates[1] != -1 && item.evaluates[2] != -1
                                ? R.color.sdk_evaluate_radiobutton_enable_color_449fec
                                : R.color.sdk_text_color_bfbfbf));
                // Click handlers are rebuilt on each bind so they capture this row's item and
                // holder.
                for (int i = 0; i < holder.satisfactionTvs.length; i++) {
                    final int index = i;
                    final MessageMarkHolder fholder = holder;
                    holder.satisfactionTvs[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setSatisfactionData(fholder, item, index);

                            if (mOnLoadingListener != null) {
                                mOnLoadingListener.hideKeyboard();
                            }
                        }
                    });
                }

                // The four answer layouts map in pairs: 0 and 1 set the solve answer to 0 or 1,
                // and 2 and 3 set the manner answer to 0 or 1.
                for (int i = 0; i < holder.ansLayouts.length; i++) {
                    final int index = i;
                    final MessageMarkHolder fholder = holder;
                    holder.ansLayouts[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (index) {
                                case 0:
                                    setMarkSolveData(fholder, item, 0);
                                    break;
                                case 1:
                                    setMarkSolveData(fholder, item, 1);
                                    break;
                                case 2:
                                    setMarkMannerData(fholder, item, 0);
                                    break;
                                case 3:
                                    setMarkMannerData(fholder, item, 1);
                                    break;
                                default:
                                    break;
                            }

                            // 若(2、3的评价)都评价了，则设置 submitTv 的颜色
                            if (item.evaluates[1] != -1 && item.evaluates[2] != -1) {
                                fholder.submitTv
                                        .setTextColor(mAppContext.getResources().getColor(
                                                R.color.sdk_evaluate_radiobutton_enable_color_449fec));
                            }
                        }
                    });
                }
                holder.submitTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks before both required answers exist are ignored. The clicked
                        // button's view supplies the Handler for the response callbacks.
                        if (item.evaluates[1] != -1 && item.evaluates[2] != -1) {
                            submitEvaluation(v, item);
                        }
                    }
                });
            }
            break;
            // 提示消息
            case 7: {
                MessageTipsHolder tipsHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mAppContext).inflate(
                            R.layout.listview_item_message_tips_layout, null);
                    tipsHolder = new MessageTipsHolder(convertView);
                    convertView.setTag(tipsHolder);
                } else {
                    tipsHolder = (MessageTipsHolder) convertView.getTag();
                }
                // Tips rows, including evaluations that succeeded, show only their text.
                tipsHolder.tipsTextView.setText(item.text);
            }
            break;
            // 排队提示消息
            case 8: {
                MessageQueueTipsHolder tipsHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mAppContext).inflate(
                            R.layout.listview_item_message_queue_tips_layout, null);
                    tipsHolder = new MessageQueueTipsHolder(convertView);
                    convertView.setTag(tipsHolder);
                } else {
                    tipsHolder = (MessageQueueTipsHolder) convertView.getTag();
                }
                // The queue position text comes from waitCount and showLimit via ConvertUtil. It
                // is formatted with timeLimit into a string resource and rendered through
                // Html.fromHtml so markup in that resource is displayed.
                String remindLimit = ConvertUtil.convertQueueNumber(item.waitCount, item.showLimit);
                String waitingTips = mAppContext.getResources().getString(R.string.sdk_waiting_tips, remindLimit, item.timeLimit);
                tipsHolder.tipsTextView.setText(Html.fromHtml(waitingTips));
            }
            break;
            // Unknown types reuse the incoming text layout but set plain text without emoji
            // handling, and only the bubble gets long-press and click handling.
            default: {
                MessageTextLeftHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mAppContext).inflate(
                            R.layout.listview_item_message_text_left_layout, null);
                    holder = new MessageTextLeftHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (MessageTextLeftHolder) convertView.getTag();
                }

                holder.textTextView.setText(item.text);
                holder.timeTextView.setText(ConvertUtil.convertMessageTime(item.time));
                holder.timeTextView.setVisibility(item.isShowTime ? View.VISIBLE : View.GONE);

                setOnLongClickListener(holder.textLayout, holder.grayCover, true, false, false, item);
                setOnClickListener(holder.textLayout);
                setAvatar(holder.avatarImageView, item.autoMessage);
            }
            break;
        }
        return convertView;
    }


    @Override
    public int getViewTypeCount() {
        // ListView keeps separate recycled views per type in the range 0 to this count minus one.
        return TYPE_COUNT;
    }


    /**
     * Called with the clicked image view and its item whenever an image row is tapped.
     */
    public void setOnImageClickListener(OnImageClickListener listener) {
        mOnImageClickListener = listener;
    }


    /**
     * Receives keyboard-hide requests from taps and the show/hide loading calls around evaluation
     * submits.
     */
    public void setOnLoadingListener(OnLoadingListener listener) {
        mOnLoadingListener = listener;
    }

    /**
     * onRetry comes from the retry icon on failed rows; onResend comes from the popup's send-again
     * action.
     */
    public void setOnResendListener(OnResendListener listener) {
        mOnResendListener = listener;
    }
}
