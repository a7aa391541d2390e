/*
 * Builds a widget node that shows a Lottie animation in a KLLottieView. Loop, auto-play, loop
 * delay and the animation source arrive as int, long and string attributes, and onClone copies
 * them between nodes. onRenderView applies them all to the view each time it renders.
 */
package app.solvilio;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.modules.anim.KLLottieView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class LottieWidget extends DXWidgetNode {

    /**
     * The two int flags are negated: zero, the default, means looping and auto-play are on.
     */
    public long loopDelay;
    public int noLoop;
    public int noAutoPlay;
    /**
     * 资源路径
     */
    public String assetName;
    /**
     * 下载地址
     */
    public String animationUrl;

    public static class LottieWidgetBuilder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object userContext) {
            return new LottieWidget();
        }
    }

    @Override
    public DXWidgetNode build(Object userContext) {
        return new LottieWidget();
    }

    @Override
    public View onCreateView(Context context) {
        return new KLLottieView(context);
    }

    @Override
    public void onRenderView(Context context, View view) {
        if(view instanceof KLLottieView){
            KLLottieView lottieView = (KLLottieView)view;
            // Any nonzero noLoop or noAutoPlay value turns that feature off.
            lottieView.loop(noLoop == 0);
            lottieView.setAutoPlay(noAutoPlay == 0);
            // A non-empty URL wins over the asset name; with both empty no source is set and the
            // view keeps whatever it had.
            if(!TextUtils.isEmpty(animationUrl)){
                lottieView.setAnimationFromUrl(animationUrl);
            }else if(!TextUtils.isEmpty(assetName)){
                lottieView.setAnimationFromAsset(assetName);
            }
            // Loop delay is applied on every render, whichever source was set.
            lottieView.setLoopDelay(loopDelay);
        }
    }

    @Override
    public void onSetIntAttribute(long key, int value) {
        // Attribute keys map to fields one to one; unmatched keys reach the superclass handler.
        if(key == 35880685214L){
            noLoop = value;
        }else if(key == 1174195036188518487L){
            noAutoPlay = value;
        }else{
            super.onSetIntAttribute(key, value);
        }
    }

    @Override
    public void onSetLongAttribute(long key, long value) {
        if(key == 2086520474351788978L){
            loopDelay = value;
        }else{
            super.onSetLongAttribute(key, value);
        }
    }

    @Override
    public void onSetStringAttribute(long key, String value) {
        if(key == 2901585339717750454L){
            assetName = value;
        }else if(key == 528128262L){
            animationUrl = value;
        }else{
            super.onSetStringAttribute(key, value);
        }
    }

    // 绑定Event的DinamicX事件类型与回调
    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClone(DXWidgetNode node, boolean recursive) {
        // Only another LottieWidget is copied; anything else leaves this node untouched.
        if(node == null || !(node instanceof LottieWidget)) return;
        super.onClone(node, recursive);
        LottieWidget lot = (LottieWidget)node;
        assetName = lot.assetName;
        noAutoPlay = lot.noAutoPlay;
        noLoop = lot.noLoop;
        loopDelay = lot.loopDelay;
        animationUrl = lot.animationUrl;
    }
}
