/*
 * Builds its view in code: a white FrameLayout holding one GraphicDetailWebView. The web view
 * loads the goods' detail address, with the screen width appended by SkuHelper.buildUrl. The goods
 * comes from the arguments and the exposure dot's goods id comes from the host. A web view is
 * created with each view and destroyed in onDestroyView.
 */
package com.quanoto.spring.ui.goodsdetail.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.framework.ui.GraphicDetailWebView;
import com.quanoto.spring.model.goods.GoodsDetail;
import com.quanoto.spring.statistics.GoodsDetailDotBuilder;
import com.quanoto.spring.ui.goodsdetail.SkuHelper;
import com.quanoto.ui.LifecycleLogFragment;

/**
 * The panel that slides in over the goods page (a left swipe on the banner's end page) with the
 * goods' graphic detail page. Its host (a Listener) gives the goods id its exposure dot carries.
 */
public class GraphicPanelFragment extends LifecycleLogFragment {

    public interface Listener {
        String getGoodsId();
    }

    /**
     * Null when the arguments lack "spring_goods"; then no page is loaded.
     */
    GoodsDetail goodsDetail;
    GraphicDetailWebView webView;
    private Listener listener;
    /**
     * Each panel has its own builder, used only for this exposure dot.
     */
    final GoodsDetailDotBuilder dotBuilder = new GoodsDetailDotBuilder();

    public static GraphicPanelFragment newInstance(GoodsDetail goodsDetail) {
        GraphicPanelFragment fragment = new GraphicPanelFragment();
        Bundle args = new Bundle();
        args.putSerializable("spring_goods", goodsDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is optional; without it the exposure dot is not sent.
        if (activity instanceof Listener) {
            listener = (Listener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        goodsDetail = (GoodsDetail) getArguments().getSerializable("spring_goods");
        FrameLayout root = new FrameLayout(getActivity());
        // The opaque white background keeps the goods page beneath from showing through the
        // sliding panel.
        root.setBackgroundColor(0xFFFFFFFF);
        webView = new GraphicDetailWebView(getActivity());
        root.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (goodsDetail != null) {
            // For example, "…/detail?id=5" on a 1080-pixel-wide screen loads
            // "…/detail?id=5&imgWidth=1080". An empty address is passed through unchanged.
            webView.loadDetail(SkuHelper.buildUrl(getActivity(), goodsDetail.getGoodsDetailUrl()), goodsDetail, null);
        }
        // onAttach runs before onCreateView, so the host is known by now. The dot is sent once per
        // created view.
        if (listener != null) {
            dotBuilder.attributeMap.put("actionType", "exposure");
            dotBuilder.attributeMap.put("ID", listener.getGoodsId());
            dotBuilder.attributeMap.put("zone", "图文详情页");
            dotBuilder.exposureDot();
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // Destroyed and then nulled, so a later call finds nothing to destroy. A recreated view
        // builds a new web view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        // The web view is released before the superclass tears down the view.
        super.onDestroyView();
    }
}
