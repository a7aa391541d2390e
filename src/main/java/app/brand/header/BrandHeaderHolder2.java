/*
 * Base holder for the brand detail header. The constructor looks up the shared child views once
 * from the header view, and subclasses bind data into them through bindConfig, bindBrandInfo and
 * setLogoState. The click callback is accepted here but left for subclasses to attach.
 */
package app.brand.header;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brands.branddetail.model.BasicBrandInfo;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.title.TitleLayout;

import brand.data.BrandDetailDataLoader;

public abstract class BrandHeaderHolder2 {

    /**
     * Taken from the header view; subclasses check it for null before touching resources.
     */
    public final Context context;
    public final QuanotoImageView brandLogo;
    public final TitleLayout titleLayout;
    public final SmartTabLayout tabLayout;
    public final View searchBar;
    public final TextView infoText;


    /**
     * findViewById returns null for an id absent from the inflated layout, and the matching final
     * field then stays null for the holder's lifetime.
     */
    public BrandHeaderHolder2(View brandHeader, View.OnClickListener callback) {
        context = brandHeader.getContext();
        searchBar = brandHeader.findViewById(R.id.mz);
        brandLogo = (QuanotoImageView) brandHeader.findViewById(R.id.f8);
        infoText = (TextView) brandHeader.findViewById(R.id.ax);
        titleLayout = (TitleLayout) brandHeader.findViewById(R.id.ay);
        tabLayout = (SmartTabLayout) brandHeader.findViewById(R.id.c8);
    }

    public abstract void bindConfig(final BrandDetailDataLoader dataLoader);

    public abstract void bindBrandInfo(final BasicBrandInfo brandInfo);

    public abstract void setLogoState(int state);

}
