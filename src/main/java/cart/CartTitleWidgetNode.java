/*
 * Renders a cart goods title through KLCartTitleView inside the DinamicX engine, and measures it
 * without touching the on-screen view. The engine creates nodes through Builder or build, pushes
 * attributes into plain fields through the onSet callbacks, and copies them on clone. onRenderView
 * wraps those fields in a KLCartTitleInfo and pushes it into the real view. onMeasure fills a
 * cached per-thread, per-class view with the same info, gives it layout params built from this
 * node and its DXLayout parent, and takes that view's size, so every attribute must be set before
 * measurement.
 */
package cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.quanoto.modules.cart.widget.ultron.KLCartTitleInfo;
import com.quanoto.modules.cart.widget.ultron.KLCartTitleView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.model.DXLayoutParamAttribute;
import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXUtils;

import java.util.HashMap;

/**
 * <p>
 * Description:购物车标题组件
 */
public class CartTitleWidgetNode extends DXWidgetNode {
    /**
     * Keyed by runtime class, so a subclass gets its own measuring view rather than sharing this
     * class's one.
     */
    public static ThreadLocal<HashMap<Class, KLCartTitleView>> viewCache = new ThreadLocal<HashMap<Class, KLCartTitleView>>();
    /**
     * One instance per thread shared by every node on that thread; onBeforeMeasure overwrites its
     * fields before each use, so no node may keep values in it between measurements.
     */
    public static ThreadLocal<DXLayoutParamAttribute> paramCache = new ThreadLocal<DXLayoutParamAttribute>();
    /**
     * -1 matches the default that getDefaultValueForIntAttr returns for the key onSetIntAttribute
     * maps to type, and 0 matches count's default.
     */
    public int type = -1;
    public int count = 0;
    public JSONArray tags;
    public String text;
    public int style;
    public int extraFlag;

    public KLCartTitleView titleView;
    public DXLayoutParamAttribute layoutParams;

    /**
     * Built on any thread the engine uses; the first node on a thread creates the shared view and
     * params, and later nodes only look them up.
     */
    public CartTitleWidgetNode() {
        // one shared measuring view per node class and thread
        HashMap<Class, KLCartTitleView> cacheMap = viewCache.get();
        if (cacheMap == null) {
            cacheMap = new HashMap<Class, KLCartTitleView>();
            viewCache.set(cacheMap);
        }
        titleView = cacheMap.get(getClass());
        if (titleView == null) {
            titleView = new KLCartTitleView(DinamicXEngine.getApplicationContext());
            cacheMap.put(getClass(), titleView);
        }

        layoutParams = paramCache.get();
        if (layoutParams == null) {
            layoutParams = new DXLayoutParamAttribute();
            paramCache.set(layoutParams);
        }
    }

    @Override
    public DXWidgetNode build(Object userContext) {
        return new CartTitleWidgetNode();
    }


