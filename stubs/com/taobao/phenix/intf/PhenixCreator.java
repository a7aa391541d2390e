// Stand-in for the Phenix image-loading SDK of Taobao (com.taobao.phenix). Local images (file,
// asset, resource) are decoded with BitmapFactory off the main thread; network images are not
// fetched in this build and end with a failure event.
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.loader.LocalSchemeHandler;
import com.taobao.phenix.request.SchemeInfo;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes on one shared background thread, shrinks the bitmap to fit limitSize, runs the
 * processors in order, then on the main thread calls the success listener with a new
 * BitmapDrawable or the failure listener with NOT_AVAILABLE. Unlike the SDK it fetches no network
 * urls, so a url with no registered handler and no file, asset, res or "/" prefix always ends in
 * failure; the arguments of asThumbnail, forceAnimationToBeStatic and releasableDrawable are
 * ignored.
 */
public class PhenixCreator {

    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Phenix phenix;
    private final String url;
    private IPhenixListener<SuccPhenixEvent> succListener;
    private IPhenixListener<FailPhenixEvent> failListener;
    private BitmapProcessor[] processors;
    private int placeholderResId;
    private int maxWidth;
    private int maxHeight;

    PhenixCreator(Phenix phenix, String url) {
        this.phenix = phenix;
        this.url = url;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        this.succListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        this.failListener = listener;
        return this;
    }

    public PhenixCreator placeholder(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    public PhenixCreator limitSize(View view, int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        return this;
    }

    public PhenixCreator asThumbnail(int kind, boolean local) {
        return this;
    }

    public PhenixCreator forceAnimationToBeStatic(boolean staticOnly) {
        return this;
    }

    public PhenixCreator releasableDrawable(boolean releasable) {
        return this;
    }

    public PhenixCreator bitmapProcessors(BitmapProcessor... processors) {
        this.processors = processors;
        return this;
    }

    public PhenixTicket into(ImageView imageView) {
        return into(imageView, 0, 0);
    }

    public PhenixTicket into(ImageView imageView, int width, int height) {
        if (imageView != null && placeholderResId != 0) {
            imageView.setImageResource(placeholderResId);
        }
        final WeakReference<ImageView> ref = new WeakReference<>(imageView);
        final IPhenixListener<SuccPhenixEvent> outer = succListener;
        succListener = new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (outer != null && outer.onHappen(event)) {
                    return true;
                }
                ImageView iv = ref.get();
                if (iv != null && event.getDrawable() != null) {
                    iv.setImageDrawable(event.getDrawable());
                }
                return true;
            }
        };
        return fetch();
    }

    public PhenixTicket fetch() {
        final PhenixTicket ticket = new PhenixTicket();
        DECODER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        ticket.setDone();
                        // Cancelling only stops delivery here; the decode has already run.
                        if (ticket.isCancelled()) {
                            return;
                        }
                        Context ctx = phenix.applicationContext();
                        if (bitmap != null && ctx != null) {
                            if (succListener != null) {
                                succListener.onHappen(new SuccPhenixEvent(url,
                                        new BitmapDrawable(ctx.getResources(), bitmap), false));
                            }
                        } else if (failListener != null) {
                            failListener.onHappen(new FailPhenixEvent(url, FailPhenixEvent.NOT_AVAILABLE));
                        }
                    }
                });
            }
        });
        return ticket;
    }

    private Bitmap decode() {
        Context ctx = phenix.applicationContext();
        if (url == null || ctx == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            LocalSchemeHandler handler = phenix.findLocalSchemeHandler(url);
            if (handler != null) {
                ResponseData response = handler.handleScheme(url);
                bitmap = BitmapFactory.decodeByteArray(response.data, response.offset, response.length);
            } else if (url.startsWith(SchemeInfo.FILE)) {
                bitmap = BitmapFactory.decodeFile(url.substring(SchemeInfo.FILE.length()));
            } else if (url.startsWith("/")) {
                bitmap = BitmapFactory.decodeFile(url);
            } else if (url.startsWith(SchemeInfo.ASSET)) {
                InputStream in = ctx.getAssets().open(url.substring(SchemeInfo.ASSET.length()));
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } else if (url.startsWith(SchemeInfo.RES)) {
                bitmap = BitmapFactory.decodeResource(ctx.getResources(),
                        Integer.parseInt(url.substring(SchemeInfo.RES.length())));
            }
        } catch (Exception e) {
            return null;
        }
        if (bitmap != null && maxWidth > 0 && maxHeight > 0
                && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
            float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        if (bitmap != null && processors != null) {
            for (BitmapProcessor p : processors) {
                if (p != null) {
                    Bitmap next = p.process(url, null, bitmap);
                    if (next != null) {
                        bitmap = next;
                    }
                }
            }
        }
        return bitmap;
    }
}
