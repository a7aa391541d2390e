/*
 * Shows a brand row with a logo, a recommendation sentence naming the brand and a show-all
 * element, and opens the brand detail screen when the row is tapped. Every constructor inflates
 * the layout into the view itself and caches its children, so bindBrand and setShowAllVisible
 * depend on that having run. bindBrand fills the views and installs a new click listener that
 * writes tracking attributes into a shared map, starts the activity and then records the click.
 */
package com.quanoto.spring.ui.category.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.brands.BrandDetailActivity;

import java.util.Map;

public class BrandLinkView extends LinearLayout {
    /**
     * Kept for string and colour lookups and for starting the detail activity from the click
     * handler.
     */
    private Context context;
    private View contentView;
    private QuanotoImageView logoImage;
    private TextView introduceView;
    private View showAllView;
    private String trackId;
    private String brandId;

    public BrandLinkView(Context context) {
        super(context);
        initView(context);
    }

    public BrandLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrandLinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's children to it and returns this
        // view, so the listener later set on contentView covers the whole row.
        contentView = LayoutInflater.from(context).inflate(R.layout.brand_link, this);
        setOrientation(LinearLayout.VERTICAL);
        logoImage = (QuanotoImageView) contentView.findViewById(R.id.brand_link_logo);
        introduceView = (TextView) contentView.findViewById(R.id.brand_link_introduce);
        showAllView = contentView.findViewById(R.id.brand_link_show_all);
    }

    public final void bindBrand(String brandPicUrl,
                                String brandName,
                                long brandId, String mTrackPage, Map<String, String> map) {
        // The String copy is used only for the tracking "ID" entry. The intent below gets the long
        // parameter, because the anonymous class captures the parameter, which hides this field.
        this.brandId = String.valueOf(brandId);
        ImageRequest imageRequest = new ImageRequest();
        imageRequest.url = brandPicUrl;
        // Asks the loader for a 40 by 40 image before the target view is attached to the request.
        imageRequest = imageRequest.resize(40, 40);
        imageRequest.imageView = logoImage;
        ImageLoader.load(imageRequest);

        String brandName2 = brandName;
        // Names longer than 13 characters become their first 12 plus "...": a 15-character name
        // shows as 12 characters and the ellipsis, while a 13-character name is kept whole. Null
        // or empty names skip the check.
        if (StringUtils.isNotEmpty(brandName2) && brandName2.length() > 13) {
            brandName2 = brandName2.substring(0, 12) + "...";
        }
        String text = String.format(context.getString(R.string.brand_recommend), brandName2);
        // The brand name inside the formatted sentence is drawn in black, so the same possibly
        // shortened text must be passed to both format and highlight.
        introduceView.setText(StringUtils.highlight(text,
                brandName2, context.getResources().getColor(R.color.text_color_black)));
        // Each bind replaces the earlier listener, so the track page and map used on click are
        // always those from the latest bindBrand call.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // jumpAttributeMap is static and shared. This view removes "trackid" when it has
                // none; any other key skipped here keeps its earlier value.
                BaseDotBuilder.jumpAttributeMap.put("zone", "品牌");
                if (StringUtils.isNotEmpty(trackId)) {
                    BaseDotBuilder.jumpAttributeMap.put("trackid", trackId);
                } else {
                    BaseDotBuilder.jumpAttributeMap.remove("trackid");
                }
                if (StringUtils.isNotEmpty(BrandLinkView.this.brandId)) {
                    BaseDotBuilder.jumpAttributeMap.put("ID", BrandLinkView.this.brandId);
                }
                Intent intent = new Intent(context, BrandDetailActivity.class);
                intent.putExtra("brand_id", brandId);
                context.startActivity(intent);
                // The click is tracked only after the activity has been started.
                TrackUtils.trackClick(mTrackPage, "品牌点击", null, map);
            }
        });
    }

    public final void setShowAllVisible(boolean visible) {
        showAllView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
