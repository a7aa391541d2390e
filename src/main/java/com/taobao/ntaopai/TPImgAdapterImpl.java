/*
 * Implements the image adapter on the Phenix loader: URLs, resource ids and file paths become
 * Phenix requests, handed either to a TUrlImageView or bound to a plain ImageView. ImageOptions
 * are translated two ways: toPhenixCreator sets per-request settings (EXIF rotation, thumbnail,
 * size limit, placeholder), while toPhenixOptions builds view-level processors for TUrlImageView.
 * For plain ImageViews the running request's PhenixTicket is kept in the view tag, so the next
 * load on that view cancels it first.
 */
package com.taobao.ntaopai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.common.ITPImageAdapter;
import com.taobao.taopai.common.Options;
import com.taobao.taopai.embed.phenix.ThumbnailHandler;
import com.taobao.taopai.reactive.android.PhenixJob;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.Objects;

import io.reactivex.Single;

public class TPImgAdapterImpl implements ITPImageAdapter {
    /**
     * Shared processor added to every toPhenixCreator request: it rotates the decoded bitmap by
     * the angle read from the EXIF data at path, and returns the input unchanged when the angle is
     * 0, reading fails, or the copy runs out of memory.
     */
    static final BitmapProcessor ROTATOR = new BitmapProcessor() {
        @Override
        public Bitmap process(String path, BitmapSupplier bitmapSupplier, Bitmap bitmap) {
            int orientation;
            try {
                orientation = Utils.readExifInterface(path);
                if (0 == orientation) {
                    return bitmap;
                }
            } catch (Throwable t) {
                return bitmap;
            }
            try {
                Matrix matrix = new Matrix();
                matrix.reset();
                // The EXIF value is used as degrees; createBitmap with filter true returns a
                // rotated copy, so 90 swaps width and height.
                matrix.setRotate(orientation);
                Bitmap bmp = Bitmap.createBitmap(bitmap,
                        0,
                        0,
                        bitmap.getWidth(),
                        bitmap.getHeight(),
                        matrix,
                        true);
                return bmp;
            } catch (OutOfMemoryError oe) {
                oe.printStackTrace();
                return bitmap;
            }
        }

        @Override
        public String getId() {
            return "rotate";
        }
    };

    private final Phenix phenix = Phenix.instance();

    /**
     * Each construction registers another ThumbnailHandler on the shared Phenix object, built with
     * Phenix's application context.
     */
    public TPImgAdapterImpl() {
        Context context = phenix.applicationContext();
        phenix.registerLocalSchemeHandler(new ThumbnailHandler(context));
    }

    private PhenixCreator toPhenixCreator(String url, View view, ImageOptions options) {
        final PhenixCreator phenixCreator = Phenix.instance().load(url);
        // 控制图片方向
        phenixCreator.bitmapProcessors(ROTATOR);

        // With null options, only the rotation processor is applied.
        if (null == options) {
            return phenixCreator;
        }

        if (options.thumbnail) {
            phenixCreator.asThumbnail(1, true);
        }

        // A size limit is set only when both bounds are positive; 300 by 0 sets none here.
        if (options.maxWidth > 0 && options.maxHeight > 0) {
            phenixCreator.limitSize(view, options.maxWidth, options.maxHeight);
        }

        if (options.placeholderResId != 0) {
            phenixCreator.placeholder(options.placeholderResId);
        }

        return phenixCreator;
    }

    private PhenixOptions toPhenixOptions(ImageOptions options) {
        if (null == options) {
            return null;
        }

        final PhenixOptions phenixOptions = new PhenixOptions();
        // A positive border radius wins over cropCircle; with both set, only the corners are
        // rounded.
        if (options.borderRadius > 0) {
            phenixOptions.bitmapProcessors(new RoundedCornersBitmapProcessor(options.borderRadius, 0));
        } else if (options.cropCircle) {
            phenixOptions.bitmapProcessors(new CropCircleBitmapProcessor());
        }
        phenixOptions.scaleFromLarge(options.autoScale);

        if (options.thumbnail) {
            phenixOptions.asThumbnail(1, true);
        }

        return phenixOptions;
    }

    @Override
    public Single<BitmapDrawable> getImageBitmap(String url, ImageOptions options) {
        // The request is built and fetched inside create, so nothing loads until subscription and
        // each subscriber starts its own fetch; no view is passed, so limitSize receives null.
        return Single.<SuccPhenixEvent>create(emitter-> {
            final PhenixCreator phenixCreator = toPhenixCreator(url, null, options);
            // Animated sources are asked for a static frame, since the result is mapped to a
            // BitmapDrawable.
            phenixCreator.forceAnimationToBeStatic(true);
            new PhenixJob(emitter).fetch(phenixCreator);
        }).map(SuccPhenixEvent::getDrawable);
    }

