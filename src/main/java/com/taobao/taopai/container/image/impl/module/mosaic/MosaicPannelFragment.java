/*
 * Panel for the mosaic tool. Cancel discards the strokes of the current session through the group
 * and closes the panel, while confirm only closes it; both unlock the image pager first. Undo and
 * the stroke-size choice are relayed to the overlay through the module group. Showing the panel
 * locks the pager and asks the group to unlock the overlay, and detaching asks the group to lock
 * it again.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.quanoto.R;
import com.taobao.taopai.business.image.edit.view.MosaicSizeView;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;

public class MosaicPannelFragment extends CustomFragment<MosaicPannelModule> {

    /**
     * Stroke widths chosen by index in the size view.
     */
    private int[] mPaintSize = {48, 68, 88};
    private MosaicSizeView mosaicSizeView;
    private PluginCompat mPluginCompat;


    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.drabelor_cancel) {
                // The current strokes are dropped before the panel closes, so cancel leaves
                // earlier strokes untouched.
                getModule().getModuleGroup().resetCurrent();
                mPluginCompat.setImageViewPagerLocked(false);
                mPluginCompat.closeImagePanelModule("Mosaic");
            } else if (id == R.id.drabelor_confirm) {
                mPluginCompat.setImageViewPagerLocked(false);
                mPluginCompat.closeImagePanelModule("Mosaic");
            } else if (id == R.id.drabelor_undo) {
                getModule().getModuleGroup().undo();
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching locks the overlay again, after the group's 150 ms delay.
        getModule().getModuleGroup().setlocked(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.drabelor_frag_mosaic_pannel, null);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        v.findViewById(R.id.drabelor_cancel).setOnClickListener(clickListener);
        v.findViewById(R.id.drabelor_confirm).setOnClickListener(clickListener);
        v.findViewById(R.id.drabelor_undo).setOnClickListener(clickListener);
        mosaicSizeView = (MosaicSizeView) v.findViewById(R.id.mosaic_size_view);
        mosaicSizeView.setOnCheckChangedListener(new MosaicSizeView.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(int index) {
                // Indexes past the end of the size list are ignored.
                if (index < mPaintSize.length) {
                    getModule().getModuleGroup().setStrokeWidth(mPaintSize[index]);
                }
            }
        });

        mPluginCompat = new PluginCompat(getModule().getEditorSession());
        // The pager stays locked while the panel is open, so the page cannot change while drawing.
        mPluginCompat.setImageViewPagerLocked(true);
        // Unlocks the overlay for drawing; the group applies this after 150 ms and keeps retrying
        // until an overlay has registered.
        getModule().getModuleGroup().setlocked(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