    /**
     * A source node that is null or of another class is ignored entirely, including super.onClone.
     * tags is shared by reference with the source, not copied.
     */
    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isClone) {
        if (oldWidgetNode == null || !(oldWidgetNode instanceof CartTitleWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, isClone);
        this.type = ((CartTitleWidgetNode) oldWidgetNode).type;
        this.count = ((CartTitleWidgetNode) oldWidgetNode).count;
        this.tags = ((CartTitleWidgetNode) oldWidgetNode).tags;
        this.text = ((CartTitleWidgetNode) oldWidgetNode).text;
        this.style = ((CartTitleWidgetNode) oldWidgetNode).style;
        this.extraFlag = ((CartTitleWidgetNode) oldWidgetNode).extraFlag;

    }

    /**
     * A null text becomes an empty string before it reaches the title info, and resetMeasuredView
     * applies the same substitution.
     */
    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view == null) {
            return;
        }
        KLCartTitleInfo titleInfo = new KLCartTitleInfo(type, count, tags, text == null ? "" : text, style, extraFlag);
        KLCartTitleView.displayGoodsTitle(context, (KLCartTitleView) view, titleInfo);

    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);

    }

    /**
     * Only the keys for type and count get their own defaults here; style and extraFlag fall back
     * to the base class.
     */
    @Override
    public int getDefaultValueForIntAttr(long attribute) {

        if (attribute == -2369181291898902408L) {
            return -1;
        }
        if (attribute == 4685059187929305417L) {
            return 0;
        }

        return super.getDefaultValueForIntAttr(attribute);
    }

    /**
     * Unmatched keys go to the base class, so the common layout attributes still reach
     * DXWidgetNode.
     */
    @Override
    public void onSetIntAttribute(long attributeType, int value) {
        if (attributeType == -2369181291898902408L) {
            type = value;
        } else if (attributeType == 4685059187929305417L) {
            count = value;
        } else if (attributeType == 5737767606580872653L) {
            style = value;
        } else if (attributeType == 6751005219504497256L) {
            extraFlag = value;
        } else {
            super.onSetIntAttribute(attributeType, value);
        }

    }

    @Override
    public void onSetListAttribute(long attributeType, JSONArray value) {
        if (attributeType == 38173475299L) {
            tags = value;
        } else {
            super.onSetListAttribute(attributeType, value);
        }
    }

    @Override
    public void onSetStringAttribute(long attributeType, String value) {
        if (attributeType == 38178040921L) {
            text = value;
        } else {
            super.onSetStringAttribute(attributeType, value);
        }


    }

    /**
     * Factory registered with the engine; each build yields a fresh node that picks up this
     * thread's cached view and params.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object userContext) {
            return new CartTitleWidgetNode();
        }
    }

    /**
     * The view that is actually shown. The cached titleView is used only for measuring and is
     * never attached here.
     */
    @Override
    public View onCreateView(Context context) {
        return new KLCartTitleView(context);
    }

    /**
     * Example: an EXACTLY 300px by EXACTLY 40px request is stored as given and skips measuring. An
     * AT_MOST width with an UNSPECIFIED height fills and measures the cached view and copies its
     * measured width and height, state bits included.
     */
    @Override
    @SuppressLint("WrongCall")
    public void onMeasure(int width, int height) {
        //如果widgetNode有明确的width和height，则视作有明确的宽高
        int widthMode = View.MeasureSpec.getMode(width);
        int heightMode = View.MeasureSpec.getMode(height);
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, height);
        } else {
            onBeforeMeasure(titleView);
            titleView.onMeasure(width, height);
            // Both conditions are needed: an empty text with a fixed or match-parent height still
            // takes the measured height.
            if (TextUtils.isEmpty(text) && getLayoutHeight() == -2) {
                //layout_height="wrap_content"的情况，而且又没有文本内容，高度设置为0
                setMeasuredDimension(titleView.getMeasuredWidthAndState(), 0);
            } else {
                setMeasuredDimension(titleView.getMeasuredWidthAndState(), titleView.getMeasuredHeightAndState());
            }

        }
    }

    /**
     * Order matters: content is bound first so the measurement reflects this node's data, then the
     * params are rewritten, because the shared params object may still hold another node's values.
     */
    public void onBeforeMeasure(TextView targetView) {
        resetMeasuredView(targetView);

        layoutParams.widthAttr = getLayoutWidth();
        layoutParams.heightAttr = getLayoutHeight();
        layoutParams.weightAttr = getWeight();
        // The gravity conversion runs only when the gravity differs from the last one converted on
        // this thread, so oldGravity acts as a one-entry cache.
        if (getLayoutGravity() != layoutParams.oldGravity) {
            layoutParams.layoutGravityAttr = DXUtils.transformToNativeGravity(DXWidgetNode.getAbsoluteGravity(getLayoutGravity(), getDirection()));
            layoutParams.oldGravity = getLayoutGravity();
        }

        // The parent must be a DXLayout, or this cast throws during measurement.
        DXLayout dxLayout = (DXLayout) getParentWidget();
        ViewGroup.LayoutParams parentParams = targetView.getLayoutParams();
        // A view that already has layout params gets them regenerated from the existing object; a
        // fresh view gets new ones.
        if (parentParams == null) {
            parentParams = dxLayout.generateLayoutParams(layoutParams);
        } else {
            parentParams = dxLayout.generateLayoutParams(layoutParams, parentParams);
        }
        targetView.setLayoutParams(parentParams);
    }

    /**
     * Binds content through the application context, because the measuring view is not tied to any
     * screen.
     */
    public void resetMeasuredView(TextView targetView) {
        KLCartTitleInfo titleInfo = new KLCartTitleInfo(type, count, tags, text == null ? "" : text, style, extraFlag);
        KLCartTitleView.displayGoodsTitle(DinamicXEngine.getApplicationContext(), targetView, titleInfo);
    }
}
