// Stand-in for the URL image view of the Taobao UI kit (com.taobao.uikit.extend): an ImageView that
// loads its picture through Phenix (the stand-in in stubs/com/taobao/phenix), with a placeholder
// while loading and an error picture when loading fails; it takes on the kit's features (round, ...).
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.feature.features.AbsFeature;

import java.util.ArrayList;
import java.util.List;

public class TUrlImageView extends ImageView {

    private String imageUrl;
    private int placeHoldImageResId;
    private int errorImageResId;
    private PhenixTicket ticket;
    private PhenixOptions phenixOptions;
    private final List<AbsFeature<? super ImageView>> features = new ArrayList<>();

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setPlaceHoldImageResId(int resId) {
        this.placeHoldImageResId = resId;
    }

    public void setErrorImageResId(int resId) {
        this.errorImageResId = resId;
    }

    /** The options apply to the pictures loaded from now on. */
    public void setPhenixOptions(PhenixOptions options) {
        this.phenixOptions = options;
    }

    public void setImageUrl(String url, PhenixOptions options) {
        this.phenixOptions = options;
        setImageUrl(url);
    }

    /** Shows the picture at url; null or empty clears the view. */
    public void setImageUrl(String url) {
        if (ticket != null) {
            ticket.cancel();
            ticket = null;
        }
        imageUrl = url;
        if (url == null || url.isEmpty()) {
            setImageDrawable(null);
            return;
        }
        Phenix.instance().with(getContext());
        ticket = Phenix.instance().load(url)
                .placeholder(placeHoldImageResId)
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent event) {
                        if (errorImageResId != 0) {
                            setImageResource(errorImageResId);
                        }
                        return true;
                    }
                })
                .bitmapProcessors(phenixOptions == null ? null : phenixOptions.bitmapProcessors)
                .into(this);
    }

    /** Takes the feature on (the view becomes its host). */
    public boolean addFeature(AbsFeature<? super ImageView> feature) {
        if (feature == null) {
            return false;
        }
        features.add(feature);
        feature.setHost(this);
        return true;
    }
}
