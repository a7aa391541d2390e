/*
 * Default brand header. It shows the title bar's search view and the view tagged 4096, sets the
 * icon of the view tagged 16, fills the info line from production place and follower count, and
 * swaps the logo drawable by state. Logo taps go to the same callback passed to the constructor.
 */
package app.brand.header;

import android.view.View;
import android.widget.ImageView;

import com.quanoto.R;
import com.quanoto.modules.brands.branddetail.model.BasicBrandInfo;

import app.util.StringHelper;

import brand.data.BrandDetailDataLoader;

public class BrandHeaderDefault extends BrandHeaderHolder2 {

    public BrandHeaderDefault(View brandHeader, View.OnClickListener callback) {
        super(brandHeader, callback);
        // The base constructor takes the callback but does not attach it, so this is the only
        // listener on the logo.
        brandLogo.setOnClickListener(callback);
    }

    @Override
    public void bindConfig(final BrandDetailDataLoader dataLoader) {
        if (context != null) {
            titleLayout.getSearchView().setVisibility(View.VISIBLE);
            titleLayout.findViewWithTag(4096).setVisibility(View.VISIBLE);
            ((ImageView) titleLayout.findViewWithTag(16)).setImageDrawable(context.getResources().getDrawable(R.drawable.bpw));
        }

    }

    @Override
    public void bindBrandInfo(final BasicBrandInfo brandInfo) {
        if (brandInfo != null) {
            long count = brandInfo.getFocusCount();
            // Integer division picks the format: below 10000 the raw count goes to R.string.ain;
            // otherwise count / 10000d goes to R.string.aim, e.g. 25000 gives 2.5.
            String subscibeText = (count / 10000L < 1) ? StringHelper.getFormattedString(R.string.ain, count) : StringHelper.getFormattedString(R.string.aim, count / 10000d);

            infoText.setText(StringHelper.getFormattedString(R.string.b79, brandInfo.getProductionPlace(), subscibeText));
        }
    }

    @Override
    public void setLogoState(int state) {
        if (context != null) {
            // Only state 1 selects a82; every other value falls back to a81.
            if (state == 1) {
                brandLogo.setImageResource(R.drawable.a82);
            } else {
                brandLogo.setImageResource(R.drawable.a81);
            }
        }
    }

}