    @Override
    public void setImage(String url, ImageView imageView) {
        if (imageView instanceof TUrlImageView) {
            final TUrlImageView urlImageView = (TUrlImageView) imageView;
            // Skips setImageUrl when the view already holds this URL, avoiding a reload;
            // Objects.equals also treats two nulls as equal.
            if (!Objects.equals(urlImageView.getImageUrl(), url)) {
                urlImageView.setImageUrl(url);
            }
            return;
        }

        // Plain ImageViews get the loading placeholder and go through the ticket-tracking
        // overload.
        Options options = new Options();
        options.placeholderResId = R.drawable.imagestudio_bg_loading_diagram;
        setImage(url, imageView, options);
    }

    @Override
    public void setImageOptions(ImageView imageView, ImageOptions options) {
        // Only TUrlImageView holds Phenix options; other views are left untouched.
        if (imageView instanceof TUrlImageView) {
            final PhenixOptions phenixOptions = toPhenixOptions(options);
            final TUrlImageView urlImageView = (TUrlImageView) imageView;
            urlImageView.setPhenixOptions(phenixOptions);
        }
    }

    @Override
    public void setImageResource(ImageView imageView, int id) {
        // Resource ids are wrapped as Phenix URLs, so they follow the same path as remote images.
        setImage(SchemeInfo.wrapRes(id), imageView);
    }

    @Override
    public void setImage(String url, ImageView imageView, Options options) {
        // cancel last ticket
        if (imageView.getTag() instanceof PhenixTicket) {
            ((PhenixTicket)imageView.getTag()).cancel();
        }
        // set image
        PhenixCreator phenixCreator = phenix.load(url);
        // Both stay 0 unless options carry a decodeImageSize.
        int desWidth = 0, desHeight = 0;
        if (null != options) {
            if ( options.placeholderResId != 0) {
                phenixCreator.placeholder(options.placeholderResId);
            }
            Options.ImageSize sz = options.decodeImageSize;
            if (null != sz) {
                desWidth = sz.width;
                desHeight = sz.height;
            }
        }
        // Only 0 by 0 picks the unsized into; 200 by 0 still passes both values to the sized
        // overload.
        PhenixTicket ticket = (0 == desWidth && 0 == desHeight)
                ? phenixCreator.into(imageView)
                : phenixCreator.into(imageView, desWidth, desHeight);
        // Stored so the next setImage on this view can cancel this request first.
        imageView.setTag(ticket);
    }

    @Override
    public void setImage(ImageView imageView, String url, ImageOptions options) {
        if (imageView instanceof TUrlImageView) {
            final TUrlImageView urlImageView = (TUrlImageView) imageView;
            if (null != options) {
                // The placeholder id also serves as the error image; max sizes are applied only
                // when both are nonzero.
                urlImageView.setErrorImageResId(options.placeholderResId);
                urlImageView.setPlaceHoldImageResId(options.placeholderResId);
                if (0 != options.maxWidth && 0 != options.maxHeight) {
                    urlImageView.setMaxHeight(options.maxHeight);
                    urlImageView.setMaxWidth(options.maxWidth);
                }
            }
            urlImageView.setImageUrl(url, toPhenixOptions(options));
            return;
        }

        Object mTagObject = imageView.getTag();
        // Cancels the request from a previous call on this view before the new one starts.
        if (mTagObject instanceof PhenixTicket) {
            ((PhenixTicket) mTagObject).cancel();
        }

        PhenixCreator phenixCreator = toPhenixCreator(url, imageView, options);

        if (null != options) {
            if (0 != options.maxWidth);
        }

        if (null != options) {
            if (0 != options.maxHeight);
        }

        PhenixTicket ticket;
        if (null != options) {
            final int desWidth = options.maxWidth;
            final int desHeight = options.maxHeight;
            // Unlike the decodeImageSize path, one nonzero bound is enough: maxWidth 300 with
            // maxHeight 0 gives into(view, 300, 0), while toPhenixCreator skipped limitSize for
            // that pair.
            if (0 != desWidth || 0 != desHeight) {
                ticket = phenixCreator.into(imageView, desWidth, desHeight);
            } else {
                ticket = phenixCreator.into(imageView);
            }
        } else {
            ticket = phenixCreator.into(imageView);
        }

        imageView.setTag(ticket);
    }

    @Override
    public Uri getImageThumbnailUri(Context context, long id, int dimension) {
        return ThumbnailHandler.getImageThumbnailUri(id, dimension);
    }

    @Override
    public Uri getVideoThumbnailUri(Context context, long id, int dimension) {
        return ThumbnailHandler.getVideoThumbnailUri(id, dimension);
    }

    @Override
    public void setImagePath(ImageView imageView, String imagePath) {
        // File paths become file-scheme URLs and reuse the two-argument setImage, so plain views
        // get the default placeholder.
        setImage(SchemeInfo.wrapFile(imagePath), imageView);
    }
}
