/*
 * Exercises HolderTypeRegistry, which maps a model class to a view type through the holder classes
 * registered with it and creates holders wrapped in a slot, plus one selection case of
 * BrickAdapter. The first registered holder gets type 0. A model class with no holder gets -1, and
 * registering the same holder twice leaves one type.
 */
package com.quanoto.modules.brick.adapter.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import com.quanoto.modules.search.key.SearchIntelligenceKeyHolder;
import com.quanoto.modules.search.model.IntelligenceKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** View types of the search suggestion list, the way its adapter registers and creates its holder. */
@RunWith(RobolectricTestRunner.class)
public class HolderTypeRegistryTest {

    @Test
    public void registeredHolderGetsViewTypeAndIsCreatedInsideSlotWithItsLayout() {
        HolderTypeRegistry registry = new HolderTypeRegistry().register(SearchIntelligenceKeyHolder.class);
        // SearchIntelligenceKeyHolder serves IntelligenceKey, so that model is found and gets type
        // 0.
        int viewType = registry.getViewType(IntelligenceKey.class, -1);
        assertEquals(0, viewType);

        Context context = RuntimeEnvironment.getApplication();
        // The FrameLayout is the parent that the holder's layout is created against.
        Object holder = registry.createViewHolder(context, viewType, new FrameLayout(context));

        assertTrue(holder instanceof HolderTypeRegistry.CommHolderSlot);
        // unwrap returns the holder inside the slot; its item view is the holder's layout.
        Object inner = HolderTypeRegistry.unwrap(holder);
        assertTrue(inner instanceof SearchIntelligenceKeyHolder);
        assertNotNull(((SearchIntelligenceKeyHolder) inner).itemView);
    }

    @Test
    public void unregisteredModelHasNoViewType() {
        HolderTypeRegistry registry = new HolderTypeRegistry().register(SearchIntelligenceKeyHolder.class);
        // A model class with no registered holder gets -1.
        assertEquals(-1, registry.getViewType(String.class, -1));
        assertEquals(-1, registry.getViewType(IntelligenceKey.class, 3));
    }

    @Test
    public void sameHolderRegisteredAgainKeepsItsType() {
        // MultiTypeAdapter registers the load-more holder after pages that registered it too.
        HolderTypeRegistry registry = new HolderTypeRegistry().register(SearchIntelligenceKeyHolder.class);
        int viewType = registry.getViewType(IntelligenceKey.class, -1);
        // Registering again keeps one type and leaves the earlier view type unchanged, so an
        // adapter that registers a shared holder more than once keeps stable types.
        registry.register(SearchIntelligenceKeyHolder.class);
        assertEquals(1, registry.getTypeCount());
        assertEquals(viewType, registry.getViewType(IntelligenceKey.class, -1));
    }

    @Test
    public void brickAdapterSelectsARowAfterItsListShrankBelowTheOldSelection() {
        // The invoice title list: the third title was picked, the list reloads with one title, and
        // that one is picked.
        BrickAdapter adapter = new BrickAdapter(new DefaultViewHolderRegistry());
        adapter.replaceItems(java.util.Arrays.asList(new com.quanoto.modules.invoice.model.InvoiceTitleModel(),
                new com.quanoto.modules.invoice.model.InvoiceTitleModel(), new com.quanoto.modules.invoice.model.InvoiceTitleModel()));
        // Position 2 is selected while three rows exist; the reload then leaves only position 0.
        adapter.setSelectedPosition(2);
        com.quanoto.modules.invoice.model.InvoiceTitleModel only = new com.quanoto.modules.invoice.model.InvoiceTitleModel();
        adapter.replaceItems(java.util.Collections.singletonList(only));

        // Selecting 0 after the shrink must update both the adapter's position and the model's
        // select flag.
        adapter.setSelectedPosition(0);

        assertEquals(0, adapter.selectedPosition);
        assertTrue(only.getSelect());
    }
}
