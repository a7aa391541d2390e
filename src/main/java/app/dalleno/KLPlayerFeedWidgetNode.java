/*
 * DinamicX widget node that takes player settings as int and object attributes, copies them when
 * cloned, and pushes them onto a KLPlayerFeedView when rendered. onSetIntAttribute and
 * onSetObjAttribute store each value in its field by attribute id; getDefaultValueForIntAttr gives
 * the same defaults as the field initialisers; onRenderView hands the stored values to the view
 * through applyPlayerSettings.
 */
package app.dalleno;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dalleno.KLPlayerFeedView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * 视频播放Dinamic组件
 */
public class KLPlayerFeedWidgetNode extends DXWidgetNode {

    //移动网络下是否自动播放
    public int autoPlayOnTraffic = 0;

    //数据
    public JSONObject dataJson;

    //是否循环播放
    public int repeatPlay = 1;

    //是否静音
    public int isMute = 0;

    //声音设置
    public int mute = 1;

    //scale type
    public int scaleType = 2;

    // 扩展数据
    public JSONObject extraJson;

    //是否显示静音按钮
    public int showMuteIcon = 0;

    @Override
    public DXWidgetNode build(Object userContext) {
        // Returns a new, empty node with the field defaults rather than this instance.
        return new KLPlayerFeedWidgetNode();
    }

    @Override
    public int getDefaultValueForIntAttr(long attrId) {
        // Each id here is the one onSetIntAttribute uses for a field, and returns that field's
        // initial value: 0, 1, 0, 1, 2 and 0 in the order of the chain.
        if (attrId == -8770374005157260324L) {
            return 0;
        } else if (attrId == -2477131283964896289L) {
            return 1;
        } else if (attrId == 36169205049L) {
            return 0;
        } else if (attrId == 36176011951L) {
            return 1;
        } else if (attrId == 1015096712691932083L) {
            return 2;
        } else if (attrId == -3510165822846794255L) {
            return 0;
        } else {
            return super.getDefaultValueForIntAttr(attrId);
        }
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean deepClone) {
        // A null source or one of another type copies nothing, not even the base fields.
        if (dxWidgetNode != null && (dxWidgetNode instanceof KLPlayerFeedWidgetNode)) {
            super.onClone(dxWidgetNode, deepClone);
            KLPlayerFeedWidgetNode klPlayerFeedWidgetNode = (KLPlayerFeedWidgetNode) dxWidgetNode;
            this.autoPlayOnTraffic = klPlayerFeedWidgetNode.autoPlayOnTraffic;
            // Both JSON fields are copied as references, so the clone shares the same JSONObject
            // instances.
            this.dataJson = klPlayerFeedWidgetNode.dataJson;
            this.repeatPlay = klPlayerFeedWidgetNode.repeatPlay;
            this.isMute = klPlayerFeedWidgetNode.isMute;
            this.mute = klPlayerFeedWidgetNode.mute;
            this.scaleType = klPlayerFeedWidgetNode.scaleType;
            this.extraJson = klPlayerFeedWidgetNode.extraJson;
            this.showMuteIcon = klPlayerFeedWidgetNode.showMuteIcon;
        }
    }

    @Override
    public View onCreateView(Context context) {
        return new KLPlayerFeedView(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRenderView(Context context, View view) {
        // Only a KLPlayerFeedView gets the player settings; any other view falls back to the base
        // rendering.
        if (view instanceof KLPlayerFeedView) {
            applyPlayerSettings(context, (KLPlayerFeedView) view);
        } else {
            super.onRenderView(context, view);
        }
    }

    @Override
    public void onSetIntAttribute(long attrId, int value) {
        if (attrId == -8770374005157260324L) {
            this.autoPlayOnTraffic = value;
        } else if (attrId == -2477131283964896289L) {
            this.repeatPlay = value;
        } else if (attrId == 36169205049L) {
            this.isMute = value;
        } else if (attrId == 36176011951L) {
            this.mute = value;
        } else if (attrId == 1015096712691932083L) {
            this.scaleType = value;
        } else if (attrId == -3510165822846794255L) {
            this.showMuteIcon = value;
        } else {
            super.onSetIntAttribute(attrId, value);
        }
    }

    @Override
    public void onSetObjAttribute(long attrId, Object value) {
        if (attrId == 33556442494L) {
            // The cast throws ClassCastException if the value for either id is not a JSONObject.
            this.dataJson = (JSONObject) value;
        } else if (attrId == -5120052719082117974L) {
            this.extraJson = (JSONObject) value;
        } else {
            super.onSetObjAttribute(attrId, value);
        }
    }

    /**
     * 应用播放器相关设置
     */
    public final void applyPlayerSettings(Context context, KLPlayerFeedView playerFeedView) {
        // Only the value 1 shows the mute icon; any other value hides it.
        playerFeedView.setShowMuteIcon(showMuteIcon == 1);
        playerFeedView.setMute(mute);
        playerFeedView.setAutoPlayOnTraffic(autoPlayOnTraffic);
        playerFeedView.setIsRepeatPlay(repeatPlay);
        playerFeedView.setScaleType(scaleType);
        // All settings are applied first, then the data is bound last.
        playerFeedView.bindData(dataJson);
    }

    /**
     * Dinamic组件Build工厂
     */
    public static class Factory implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object userContext) {
            // Builds a new node the same way the instance build method does.
            return new KLPlayerFeedWidgetNode();
        }
    }
}
