/*
 * Builds a share card from an inflated layout that has a header image, a QR code, a grid of remote
 * images and a footer, then captures the scroll view as a bitmap and saves it as a JPEG. bind
 * fills the views and starts the downloads. Each finished download raises loadedCount, and the
 * card is saved once allLoaded is set and every counted image has arrived, by whichever of bind or
 * the last download gets there second. render skips bind and saves an already prepared scroll view
 * at once. Views from addExtraViews appear only if they are in place before saveCard captures,
 * which can happen inside bind.
 */
package app.share.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.share.ShareImgCardData;

import app.image2.ImageLoaderManager;
import app.qrcode2.QrCodeUtil;
import app.share.ShareFiles;
import app.util.BitmapUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.StringHelper;
import app.util2.ListUtils;

import java.util.List;

/**
 * 分享画卡构造器
 *
 */

public class ShareImageCardBuilder {

    /**
     * This is replaced by a provider's full view in addExtraViews.
     */
    public View rootView;

    /**
     * 整体scrollView，用来截取最终图
     */
    public ScrollView scrollView;

    /**
     * 显示图片的layout
     */
    public LinearLayout imageContainer;

    /**
     * 尾部layout
     */
    public LinearLayout footerContainer;

    /**
     * 头部图片
     */
    public ImageView headerImage;

    /**
     * 二维码
     */
    public ImageView qrImage;

    /**
     * 图片的宽
     */
    public int imageWidth = 320;
    /**
     * 图片的高
     */
    public int imageHeight = 320;

    /**
     * 分享数据
     */
    public ShareImgCardData cardData;

    /**
     * 已经加载好图片的个数
     */
    public int loadedCount;

    /**
     * 需要显示的图片个数
     */
    public int totalCount;

    /**
     * 图片视图是否已全部添加
     */
    public boolean allLoaded;

    /**
     * Receives the save result. bind and render overwrite it, and a failed tile download also
     * reports through it.
     */
    public ShareSaveCallback callback;

    /**
     * A null full view means the header and footer are used. A non-null full view replaces
     * rootView, and the header and footer are then ignored.
     */
    public interface ExtraViewProvider {

        View getHeaderView();

        View getFooterView();

        View getFullView();
    }

    public interface ShareSaveCallback {

        void onSaved(String path);

        void onSaveFailed();
    }

    public ShareImageCardBuilder(Context context) {
        initViews(context);
    }

    /**
     * The header goes to index 0 of the image container, above the images. The footer goes to
     * index 0 of the footer container. Each getter is called up to twice, so a provider must
     * return the same instance every time.
     */
    public void addExtraViews(ExtraViewProvider provider) {
        if (provider.getFullView() == null) {
            if (provider.getHeaderView() != null) {
                imageContainer.addView(provider.getHeaderView(), 0);
            }
            if (provider.getFooterView() != null) {
                footerContainer.addView(provider.getFooterView(), 0);
            }
        } else {
            rootView = provider.getFullView();
        }
    }

