/*
 * Keeps its own copy of the grid's checked pictures and recomputes the done button's text and
 * enabled state on every change. A click on the done button sends the checked paths in one
 * complete broadcast and closes the page with RESULT_OK. Any other click goes on to the parent
 * panel.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.pissarro.R;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.album.adapter.MediaImageAdapter;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The album panel for several pictures: the toolbar's done button counts the checked pictures, is
 * on from the config's least count, and hands them all on with the complete broadcast.
 */
public class MultipleAtlasFragment extends ImageAtlasFragment implements MediaImageAdapter.OnCheckedChangeListener, View.OnClickListener {

    private TextView mTextEnsure;
    private List<MediaImage> mChecked = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mImageGridFragment is set up by the parent's onViewCreated, so the super call must come
        // first.
        mImageGridFragment.setOnCheckedChangeListener(this);
        mTextEnsure = view.findViewById(R.id.ensure);
        mTextEnsure.setVisibility(View.VISIBLE);
        mTextEnsure.setOnClickListener(this);
        // Run once with the empty list so the button starts with a count of 0 and disabled.
        onCheckedChanged(mChecked);
    }

    @Override
    public void onCheckedChanged(List<MediaImage> checkedImages) {
        // Copied so later changes to the adapter's list do not alter what the button sends.
        mChecked = new ArrayList<>(checkedImages);
        int count = mChecked.size();
        mTextEnsure.setText(getString(R.string.pissarro_mixture_done, count));
        // With a least count of 3, two checked pictures leave the button off and three turn it on.
        // A least count of 0 still needs one picture.
        mTextEnsure.setEnabled(count > 0 && count >= Pissarro.instance().getConfig().getMinSelectCount());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.ensure) {
            super.onClick(v);
            return;
        }
        Activity activity = getActivity();
        ArrayList<String> paths = new ArrayList<>();
        for (MediaImage image : mChecked) {
            paths.add(image.getPath());
        }
        // Paths go out in the order the grid reported them.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent(Utils.ACTION_COMPLETE).putStringArrayListExtra(Utils.EXTRA_IMAGE_PATHS, paths));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
