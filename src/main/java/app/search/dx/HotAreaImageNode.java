/*
 * DinamicX frame-layout node that turns an object attribute into a BrandHotAreaImgVoBean, shows it
 * in a SearchDxHotAreaFeatureImageView and reacts to taps on its areas. onSetObjAttribute stores
 * the raw data, onRenderView converts it and registers a click listener, and onHotAreaClick
 * navigates to the tapped area's URL and then records a click event. The bean built during a
 * render is the one the listener later reads the brand id from.
 */
package app.search.dx;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.brands.branddetail.model.BrandHotAreaImgVoBean;
import com.quanoto.modules.brands.branddetail.model.ResponseAreaVosBean;
import com.quanoto.modules.search.reconstruction.dx.widget.SearchDxHotAreaFeatureImageView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.android.dinamicx.widget.DXFrameLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import router.RouterInitializer;

/**
 * PelriTo frame node that shows a brand hot-area image and opens the tapped area's link.
 */
public class HotAreaImageNode extends DXFrameLayoutWidgetNode {

    /**
     * 品牌热区数据
     */
    public Object hotAreaData;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new HotAreaImageNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);

    }

    @Override
    public View onCreateView(Context context) {
        // The view is built with the node's width and height as they stand when the view is
        // created.
        return new SearchDxHotAreaFeatureImageView(context, getWidth(), getHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClone(DXWidgetNode node, boolean recursive) {
        // Base state and the data reference are copied only from another HotAreaImageNode; any
        // other input is ignored.
        if (node != null && node instanceof HotAreaImageNode) {
            super.onClone(node, recursive);
            HotAreaImageNode widget = (HotAreaImageNode) node;
            this.hotAreaData = widget.hotAreaData;
        }
    }

    @Override
    public void onSetObjAttribute(long key, Object value) {
        if (key == -3930540921174077079L) {
            this.hotAreaData = value;
        } else {
            super.onSetObjAttribute(key, value);
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (hotAreaData == null) {
            return;
        }
        // The raw value is written to a JSON string and parsed back, so any object fastjson can
        // serialize has its matching fields mapped onto the bean; a new bean is made on every
        // render.
        final BrandHotAreaImgVoBean bean = JSON.parseObject(JSON.toJSONString(hotAreaData), BrandHotAreaImgVoBean.class);
        if (view != null && view instanceof SearchDxHotAreaFeatureImageView) {
            SearchDxHotAreaFeatureImageView hotAreaFeatureImageView = (SearchDxHotAreaFeatureImageView) view;
            hotAreaFeatureImageView.setData(bean);
            // Each render replaces the listener, and its lambda captures this render's context and
            // bean.
            hotAreaFeatureImageView.setHotAreaClickListener(responseAreaVosBean -> onHotAreaClick(context, bean, responseAreaVosBean));
        }
    }

    /**
     * Static, so it needs no node instance; a null area does nothing, while a non-null area
     * requires dataBean to be non-null because its brandId is read.
     */
    public static void onHotAreaClick(final Context context, final BrandHotAreaImgVoBean dataBean, final ResponseAreaVosBean responseAreaVosBean) {
        if (responseAreaVosBean == null) {
            return;
        }
        // Navigation to responseURL carries a SkipAction extra holding the brand id as a string
        // (brandId 42 becomes "42") plus the area's spm and scm values.
        RouterInitializer.createRouter(context)
                .url(responseAreaVosBean.responseURL)
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                        .startBuild()
                        .buildID(String.valueOf(dataBean.brandId))
                        .buildUTSpm(responseAreaVosBean.getUtSpm())
                        .buildUTScm(responseAreaVosBean.getUtScm())
                        .commit())
                .start();
        // Only after navigation has been started is a click action with the same spm and scm
        // values tracked.
        TrackHelper.trackAction(context,
                new UTClickAction().startBuild().buildUTSpm(responseAreaVosBean.getUtSpm()).buildUTScm(responseAreaVosBean.getUtScm()).commit());
    }

    @Override
    public void setBackground(View view) {
        // 不设置背景
    }

    /**
     * 该node的创建工厂类
     */
    public static class HotAreaImageNodeFactory implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object object) {
            return new HotAreaImageNode();
        }
    }
}
