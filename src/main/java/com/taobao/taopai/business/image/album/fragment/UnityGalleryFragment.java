/*
 * Single-pick variant of the gallery: it hides the view with id b63 and the ensure button, and a
 * grid tap opens the image edit page for the tapped image's path with request code 132. The page
 * tag is "imageClip" when clipping is enabled in the Pissarro config and "galleryEdit" otherwise.
 */
package com.taobao.taopai.business.image.album.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quanoto.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.util.PageUrlConstants;

public class UnityGalleryFragment extends BasicGalleryFragment implements AdapterView.OnItemClickListener {

    @SuppressLint("StaticFieldLeak")
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The arguments must contain a non-null DrabelorParams, because its bizScene is read
        // below.
        DrabelorParams params = (DrabelorParams)getArguments().getSerializable("pissaro_drabelor_param");
        Bundle bundle = new Bundle();
        bundle.putSerializable("pissaro_drabelor_param", params);
        bundle.putString("IMAGE_PATH", mImageGridFragment.getItem(position).getPath());

        String uri = PageUrlConstants.getImageEditPage(params.bizScene, getContext());

        String tag = Pissarro.instance().getConfig().isEnableClip() ? "imageClip" : "galleryEdit";
        TPControllerInstance.getInstance(getActivity()).nextTo(uri, bundle,
                132, tag);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.b63).setVisibility(View.GONE);

        view.findViewById(R.id.ensure).setVisibility(View.GONE);

        // Registered after super.onViewCreated, whose grid transaction commits asynchronously, so
        // the grid picks this listener up in its own onViewCreated.
        mImageGridFragment.setOnItemClickListener(this);

    }

}
