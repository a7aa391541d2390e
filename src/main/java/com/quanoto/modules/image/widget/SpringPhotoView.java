/*
 * A compound view that inflates R.layout.spring_photo_view into itself and exposes the
 * PhotoDraweeView and ProgressBar found there through getters. Loading the photo and showing or
 * hiding the progress bar are left to callers.
 */
package com.quanoto.modules.image.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.quanoto.R;
import com.quanoto.base.ui.image.photodraweeview.PhotoDraweeView;

public class SpringPhotoView extends LinearLayout {
    private PhotoDraweeView mSpringPhotoView;
    private ProgressBar mSpringPhotoViewProgressbar;

    public SpringPhotoView(Context context) {
        super(context);
        initView();
    }

    /**
     * Each constructor calls this, so both fields are set whichever constructor the layout
     * inflater uses.
     */
    private void initView() {
        // Inflating with this as root attaches the children, so findViewById on the returned view
        // searches this layout's own tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.spring_photo_view, this);
        mSpringPhotoView = view.findViewById(R.id.spring_photo_view);
        mSpringPhotoViewProgressbar = view.findViewById(R.id.spring_photo_view_progressbar);
    }

    public SpringPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SpringPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PhotoDraweeView getmSpringPhotoView() {
        return mSpringPhotoView;
    }

    public ProgressBar getmSpringPhotoViewProgressbar() {
        return mSpringPhotoViewProgressbar;
    }
}
