/*
 * Shows the graffiti panel: a color selector plus undo, cancel and delete buttons, each routed
 * through the shared GraffitiModuleGroup to the registered overlay. Once its view exists, the
 * panel locks the image view pager and unlocks the overlay; on detach it locks the overlay again.
 * Cancel and delete both unlock the pager and close the Graffiti panel module; delete first resets
 * the current drawing.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import com.quanoto.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taopai.business.image.edit.view.ColorSelectorView;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;

public class GraffitiPannelFragment extends CustomFragment<GraffitiPannelModule> {

    private ColorSelectorView mColorSelectorView;
    private PluginCompat mPluginCompat;

    @Override
    public void onDetach() {
        super.onDetach();
        // The lock goes through setlocked, so it reaches the overlay no sooner than 150 ms after
        // detach.
        getModule().getModuleGroup().setlocked(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.graffiti_pannel, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.photo_edit_undo).setOnClickListener(clickListener);
        view.findViewById(R.id.photo_graffiti_cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.photo_graffiti_delete).setOnClickListener(clickListener);
        mColorSelectorView = (ColorSelectorView)view.findViewById(R.id.color_selector);
        mColorSelectorView.setOnColorCheckedListener(colorCheckedListener);
        // Created here rather than in onCreate; the cancel and delete buttons that use it only
        // exist once this method has run.
        mPluginCompat = new PluginCompat(getModule().getEditorSession());
        mPluginCompat.setImageViewPagerLocked(true);
        // Unlocking is also delayed and retried by the group until the overlay has registered.
        getModule().getModuleGroup().setlocked(false);
    }

    ColorSelectorView.OnColorCheckedListener colorCheckedListener = new ColorSelectorView.OnColorCheckedListener() {
        @Override
        public void onColorChecked(int color) {
            getModule().getModuleGroup().setColor(color);
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.photo_edit_undo:
                    getModule().getModuleGroup().undo();
                    break;
                case R.id.photo_graffiti_cancel:
                    // Undoes the pager lock set in onViewCreated before the panel closes.
                    mPluginCompat.setImageViewPagerLocked(false);
                    mPluginCompat.closeImagePanelModule("Graffiti");
                    break;
                case R.id.photo_graffiti_delete:
                    // Delete resets the overlay's current drawing first, then does the same as
                    // cancel.
                    getModule().getModuleGroup().resetCurrent();
                    mPluginCompat.setImageViewPagerLocked(false);
                    mPluginCompat.closeImagePanelModule("Graffiti");
                    break;
                default:
                    break;
            }

        }
    };

}
