/*
 * Binds an image or video message's thumbnail into a chat item and shows its transfer state. The
 * bind step picks the attachment's thumbnail path first, then a thumbnail the subclass derives
 * from the source file, and otherwise shows a loading placeholder and may start a download.
 * refreshStatus then sets the alert button, progress label and container background. The display
 * size comes from subclass-supplied bounds, scaled between two screen-width fractions. Subclasses
 * provide the bounds, extra layout changes and source-to-thumbnail conversion.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.basesdk.utils.string.StringUtil;
import app.util.DensityUtils;
import com.qiyukf.nim.uikit.common.ui.imageview.MsgThumbImageView;
import com.qiyukf.nimlib.sdk.msg.attachment.VideoAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.util.media.ImageUtil;
import com.quanoto.R;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.attachment.FileAttachment;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase{

    protected MsgThumbImageView thumbnail;
    protected TextView progressLabel;
    protected ImageView cover;

    static {
        ReportUtil.addClassCallTime(1841553342);
    }

    @Override
    protected void inflateContentView() {
        thumbnail = (MsgThumbImageView) findViewById(R.id.message_item_thumb_thumbnail);
        progressLabel = (TextView) findViewById(R.id.message_item_thumb_progress_text);
        cover = (ImageView) findViewById(R.id.message_item_thumb_cover);

        // Turns off hardware acceleration for the thumbnail view only.
        ViewCompat.setLayerType(thumbnail, View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void bindContentView() {
        FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
        String path = fileAttachment.getPath();
        String thumbPath = fileAttachment.getThumbPath();

        if (!TextUtils.isEmpty(thumbPath)) {
            loadThumbnailImage(thumbPath);
        } else if (!TextUtils.isEmpty(path)) {
            loadThumbnailImage(thumbFromSourceFile(path));
        } else {
            // need download
            loadThumbnailImage(null);
            // A download starts only from the transferred or def states, so a failed or
            // in-progress attachment is not requested again here.
            if (message.getAttachStatus() == AttachStatusEnum.transferred || message.getAttachStatus() == AttachStatusEnum.def) {
                downloadAttachment();
            }
        }

        // Runs after the image load, so status views reflect the message even when only the
        // placeholder is shown.
        refreshStatus();
    }

    private int coverBg() {
        return isReceivedMessage() ? R.drawable.ysf_message_image_cover_left_selector
                : R.drawable.ysf_message_image_cover_right_selector;
    }

    private void refreshStatus() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        // Alert visibility is changed only when no local file exists; otherwise it keeps whatever
        // state it already had.
        if (TextUtils.isEmpty(attachment.getPath()) && TextUtils.isEmpty(attachment.getThumbPath())) {
            if (message.getAttachStatus() == AttachStatusEnum.fail || message.getStatus() == MsgStatusEnum.fail) {
                alertButton.setVisibility(View.VISIBLE);
            } else {
                alertButton.setVisibility(View.GONE);
            }
        }

        // Only the label is hidden in the else branch; the progress bar's visibility is left to
        // other code.
        if (message.getStatus() == MsgStatusEnum.sending || message.getAttachStatus() == AttachStatusEnum.transferring) {
            progressBar.setVisibility(View.VISIBLE);
            progressLabel.setVisibility(View.VISIBLE);
            // The adapter's stored progress for this message is formatted as a percentage string.
            progressLabel.setText(StringUtil.getPercentString(getAdapter().getProgress(message)));
        } else {
            progressLabel.setVisibility(View.GONE);
        }

        if (contentContainer != null) {
            contentContainer.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
    }

    private void loadThumbnailImage(String path) {
        ImageUtil.ImageSize stdSz = getThumbSize();
        // The thumbnail is sized before the subclass hook and before loading, so every branch
        // below renders at the same size.
        setLayoutParams(stdSz.width, stdSz.height, thumbnail);

        setLayoutParamer(stdSz);

        if (path != null) {

            if (message.getAttachment() instanceof VideoAttachment) {
                // decodeFile yields null for an unreadable file, and that null is still passed on.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                thumbnail.loadAsBitmap(bitmap, stdSz.width, stdSz.height, maskBg());
            } else {
                // 显示原图
                thumbnail.loadAsPath(path, stdSz.width, stdSz.height, maskBg());
            }
        } else {
            thumbnail.loadAsResource(getDefaultImage(), stdSz.width, stdSz.height, maskBg());
        }

    }

    /**
     * Lets subclasses size sibling views to the computed thumbnail size.
     */
    protected abstract void setLayoutParamer(ImageUtil.ImageSize stdSz);

    private ImageUtil.ImageSize getThumbSize() {
        ImageUtil.ImageSize size = null;
        int[] bounds = getBounds();
        // Index 0 is read as width and index 1 as height; a null array or a non-positive side
        // gives a square fallback.
        if (bounds != null && bounds[0] > 0 && bounds[1] > 0) {
            int width = bounds[0];
            int height = bounds[1];
            size = ImageUtil.getThumbnailDisplaySize(width, height, getImageMaxEdge(), getImageMinEdge());
        } else {
            // On a 1080-pixel-wide screen, max is 556 and min is 256, so the square edge is 406.
            int edge = (getImageMaxEdge() + getImageMinEdge()) / 2;
            size = new ImageUtil.ImageSize(edge, edge);
        }

        return size;
    }

    /**
     * Return the source image's width and height, or null when unknown.
     */
    protected abstract int[] getBounds();

    private int maskBg() {
        return isReceivedMessage() ? R.drawable.customer_base_msg_bg_left : R.drawable.customer_base_msg_bg_right;
    }

    private int getDefaultImage() {
        return R.drawable.ysf_image_placeholder_loading;
    }

    public static int getImageMaxEdge() {
        // Truncated to int, for example 0.515625 × 1080 = 556.875, which becomes 556.
        return (int) (0.515625 * DensityUtils.getScreenWidth());
    }

    public static int getImageMinEdge() {
        return (int) (0.2375 * DensityUtils.getScreenWidth());
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    /**
     * Must return a thumbnail path for the local file; a null result makes loadThumbnailImage show
     * the placeholder.
     */
    protected abstract String thumbFromSourceFile(String path);
}
