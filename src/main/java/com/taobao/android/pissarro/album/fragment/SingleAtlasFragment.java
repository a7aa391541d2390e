package com.taobao.android.pissarro.album.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.android.pissarro.album.ImageClipActivity;

/**
 * The album panel for one picture: a tap opens the clip page on that picture with request 138,
 * whose OK closes the page (see ImageAtlasFragment).
 */
public class SingleAtlasFragment extends ImageAtlasFragment implements AdapterView.OnItemClickListener {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImageGridFragment.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ImageClipActivity.class);
        intent.putExtra("IMAGE_PATH", mImageGridFragment.getItem(position).getPath());
        startActivityForResult(intent, 138);
    }
}
