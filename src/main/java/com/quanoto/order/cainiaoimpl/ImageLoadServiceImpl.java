/*
 * Adapts the image-loading interface onto Phenix. One overload loads a URL straight into an
 * ImageView. The other fetches a bitmap and reports it through the callback from either the
 * success listener or the failure listener. GIF support does nothing: generateGifView returns null
 * and loadGifImage is empty, so callers must handle a null view.
 */
package com.quanoto.order.cainiaoimpl;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.taobao.cainiao.service.ImageLoadService;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class ImageLoadServiceImpl implements ImageLoadService {
    @Override
    public View generateGifView(Context context) {
        return null;
    }

    @Override
    public void loadGifImage(View gifView, String imageUrl) {

    }

    @Override
    public void loadImage(ImageView imageView, String imageUrl) {
        Phenix.instance().load(imageUrl).into(imageView);
    }

    @Override
    public void loadImage(String imageUrl, final ImageLoadCallback callback) {
        Phenix.instance()
                .load(imageUrl)
                .succListener(new IPhenixListener<SuccPhenixEvent>() {

                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        // A success event with no drawable, or one marked intermediate, is
                        // reported through onFailed, so the callback never receives a partial
                        // image.
                        if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()) {
                            Bitmap bitmap = succPhenixEvent.getDrawable().getBitmap();
                            callback.onCompleted(succPhenixEvent.getUrl(), bitmap);
                        } else {
                            callback.onFailed(new Exception("加载失败"));
                        }
                        return true;
                    }
                }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                // The event's result code is appended to the message so that different load
                // failures can be told apart.
                callback.onFailed(new Exception("加载失败，phenix fail " + "code is " + failPhenixEvent.getResultCode()));
                return true;
            }
        }).fetch();
    }
}
