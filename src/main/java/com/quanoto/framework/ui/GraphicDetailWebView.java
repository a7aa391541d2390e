package com.quanoto.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanoto.framework.ui.graphic.IGraphicDetailFragmentListener;
import com.quanoto.spring.model.goods.GoodsDetail;

/**
 * The spring goods-detail page's graphic detail: a web view that tells its listener whether a
 * move is a pull down at the top of the page (the outer container may scroll back) or a scroll of
 * the page itself, and that loads a detail page and says when it finished.
 */
public class GraphicDetailWebView extends WebView {

    /** The page that hosts the graphic detail. */
    public interface Listener extends IGraphicDetailFragmentListener {
    }

    /** Hears the end of a detail page load. */
    public interface LoadCallback {
        void onPageLoaded();
    }

    private IGraphicDetailFragmentListener listener;
    private int lastY;

    public GraphicDetailWebView(Context context) {
        super(context);
    }

    public GraphicDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIGraphicDetailFragmentListener(IGraphicDetailFragmentListener listener) {
        this.listener = listener;
    }

    /** Loads the detail page of the goods at url; the callback hears when it finished. */
    public void loadDetail(String url, GoodsDetail goodsDetail, final LoadCallback callback) {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loadedUrl) {
                super.onPageFinished(view, loadedUrl);
                if (callback != null) {
                    callback.onPageLoaded();
                }
            }
        });
        loadUrl(url);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int scrollY = getScrollY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) ev.getRawY();
                int delta = currentY - lastY;
                lastY = currentY;
                if (listener != null) {
                    if (scrollY == 0 && delta > 0) {
                        listener.enableScrollFlags();
                    } else {
                        listener.disableScrollFlags();
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
