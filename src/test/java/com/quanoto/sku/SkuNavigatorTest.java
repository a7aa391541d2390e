package com.quanoto.sku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quanoto.sku.datamodel.SkuDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opening the SKU layer the way goods detail does. The layer screen itself cannot be opened in this build's
 * snapshot: sku_extend_layout declares buttonView (and the other sku views) as plain Views.
 */
@RunWith(RobolectricTestRunner.class)
public class SkuNavigatorTest {

    @Test
    public void skuLayerWithoutNewFloatOpensSkuPageWithTheModelAndSource() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SkuDataModel model = new SkuDataModel();

        SkuNavigator.openSkuLayer(host, model, 3, 2, "extra", null, 42, null, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(host).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SkuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("fromSource", 0));
        assertEquals(2, next.getIntExtra("action", 0));
        assertNotNull(next.getSerializableExtra("skuDataModel"));
    }
}
