/*
 * Shows the back-side result page for an identity card. It inflates its own layout and lets the
 * base class wire the title bar and buttons. It then loads the back picture from the path stored
 * in the shared card record.
 */
package com.netease.epay.brick.ocrkit.id;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.epay.brick.ocrkit.R;

public class IdResultBackFragment extends IdResultFragment{
    public static final String TAG = "IdResultBackFragment";

    private ImageView ivIdPic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epayocr_fm_idcard_result_back,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        ivIdPic = (ImageView) view.findViewById(R.id.ivIdPic);
        // The image file is decoded at full size from the stored back picture path, and this runs
        // only after the base setup above has finished.
        ivIdPic.setImageBitmap(BitmapFactory.decodeFile(getIdCard().getBackPicPath()));

    }

    @Override
    protected void refresh() {
        super.refresh();
        // Re-reads the back picture path so the view matches the card record as it stands whenever
        // refresh is called.
        ivIdPic.setImageBitmap(BitmapFactory.decodeFile(getIdCard().getBackPicPath()));
    }
}
