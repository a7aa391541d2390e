/*
 * Static share helpers: they pick per-target share data and options, size and compress bitmaps for
 * sharing, and report share results through tracking, a broadcast and an EventBus event. A second
 * flow handles kouLing. requestWatchword posts the map built by buildKouLingParams and parses a
 * ShareCommandCode. showShareCommand takes such a code and shows a dialog that copies the text to
 * the clipboard, tracks show, copy and close, and opens WeChat or QQ. Image sharing copies a file
 * into the public pictures directory, asking for storage permission first when needed, then opens
 * the same apps. The application comes from AppContextHolder, and clipboard text is mirrored into
 * ShareManager2.shareLandingUrl.
 */
package app.share;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import app.util.AppContextHolder;
import app.dialog.DialogFactory;
import app.json.TimedJson;
import app.log2.ConfigUtil;
import app.log2.ErrorReporter;
import dialog.callback.OnDialogItemClickListener;
import task.AsyncCallback;
import task.TaskExecutor;
import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.ObjectUtils;
import app.util.PermissionUtils;
import app.util.StorageUtils2;
import app.util.StrictModeHelper;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.UrlUtils;
import app.util2.MapUtils;
import fileutil.FileUtils2;
import permission.PermissionManager;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.event.ShareEvent;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.share.core.bridge.ShareChannelBridge;
import com.quanoto.modules.share.core.manager.ShareManager;
import com.quanoto.modules.share.core.manager.ShareManager2;
import com.quanoto.modules.share.core.model.ShareCommandCode;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.bradelor.shape.ShapeDrawable2;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosting some share related logic
 */
public class ShareHelper {

    /**
     * Starts from a new list copied from the bridge's general options, so appending never changes
     * the bridge's own list. The meta-specific options are appended only when getShareData(0, ...)
     * finds data, which needs a non-null meta whose details hold a value under key 0.
     */
    public static List<ShareMeta.ShareOption> getShareOptions(ShareMeta shareMeta) {
        ShareMeta.BaseShareData shareData = getShareData(0, shareMeta);
        List<ShareMeta.ShareOption> shareOptions = new ArrayList<>(ShareChannelBridge.Companion.getInstance().getOptions());
        if (shareData == null) {
            return shareOptions;
        }
        shareOptions.addAll(ShareChannelBridge.Companion.getInstance().getShareOptions(shareMeta));
        return shareOptions;
    }

    /**
     * 是否是可分享的目标平台
     */
    public static boolean isSupportedTarget(int shareTarget) {
        // Accepts exactly targets 1, 2, 5, 6 and 7. isWeChatShare treats only 1 and 2 as WeChat,
        // so 5, 6 and 7 take the QQ path in showKouLing.
        return shareTarget == 2
                || shareTarget == 1
                || shareTarget == 5
                || shareTarget == 6
                || shareTarget == 7;
    }

    /**
     * Looks up the exact target and falls back to the entry under key 0. For example, with details
     * {0: A, 2: B}, target 2 gives B and target 5 gives A; with only {2: B}, target 5 gives null.
     * A null meta or empty details also give null.
     */
    public static ShareMeta.BaseShareData getShareData(int shareTarget, ShareMeta shareMeta) {
        if (shareMeta == null) {
            return null;
        }
        Map<Integer, ShareMeta.BaseShareData> details = shareMeta.details;
        if (MapUtils.isEmpty(details)) {
            return null;
        }

        ShareMeta.BaseShareData shareData = details.get(shareTarget);
        shareData = shareData == null ? details.get(0) : shareData;
        return shareData;
    }

