package com.quanoto.modules.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.title.TitleLayout;
import com.quanoto.modules.brands.branddetail.ui.BrandHotActivity;
import com.quanoto.modules.statistics.BaseDotBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search area's screens (search, brands, albums), opened from the intents their callers build. */
@RunWith(RobolectricTestRunner.class)
public class SearchAreaTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void brandHotPageListsTheBrandsNewGoodsUnderItsTitle() {
        // As BrandHotWidget opens it for its "new goods" row.
        Intent intent = new Intent();
        intent.putExtra(BrandHotActivity.BRAND_ID, "42");
        intent.putExtra(BrandHotActivity.KIND, BrandHotActivity.KIND_NEW);
        BrandHotActivity page = open(BrandHotActivity.class, intent);

        TitleLayout title = page.findViewById(R.id.brand_hot_title_bar);
        TextView titleText = (TextView) title.findViewWithTag(0x100000);
        assertEquals("new goods", titleText.getText().toString());
        assertEquals("brandNewPage", page.getStatisticPageType());
        assertEquals("42", page.getStatisticPageID());
        assertEquals("42", BaseDotBuilder.jumpAttributeMap.get("ID"));
        // The 10dp spacer header is in place; the goods come with the request (which fails here),
        // so the loading view stays.
        ListView list = page.findViewById(R.id.brand_hot_list_view);
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.brand_hot_loading).getVisibility());
    }

    @Test
    public void brandHotPageKindsOtherThanHotOrNewHaveNoPageType() {
        Intent intent = new Intent();
        intent.putExtra(BrandHotActivity.BRAND_ID, "7");
        BrandHotActivity hot = open(BrandHotActivity.class, intent);
        assertEquals("brandHotPage", hot.getStatisticPageType());

        Intent other = new Intent();
        other.putExtra(BrandHotActivity.BRAND_ID, "7");
        other.putExtra(BrandHotActivity.KIND, 3);
        assertNull(open(BrandHotActivity.class, other).getStatisticPageType());
    }
}