    /**
     * 绑定数据，包括数据展示和渲染（即把view转成图片保存到本地）
     */
    public void bind(Context context, ShareImgCardData cardData, ShareSaveCallback callback) {
        if (ObjectUtils.isEmpty(cardData)) {
            return ;
        }
        this.cardData = cardData;
        this.callback = callback;
        String qrUrl = cardData.getQrUrl();
        if (!StringHelper.isEmptyChars(qrUrl)) {
            // The QR code is generated at 210x210 and then compressed against a 100 * 1024 limit.
            qrImage.setImageBitmap(BitmapUtils.compressToLimit(QrCodeUtil.createQrCode(qrUrl, 210, 210), 100 * 1024));
        }
        // A header drawable of 0 means no resource, which keeps the layout's own header image.
        if (cardData.getHeaderDrawable() != 0) {
            headerImage.setImageDrawable(context.getResources().getDrawable(cardData.getHeaderDrawable()));
        }
        // 设定包含的图片大小，用于图片缩放
        if (cardData.getImageWidthPx() != 0) {
            imageWidth = cardData.getImageWidthPx();
        }
        if (cardData.getImageHeightPx() != 0) {
            imageHeight = cardData.getImageHeightPx();
        }
        List<String> imgs = cardData.getImgUrls();
        if (ListUtils.isEmptyCollection(imgs)) {
            //不含图片，直接绘制头尾
            saveCard(cardData.getImgName());
            return;
        }
        this.totalCount = imgs.size();
        if (totalCount == 1) {
            //直接展示一张大图
            QuanotoImageView imageView = createImageView(context,imgs.get(0),680);
            // Without a given width the tile stays 680 square. Otherwise the aspect ratio is kept
            // with integer division; for example, 400x600 px gives 600*680/400 = 1020, and a width
            // given without a height uses the default 320.
            int height = cardData.getImageWidthPx() == 0 ? 680 : imageHeight * 680 / imageWidth;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(680, height);
            layoutParams.topMargin = 30;
            imageView.setLayoutParams(layoutParams);
            imageContainer.addView(imageView);
            // allLoaded is set only after the tile is added, and the count check repeats the one
            // in the download callback. A download that finishes before this line therefore still
            // leads to exactly one save.
            allLoaded = true;
            if (loadedCount == totalCount) {
                saveCard(cardData.getImgName());
            }
        } else {
            if (totalCount % 2 == 1) {
                //此处是两列，数量为奇数时排除最后一张
                totalCount = totalCount - 1;
            }
            // For example, 5 urls make totalCount 4, giving rows (0,1) and (2,3). The fifth url is
            // never loaded or counted.
            for (int i = 0; i < totalCount; i = i + 2) {
                LinearLayout rowLayout = new LinearLayout(context);
                // 第一张图片
                QuanotoImageView leftImg = createImageView(context, imgs.get(i), 320);
                rowLayout.addView(leftImg);
                // 第二张图片
                QuanotoImageView rightImg = createImageView(context, imgs.get(i + 1), 320);
                rowLayout.addView(rightImg);
                imageContainer.addView(rowLayout);
            }
            allLoaded = true;
            if (loadedCount == totalCount) {
                //已经下载好所有的图片了，接下来立马绘制卡片
                saveCard(cardData.getImgName());
            }
        }
    }

    /**
     * 渲染成卡片
     */
    public final void saveCard(String imageName) {
        // An empty name gets a generated jpg file name, and that name, not a full path, is what
        // onSaved receives.
        if (StringHelper.isEmptyChars(imageName)) {
            imageName = ShareFiles.buildJpgFileName(null);
        }
        // Captures the whole scroll view, compresses it against a 2 * 1024 * 1024 limit, and
        // writes it to the advertise path built from the name.
        Bitmap screenshot = BitmapUtils.captureView(scrollView);
        Bitmap bitmap = BitmapUtils.compressToLimit(screenshot, 2 * 1024 * 1024);
        BitmapUtils.saveJpegToFile(bitmap, ShareFiles.getAdvertisePath(imageName));
        // With no images both counts are 0. So the image-less bind path, and render on a fresh
        // builder, report onSaved.
        if (loadedCount == totalCount) {
            if (callback != null) {
                callback.onSaved(imageName);
            }
        } else {
            if (callback != null) {
                callback.onSaveFailed();
            }
        }
    }

    /**
     * 渲染成卡片
     */
    public void render(ScrollView scrollView, String imageName, ShareSaveCallback callback) {
        this.scrollView = scrollView;
        this.callback = callback;
        saveCard(imageName);
    }

    /**
     * Makes a square tile of width x width with 10 px margins, cropped to fill. The download is
     * sized to the current imageWidth and imageHeight, so bind sets those before creating tiles.
     */
    public final QuanotoImageView createImageView(final Context context, String url, int width) {
        final QuanotoImageView imageView = new QuanotoImageView(context);
        LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(width, width);
        imageParam.setMargins(10, 10, 10, 10);
        imageView.setLayoutParams(imageParam);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderManager.loadResizedImageDefault(url, imageWidth, imageHeight, new ImageLoaderManager.ImageLoadCallback() {
            @Override
            public void onLoadFailed() {
                // A failed download reports failure but does not count toward loadedCount, so the
                // success-triggered save below cannot fire afterwards.
                if (callback != null) {
                    callback.onSaveFailed();
                }
            }
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                loadedCount++;
                //所有图片加载完成后绘制卡片
                if (allLoaded && (loadedCount == totalCount) && ObjectUtils.notEmpty(cardData)) {
                    saveCard(cardData.getImgName());
                }
            }
        });
        return imageView;
    }

    public final void initViews(Context context) {
        // Inflated without a parent. Every other method uses the views found here, which is why
        // the constructor runs this first.
        rootView = LayoutInflater.from(context).inflate(R.layout.share_image_card_builder, null);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view_2);
        imageContainer = (LinearLayout) rootView.findViewById(R.id.image_container_2);
        footerContainer = (LinearLayout) rootView.findViewById(R.id.footer_container);
        headerImage = (ImageView) rootView.findViewById(R.id.header_image);
        qrImage = (ImageView) rootView.findViewById(R.id.qr_image);
    }

}