    /**
     * Writes the bundled default bitmap once as a PNG at getDefaultSharePath and returns that
     * path. An existing regular file there is reused untouched, and a blank path or any Throwable
     * yields null.
     */
    public static String saveDefaultShareImage() {
        try {
            String defaultSharePath = getDefaultSharePath();
            if (StringHelper.isBlank(defaultSharePath)) {
                return null;
            }
            Bitmap defaultShareBitmap = getDefaultShareBitmap();
            File mFile = new File(defaultSharePath);
            if (mFile.exists() && mFile.isFile()) {
                return defaultSharePath;
            }
            if (!mFile.getParentFile().exists()) {
                //文件夹不存在，则创建它
                mFile.getParentFile().mkdirs();
            }
            if (!mFile.exists()) {
                mFile.createNewFile();
            }
            // PNG is lossless, so the quality argument 100 does not change the output size.
            OutputStream outStream = new FileOutputStream(new File(defaultSharePath));
            defaultShareBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            return defaultSharePath;
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return null;
    }

    /**
     * Appends query with UrlUtils, then fetches with 3-second connect and read limits. It blocks
     * on the network, so callers need a background thread. An IOException, such as a malformed URL
     * or a timeout, yields null, as does a stream BitmapFactory cannot decode; other runtime
     * exceptions are not caught here.
     */
    public static Bitmap downloadBitmap(String url, String query) {
        Bitmap bm = null;
        try {
            url = UrlUtils.appendQuery(url, query);
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            try (InputStream in = conn.getInputStream()) {
                bm = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }


    /**
     * Same as downloadBitmap: the query is appended to the url; null when the load fails.
     */
    public static Bitmap loadBitmap(String url, String query) {
        return downloadBitmap(url, query);
    }

    /**
     * Returns the local copy of a share image already saved for this url, or null when none exists.
     */
    public static String getCachedImagePath(String url) {
        return ShareFiles.findExistingSharePath(url);
    }

    /**
     * The WeChat friend option (target 2) for a share window's option list.
     */
    public static ShareMeta.ShareOption createWeiXinOption() {
        return new ShareMeta.ShareOption(2, StringHelper.getStringRes(com.quanoto.R.string.share_custom_view_wxfriend),
                com.quanoto.R.drawable.ic_wechat_brick);
    }

    /**
     * Decoded fresh from a bundled drawable on every call; saveDefaultShareImage is its only
     * caller in this class.
     */
    public static Bitmap getDefaultShareBitmap() {
        return BitmapFactory.decodeResource(AppContextHolder.application.getResources(), com.quanoto.R.drawable.com_quanoto_quanoto_icon);
    }

    /**
     * Uses the fixed name share_default, with no extension, in a share subfolder of the directory
     * from StorageUtils2.getCacheDirectory. saveDefaultShareImage treats an existing file there as
     * already written.
     */
    public static String getDefaultSharePath() {
        return StorageUtils2.getCacheDirectory(AppContextHolder.application).getPath() + "/share" + "/" + "share_default";
    }


    /**
     * Maps a web-side index to a numeric target through the bridge. Unknown indexes give 0, which
     * getShareData also uses as its fallback key.
     */
    public static int getShareTarget(String shareWebIndex) {
        ShareMeta.ShareOption shareOption = ShareChannelBridge.Companion.getInstance().findOptionByWebIndex(shareWebIndex);
        return shareOption == null ? 0 : shareOption.target;
    }

    /**
     * Inverse of getShareTarget: gives the option's web target string, or null when the bridge has
     * no option for this target.
     */
    public static String getWebTarget(int shareTarget) {
        ShareChannelBridge.ShareBaseOption shareOption = ShareChannelBridge.Companion.getInstance().findOption(shareTarget);
        return shareOption == null ? null : shareOption.getWebTarget();
    }

    /**
     * Resizes to the dimensions from fetchSharedBitmapDimensions, truncating the floats, so
     * 450x1000 becomes 68x151. The input is recycled when a different bitmap comes back, so
     * callers must use only the returned one afterwards. Null gives null, and a zero width or
     * height returns the input unscaled.
     */
    public static Bitmap scaleBitmapForShare(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Pair<Float, Float> fetchSharedBitmapDimensions = fetchSharedBitmapDimensions(bitmap.getWidth(), bitmap.getHeight());
        if (fetchSharedBitmapDimensions != null) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) fetchSharedBitmapDimensions.first.floatValue(),
                    (int) fetchSharedBitmapDimensions.second.floatValue(), true);
            // createScaledBitmap can hand back the same instance when the size already matches,
            // and recycling it then would destroy the result.
            if (!ObjectUtils.equal(bitmap, scaledBitmap)) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = scaledBitmap;
            }
        }
        return bitmap;
    }

    /**
     * 拿到裁剪后的Size大小
     *
     * @param width  原宽度
     * @param height 原高度
     * @return 新的宽高
     */
    public static Pair<Float, Float> fetchSharedBitmapDimensions(int width, int height) {
        float originWidth = width;
        float originHeight = height;
        // A zero in either dimension returns null, which also keeps the ratio from dividing by a
        // zero height.
        if (width != 0 && height != 0) {
            // The ratio is width over height. The six bands below cover every positive ratio,
            // fixing the short side at 204 or the long side at 405 or 510.
            float ratio = originWidth / originHeight;
            // Very tall images are clamped to a fixed box; for example, 100x300 (ratio 0.33)
            // becomes 204x510.
            if (ratio < 0.4) {
                originWidth = 204;
                originHeight = 510;
            } else if (ratio >= 0.4 && ratio <= 0.5) {
                originWidth = 204;
                originHeight = originWidth / ratio;
            } else if (ratio > 0.5 && ratio < 1) {
                originWidth = ratio * 405;
                originHeight = 405;
            } else if (ratio >= 1 && ratio < 2) {
                originHeight = 1 / ratio * 405;
                originWidth = 405;
            } else if (ratio >= 2 && ratio < 2.5) {
                originWidth = 204 / (1 / ratio);
                originHeight = 204;
            } else if (ratio >= 2.5) {
                originWidth = 510;
                originHeight = 204;
            }
            // Every band is divided by 3, so 405 becomes 135 and 510 becomes 170; the longer side
            // always ends between 135 and 170.
            return new Pair<>(originWidth / 3, originHeight / 3);
        }
        return null;
    }

    /**
     * Aims for JPEG bytes no larger than maxSize in up to three stages. First it tries quality
     * 100. Next comes a quality ladder when that output is under four times maxSize. Otherwise it
     * downsamples and recurses until the bytes fit. A null image, any caught exception or a
     * maxSize of 0, whose integer division throws, gives null.
     */
    public static byte[] compressBitmap(Bitmap image, int maxSize) {
        if (image == null) {
            return null;
        }
        Bitmap.CompressFormat fmt = Bitmap.CompressFormat.JPEG;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            image.compress(fmt, 100, baos);
            int size = baos.size();
            if (size < maxSize) {
                return baos.toByteArray();
            } else if (size / maxSize < 4) {
                // The start quality depends on how far the output is over the limit. With maxSize
                // 32000 and size 80000 it is 80, then 90 after the +10; the loop subtracts before
                // compressing, so the first try is 80. When size < 2 * maxSize the start exceeds
                // 100 and is capped at 100, so the first try is 90.
                int quality = maxSize * 200 / size;
                quality = quality > 100 ? 100 : quality + 10;
                // The loop ends either when the output fits or when quality reaches 0 or below.
                while (baos.size() > maxSize && quality > 0) {
                    quality -= 10;
                    baos.reset();
                    image.compress(fmt, quality, baos);
                }
                // A quality still at 30 or more means the loop stopped because the output fit. A
                // fit found only below 30 is dropped, and the code falls through to downsampling.
                if (quality >= 30) {
                    return baos.toByteArray();
                }
            }
            // Downsampling path: it recompresses at quality 100 so the sample size is computed
            // from the full-quality size.
            baos.reset();
            image.compress(fmt, 100, baos);
            BitmapFactory.Options ops = new BitmapFactory.Options();
            ops.inPreferredConfig = Bitmap.Config.RGB_565;
            // The sample size is ceil(sqrt(size / maxSize)) with integer division; for example,
            // 200000 over 32000 gives 6, whose square root is 2.45, so 3. RGB_565 stores fewer
            // bytes per pixel than the default ARGB_8888.
            ops.inSampleSize = (int) Math.ceil(Math.sqrt(baos.size() / maxSize));
            byte[] data2 = baos.toByteArray();
            Bitmap image2 = BitmapFactory.decodeByteArray(data2, 0, data2.length, ops);
            baos.reset();
            image2.compress(fmt, 100, baos);

            if (baos.size() > maxSize) {
                // If the output is still too large, the method recurses on the smaller decoded
                // bitmap, which repeats all three stages on it.
                return compressBitmap(image2, maxSize);
            } else {
                return baos.toByteArray();
            }
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
            return null;
        } finally {
            FileUtils2.closeQuietly(baos);
        }
    }

    /**
     * ConfigUtil reads the app id from manifest meta-data under this key; every call creates a new
     * IWXAPI.
     */
    public static IWXAPI createWxApi() {
        Application app = AppContextHolder.application;
        return WXAPIFactory.createWXAPI(app, ConfigUtil.getMetaData(app, "com.quanoto.share.weixin.appid"), true);
    }

    /**
     * Reports a cancel by broadcast only, with a null transaction. Unlike notifyShareResult, it
     * does no result tracking and posts no EventBus event.
     */
    public static void sendCancelResult(Context context) {
        sendShareResultBroadcast(context, null, false);
    }

    /**
     * Sends one result three ways, in this order: ShareManager tracking, the result broadcast,
     * then a ShareEvent carrying transaction and result on the default EventBus.
     */
    public static void notifyShareResult(Context context, String transaction, boolean result) {
        ShareManager.getInstance().trackShareResult(context, result);
        sendShareResultBroadcast(context, transaction, result);
        ShareEvent shareEvent = new ShareEvent();
        shareEvent.setTransaction(transaction);
        shareEvent.setResult(result);
        EventBus.getDefault().post(shareEvent);
    }

    /**
     * Records a share channel activity's result the same way as notifyShareResult.
     */
    public static void recordResult(Context context, String transaction, boolean result) {
        notifyShareResult(context, transaction, result);
    }

    /**
     * Handles the WeChat entry activity's share result the same way as notifyShareResult.
     */
    public static void handleShareResult(Context context, String transaction, boolean result) {
        notifyShareResult(context, transaction, result);
    }

    /**
     * Receivers register for the action set below and read the share_transaction extra, which may
     * be null, and the boolean share_result extra.
     */
    public static void sendShareResultBroadcast(Context context, String transaction, boolean result) {
        Intent intent = new Intent();
        intent.setAction("com.quanoto.share_action_result");
        intent.putExtra("share_transaction", transaction);
        intent.putExtra("share_result", result);
        context.sendBroadcast(intent);
    }

    //=====handle kou ling=====
    public static void showShareCommand(final Context context, final ShareCommandCode shareCommandCode, final ShareMeta shareMeta, final int shareType) {
        // The dialog is posted through TaskExecutor rather than shown inline, and the activity and
        // null checks run only at posting time. shareMeta is not checked here, but both dialogs
        // call methods on it, so it must be non-null.
        if (ActivityStack.isActivityAlive(context) && shareCommandCode != null) {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ShareHelper.showKouLing(context, shareMeta, shareType, shareCommandCode);
                }
            });
        }
    }

    /**
     * Records the show event before choosing a dialog, so a dialog that later returns early on
     * empty text has still been tracked. Types 1 and 2 get the WeChat dialog; every other type
     * gets the QQ dialog.
     */
    public static void showKouLing(Context context, ShareMeta shareMeta, int shareType, ShareCommandCode shareCommandCode) {
        trackDialogShow(context, shareMeta, shareType);
        if (isWeChatShare(shareType)) {
            showWeChatKouLingDialog(context, shareCommandCode, shareMeta, shareType);
        } else {
            showQqKouLingDialog(context, shareCommandCode, shareMeta, shareType);
        }
    }

    public static boolean isWeChatShare(int shareType) {
        return shareType == 1 || shareType == 2;
    }

    // 按钮点击回调，目前不做任何处理
    public static void logButtonClick(Context context, String buttonText) {
    }

    /**
     * Needs non-null shareMeta and shareCommandCode. The text is showText unless the meta's
     * kouLingTemplate and the watchword are both non-empty; then the first literal $kouling$ in
     * the template is replaced, so "go $kouling$ now" with watchword AB12 gives "go AB12 now".
     * Empty text shows nothing and sends no broadcast.
     */
    public static void showQqKouLingDialog(final Context context, final ShareCommandCode shareCommandCode, final ShareMeta shareMeta, final int shareType) {
        String kouLingTemplate = shareMeta.getExtraStringParams("kouLingTemplate");
        String kouLingCopyContent = shareCommandCode.showText;
        if (!TextUtils.isEmpty(kouLingTemplate) && !TextUtils.isEmpty(shareCommandCode.watchword)) {
            kouLingCopyContent = kouLingTemplate.replaceFirst("\\$kouling\\$", shareCommandCode.watchword);
        }
        if (TextUtils.isEmpty(kouLingCopyContent)) {
            return;
        }
        // The clipboard is filled before the dialog is built, so the text stays copied even if the
        // user closes the dialog.
        copyToClipboard(kouLingCopyContent);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View rootView = inflater.inflate(com.quanoto.R.layout.dialog_simple_share_layout, null);
        ImageView mImageView = rootView.findViewById(com.quanoto.R.id.image);
        mImageView.setImageResource(com.quanoto.R.drawable.icon_qq);
        ((TextView) (rootView.findViewById(com.quanoto.R.id.open_app_text))).setText("去QQ粘贴给好友");
        final TextView textView = rootView.findViewById(com.quanoto.R.id.share_text);
        textView.setText(kouLingCopyContent);
        ShapeDrawable2 shapeDrawable2 = new ShapeDrawable2();
        shapeDrawable2.setColor(Color.TRANSPARENT);
        shapeDrawable2.setStrokeStyle(1, ColorStateList.valueOf(Color.parseColor("#CCCCCC")), 0, 0);
        textView.setBackground(shapeDrawable2);
        // forceDialog is created before the button listeners so they can dismiss it; its item
        // listener only tracks the close and returns false.
        final CommonDialog forceDialog = DialogFactory.getInstance().createCustomDialog(
                context,
                rootView,
                new OnDialogItemClickListener() {
                    @Override
                    public boolean onItemClick(CommonDialog dialog, View view, int position) {
                        ShareHelper.trackDialogClose(context, shareMeta, shareType);
                        return false;
                    }
                }
        );
        View pasteButton = rootView.findViewById(com.quanoto.R.id.paste_button);
        // Paste reports success (true, null transaction) by broadcast as soon as QQ is launched;
        // it does not wait for any share outcome.
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackCopyClick(context, shareMeta, shareType);
                logButtonClick(context, "去QQ粘贴给好友");
                openQq(context);
                forceDialog.dismiss();
                sendShareResultBroadcast(context, null, true);
            }
        });
        ShapeDrawable2 drawable2 = new ShapeDrawable2();
        drawable2.setColor(Color.parseColor("#10B6F5"));
        drawable2.setCornerRadius(DensityUtils.scaleInt(50));
        pasteButton.setBackground(drawable2);

        View closeIcon = rootView.findViewById(com.quanoto.R.id.close_icon);
        // Closing broadcasts false with a null transaction, the same payload as sendCancelResult,
        // and does not call trackDialogClose.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logButtonClick(context, "关闭");
                forceDialog.dismiss();
                sendShareResultBroadcast(context, null, false);
            }
        });
        forceDialog.show();
    }

    /**
     * Follows the same text rules and flow as showQqKouLingDialog. The differences are a label
     * that depends on whether shareType is 1, no icon, a different button colour, and WeChat
     * opening after a one-second delay instead of at once.
     */
    public static void showWeChatKouLingDialog(final Context context, final ShareCommandCode shareCommandCode, final ShareMeta shareMeta, final int shareType) {
        String kouLingTemplate = shareMeta.getExtraStringParams("kouLingTemplate");
        String kouLingCopyContent = shareCommandCode.showText;
        if (!TextUtils.isEmpty(kouLingTemplate) && !TextUtils.isEmpty(shareCommandCode.watchword)) {
            kouLingCopyContent = kouLingTemplate.replaceFirst("\\$kouling\\$", shareCommandCode.watchword);
        }
        if (TextUtils.isEmpty(kouLingCopyContent)) {
            return;
        }
        copyToClipboard(kouLingCopyContent);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View rootView = inflater.inflate(com.quanoto.R.layout.dialog_simple_share_layout, null);
        ((TextView) (rootView.findViewById(com.quanoto.R.id.open_app_text))).setText(
                shareType == 1 ? "去朋友圈粘贴给好友" : "去微信粘贴给好友"
        );
        final TextView textView = rootView.findViewById(com.quanoto.R.id.share_text);
        textView.setText(kouLingCopyContent);
        ShapeDrawable2 shapeDrawable2 = new ShapeDrawable2();
        shapeDrawable2.setColor(Color.TRANSPARENT);
        shapeDrawable2.setStrokeStyle(1, ColorStateList.valueOf(Color.parseColor("#CCCCCC")), 0, 0);
        textView.setBackground(shapeDrawable2);
        final CommonDialog forceDialog = DialogFactory.getInstance().createCustomDialog(
                context,
                rootView,
                new OnDialogItemClickListener() {
                    @Override
                    public boolean onItemClick(CommonDialog dialog, View v, int position) {
                        trackDialogClose(context, shareMeta, shareType);
                        return false;
                    }
                }
        );
        View pasteButton = rootView.findViewById(com.quanoto.R.id.paste_button);
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackCopyClick(context, shareMeta, shareType);
                logButtonClick(context, shareType == 1 ? "去朋友圈粘贴给好友" : "去微信粘贴给好友");
                // This only schedules the launch: dismiss and the broadcast below run right away,
                // and WeChat opens about a second later.
                scheduleOpenWeChat();
                forceDialog.dismiss();
                sendShareResultBroadcast(context, null, true);
            }
        });
        ShapeDrawable2 drawable2 = new ShapeDrawable2();
        drawable2.setColor(Color.parseColor("#5BB63A"));
        drawable2.setCornerRadius(DensityUtils.scaleInt(50));
        pasteButton.setBackground(drawable2);
        View closeIcon = rootView.findViewById(com.quanoto.R.id.close_icon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logButtonClick(context, "关闭");
                forceDialog.dismiss();
                sendShareResultBroadcast(context, null, false);
            }
        });
        forceDialog.show();
    }

    /**
     * The text goes into ShareManager2.shareLandingUrl before the service lookup, so that field is
     * set even when no clipboard service is available. The clip label is empty.
     */
    public static void copyToClipboard(String kouLing) {
        ShareManager2.shareLandingUrl = kouLing;
        ClipboardManager clipboardManager = (ClipboardManager) AppContextHolder.application.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return;
        }
        ClipData clipData = ClipData.newPlainText("", kouLing);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * Shows a toast instead when WeChat is not installed; any Throwable from the SDK is only
     * logged.
     */
    public static void openWeChat() {
        try {
            IWXAPI iwxapi = createWxApi();
            if (!iwxapi.isWXAppInstalled()) {
                ToastUtils.showTextToast("抱歉，您尚未安装微信客户端");
            } else {
                iwxapi.openWXApp();
            }
        } catch (Throwable throwable) {
            ErrorReporter.printIfDebug(throwable);
        }
    }

    /**
     * Starts QQ's launch intent. Any Throwable, including one caused by the app being absent,
     * shows the not-installed toast and is logged.
     */
    public static void openQq(Context context) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            // 不是把activity当作context调用 startActivity，加NEW_TASK
            if (!(context instanceof Activity)) {
                StrictModeHelper.addNewTaskFlag(intent);
            }
            context.startActivity(intent);
        } catch (Throwable throwable) {
            ToastUtils.showTextToast("抱歉，您尚未安装QQ客户端");
            ErrorReporter.printIfDebug(throwable);
        }
    }

    /**
     * page_id is share.ShareHelper.buildShareUrl applied to the target's link url, looked up with
     * getShareData's fallback to key 0. A null meta still tracks, with a null link and scm. Copy
     * and close are click actions carrying share_type wechat or qq.
     */
    public static void trackCopyClick(Context context, ShareMeta shareMeta, int shareType) {
        ShareMeta.BaseShareData shareData = getShareData(shareType, shareMeta);
        String shareUrl = share.ShareHelper.buildShareUrl(shareType, shareData == null ? null : shareData.linkUrl);

        TrackHelper.trackAction(context, new UTClickAction().startBuild()
                .buildCurrentPage("随便填一个，为了不让覆盖page_id的值")
                .buildUTBlock("downgrade_kouling_popup")
                .builderUTPosition("copy")
                .buildUTScm(shareMeta == null ? null : shareMeta.getExtraStringParams("utScm"))
                .buildUTKey("page_id", shareUrl)
                .buildUTKey("share_type", isWeChatShare(shareType) ? "wechat" : "qq")
                .commit());
    }

    /**
     * The show event uses the same downgrade_kouling_popup block as copy and close, but is logged
     * as a response action with no share_type.
     */
    public static void trackDialogShow(Context context, ShareMeta shareMeta, int shareType) {
        ShareMeta.BaseShareData shareData = getShareData(shareType, shareMeta);
        String shareUrl = share.ShareHelper.buildShareUrl(shareType, shareData == null ? null : shareData.linkUrl);
        TrackHelper.trackAction(context, new UTResponseAction().startBuild()
                .buildCurrentPage("随便填一个，为了不让覆盖page_id的值")
                .buildUTBlock("downgrade_kouling_popup")
                .builderUTPosition("show")
                .buildUTScm(shareMeta == null ? null : shareMeta.getExtraStringParams("utScm"))
                .buildUTKey("page_id", shareUrl)
                .commit());
    }

    /**
     * Fired only from the dialog's item listener; the close icon does not call it.
     */
    public static void trackDialogClose(Context context, ShareMeta shareMeta, int shareType) {
        ShareMeta.BaseShareData shareData = getShareData(shareType, shareMeta);
        String shareUrl = share.ShareHelper.buildShareUrl(shareType, shareData == null ? null : shareData.linkUrl);
        TrackHelper.trackAction(context, new UTClickAction().startBuild()
                .buildCurrentPage("随便填一个，为了不让覆盖page_id的值")
                .buildUTBlock("downgrade_kouling_popup")
                .builderUTPosition("close")
                .buildUTScm(shareMeta == null ? null : shareMeta.getExtraStringParams("utScm"))
                .buildUTKey("page_id", shareUrl)
                .buildUTKey("share_type", isWeChatShare(shareType) ? "wechat" : "qq")
                .commit());
    }

    /**
     * Delays the launch by 1000 ms through TaskExecutor, so callers return before WeChat opens.
     */
    public static void scheduleOpenWeChat() {
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ShareHelper.openWeChat();
            }
        }, 1000L);
    }

    /**
     * Uses block downgrade_kouling rather than the popup block, with position save_album.
     * saveImageInternal fires it on both the existing-file path and the fresh-copy path.
     */
    public static void trackAlbumSave(Context context, ShareMeta shareMeta, int shareType) {
        ShareMeta.BaseShareData shareData = getShareData(shareType, shareMeta);
        String shareUrl = share.ShareHelper.buildShareUrl(shareType, shareData == null ? null : shareData.linkUrl);

        TrackHelper.trackAction(context, new UTResponseAction().startBuild()
                .buildCurrentPage("随便填一个，为了不让覆盖page_id的值")
                .buildUTBlock("downgrade_kouling")
                .builderUTPosition("save_album")
                .buildUTScm(shareMeta == null ? null : shareMeta.getExtraStringParams("utScm"))
                .buildUTKey("page_id", shareUrl)
                .commit());
    }

    /**
     * WeChat launch for the album flow, with the same one-second delay.
     */
    public static void openWeChatAfterSave() {
        scheduleOpenWeChat();
    }

    /**
     * Asks the media scanner to index the saved file so gallery apps can list it. A null or empty
     * path does nothing, and failures are only logged.
     */
    public static void notifyMediaScan(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            File file = new File(result);
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(file));
            AppContextHolder.application.getApplicationContext().sendBroadcast(scanIntent);
        } catch (Throwable tr) {
            ErrorReporter.printIfDebug(tr);
        }
    }

    /**
     * An empty path does nothing. If storage permission is granted the save runs now; otherwise
     * the request goes through the current activity, and its callback continues the save.
     */
    public static void saveImageToAlbum(String image, int shareType) {
        if (TextUtils.isEmpty(image)) {
            return;
        }
        if (PermissionUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveImageInternal(image, shareType);
            return;
        } else {
            PermissionManager.requestPermissions(ActivityStack.getCurrentActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, (context, permissions) -> {
                saveImageAfterPermission(image, shareType, context, permissions);
            });
        }
    }

    /**
     * Ignores context and permissions and always calls saveImageInternal.
     */
    public static void saveImageAfterPermission(String image, int shareType, Context context, String[] permissions) {
        ShareHelper.saveImageInternal(image, shareType);
    }

    /**
     * Does nothing unless image names an existing regular file. The target is a file under a fixed
     * subfolder of the public pictures directory, named "share" plus the source name plus ".png",
     * so abc.jpg gives shareabc.jpg.png.
     */
    public static void saveImageInternal(String image, int shareType) {
        File imageFile = new File(image);
        if (imageFile.exists() && !imageFile.isDirectory()) {
            String imgName = imageFile.getName();
            File shareImgDir = new File(StorageUtils2.getPublicPicturesDir(), "quanoto" + File.separator + "share" + imgName + ".png");
            // An earlier copy is reused: tracking, toast and app launch run with no new copy and
            // no media scan. Tracking uses the meta held by ShareManager. QQ opens at once, while
            // WeChat waits a second.
            if (shareImgDir.exists()) {
                ShareHelper.trackAlbumSave(AppContextHolder.application, ShareManager.getInstance().getShareMeta(), shareType);
                ToastUtils.showTextToast("分享图片已保存相册，快去分享吧~");
                if (ShareHelper.isWeChatShare(shareType)) {
                    ShareHelper.scheduleOpenWeChat();

                } else {
                    ShareHelper.openQq(AppContextHolder.application);
                }
                return;
            }
            // The copy runs through TaskExecutor's submit, and onResult then tracks, shows the
            // toast, requests the media scan and opens the app.
            TaskExecutor.getInstance().submit(new AsyncCallback<String>() {
                @Override
                public String doInBackground() {
                    try {
                        FileUtils2.copyFile(image, shareImgDir.getAbsolutePath());
                        // The result is null when the copy throws, and notifyMediaScan skips a
                        // null path.
                        return shareImgDir.getAbsolutePath();
                    } catch (Throwable tr) {
                        ErrorReporter.printIfDebug(tr);
                    }
                    return null;
                }

                @Override
                public void onResult(String result) {
                    ShareHelper.trackAlbumSave(AppContextHolder.application, ShareManager.getInstance().getShareMeta(), shareType);
                    ToastUtils.showTextToast("分享图片已保存相册，快去分享吧~");
                    ShareHelper.notifyMediaScan(result);
                    if (ShareHelper.isWeChatShare(shareType)) {
                        ShareHelper.openWeChatAfterSave();
                    } else {
                        ShareHelper.openQq(AppContextHolder.application);
                    }
                }
            });
        }
    }

    /**
     * POSTs the body from buildKouLingParams, which is null when meta or data is null, to the
     * watchword path on the default host. The parser returns null for an empty body instead of
     * failing. Errors reach onFail with code and message, and a null callback drops the result.
     */
    public static void requestWatchword(ShareMeta shareMeta, ShareMeta.BaseShareData shareData, int shareTarget, CallbackHolder.Callback2<ShareCommandCode> callback) {
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        RequestBuilder<ShareCommandCode> requestBuilder = new RequestBuilder<>();
        requestBuilder.setBody(buildKouLingParams(shareMeta, shareData, shareTarget));
        requestBuilder.setPath("/gw/market/watchword/getWatchWord4App");
        requestBuilder.setHost(ApiHosts.getDefaultHost());
        requestBuilder.setParser(new JsonResponseParser<ShareCommandCode>() {

            @Override
            public ShareCommandCode onSimpleParse(String src) throws Exception {
                if (TextUtils.isEmpty(src)) {
                    return null;
                }
                return TimedJson.parseBean(src, ShareCommandCode.class);
            }
        });

        requestBuilder.setCallback(new QuanotoRequestEngine.ResponseCallback<ShareCommandCode>() {

            @Override
            public void onSuccess2(ShareCommandCode result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int responseCode, String responseMsg, Object extra) {
                if (callback != null) {
                    callback.onFail(responseCode, responseMsg);
                }
            }
        });

        requestEngine.post(requestBuilder);
    }

    /**
     * Builds {param: {customContent, koulingBusinessName, koulingTemplate}}. The two option fields
     * appear only when findShareOption matches shareTarget in the meta's own options. Null data or
     * meta gives null.
     */
    public static Object buildKouLingParams(ShareMeta shareMeta, ShareMeta.BaseShareData shareData, int shareTarget) {
        if (shareData == null || shareMeta == null) {
            return null;
        }
        ShareMeta.ShareOption shareOption = findShareOption(shareMeta, shareTarget);
        Map<String, Object> customContent = new HashMap<>();
        String scmInfo = shareMeta.getExtraStringParams("kouLingScmInfo");
        String utScm = shareMeta.getExtraStringParams("utScm");
        // scmInfo and utScm are added only when non-null, so empty strings are still included.
        if (scmInfo != null) {
            customContent.put("scmInfo", scmInfo);
        }
        if (utScm != null) {
            customContent.put("utScm", utScm);
        }
        customContent.put("headText", "已识别口令码");
        customContent.put("rightBtnText", "去看看");
        customContent.put("leftBtnText", "");
        // mainText prefers the mini program title and falls back to title.
        String title = !TextUtils.isEmpty(shareData.wxMiniProgramTitle) ? shareData.wxMiniProgramTitle : shareData.title;
        customContent.put("mainText", !TextUtils.isEmpty(title) ? title : shareData.title);
        customContent.put("url", shareData.linkUrl);
        // mainSubText prefers friendDesc over desc.
        if (!TextUtils.isEmpty(shareData.friendDesc)) {
            customContent.put("mainSubText", shareData.friendDesc);
        } else {
            customContent.put("mainSubText", shareData.desc);
        }
        // WeiXinShareData contributes only its mini program logo, never logoUrl; an empty logo
        // leaves mainPicUrl unset, so the default below applies.
        if (shareData instanceof WeiXinShareData) {
            WeiXinShareData weiXinShareData = (WeiXinShareData) shareData;
            if (!TextUtils.isEmpty(weiXinShareData.shareLogoWXMiniProgram)) {
                customContent.put("mainPicUrl", weiXinShareData.shareLogoWXMiniProgram);
            }
        } else {
            customContent.put("mainPicUrl", shareData.logoUrl);
        }

        // A missing or empty picture falls back to a fixed default image.
        if (TextUtils.isEmpty((String) customContent.get("mainPicUrl"))) {
            customContent.put("mainPicUrl", "https://images.example/20191016cae2dfa698544d568c0e6100e3c5a9b6.jpg");
        }

        Map<String, Object> param = new HashMap<>();
        param.put("customContent", customContent);
        if (shareOption != null) {
            param.put("koulingBusinessName", shareOption.koulingBusinessName);
            param.put("koulingTemplate", shareOption.koulingTemplate);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("param", param);
        return params;
    }

    /**
     * Scans in order and returns the first option whose target matches. A null list or no match
     * gives null. Only the meta's options are searched, not the bridge's.
     */
    public static ShareMeta.ShareOption findShareOption(ShareMeta shareMeta, int shareTarget) {
        if (shareMeta == null || shareMeta.options == null) {
            return null;
        }
        List<ShareMeta.ShareOption> options = shareMeta.options;
        ShareMeta.ShareOption shareOption = null;
        for (int i = 0; i < options.size(); i++) {
            ShareMeta.ShareOption display = options.get(i);
            if (display.target == shareTarget) {
                shareOption = display;
                break;
            }

        }
        return shareOption;
    }
}
