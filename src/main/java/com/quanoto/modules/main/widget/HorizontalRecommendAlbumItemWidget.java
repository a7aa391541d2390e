/*
 * Renders one album card with a cover, name, description, favourite count and favourite icon, and
 * handles its clicks. setData stores the album and refills the views. A click on the card opens
 * the album through AlbumNavigator. A click on the e8q child asks AlbumApi for the opposite
 * favourite state. On success, the captured album object is updated, and the views change only
 * while the widget still shows that album.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.modules.albums.AlbumNavigator;
import com.quanoto.modules.albums.normal.AlbumApi;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.AlbumView;

public class HorizontalRecommendAlbumItemWidget extends FrameLayout implements View.OnClickListener {

    private QuanotoImageView mAlbumBackground;

    private TextView mTitle;

    private TextView mDescription;

    private ImageView mCollectedIcon;

    private TextView mCollectedCount;

    private AlbumView mAlbum;

    public HorizontalRecommendAlbumItemWidget(Context context) {
        this(context, null);
    }

    public HorizontalRecommendAlbumItemWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRecommendAlbumItemWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.ao8, this, true);

        setOnClickListener(this);

        mAlbumBackground = (QuanotoImageView) findViewById(R.id.e8o);
        mTitle = (TextView) findViewById(R.id.blg);
        mDescription = (TextView) findViewById(R.id.e8p);
        mCollectedIcon = (ImageView) findViewById(R.id.e8r);
        mCollectedCount = (TextView) findViewById(R.id.e8s);

        findViewById(R.id.e8q).setOnClickListener(this);
    }

    private void updateView() {
        if (null != mAlbum) {
            ImageRequest request = new ImageRequest();
            request.imageView = mAlbumBackground;
            // The cover is requested at 280 × 140, and the URL is set on the request returned by
            // setSize before it is loaded.
            ImageRequest sizedRequest = request.setSize(280, 140);
            sizedRequest.mImgUrl = mAlbum.getCover();
            ImageLoader.load(sizedRequest);

            mTitle.setText(mAlbum.getName());
            // The description comes from a format string resource, with the owner nickname and
            // product count as arguments.
            mDescription.setText(getResources().getString(R.string.fy, mAlbum.getOwnerNick(), mAlbum.getProductNum()));

            int count = mAlbum.getFavorNum();
            // Counts of 100 or more display as "99+"; e.g. 99 shows "99" and 100 shows "99+".
            mCollectedCount.setText(count >= 100 ? "99+" : String.valueOf(count));

            boolean isCollected = mAlbum.getIsFavored();

            // The icon background reflects the favoured flag, using the same two drawables that
            // onClick sets after a successful toggle.
            mCollectedIcon.setBackgroundResource(isCollected ? R.drawable.ayi : R.drawable.ayg);
        }
    }

    @Override
    public void onClick(View v) {
        // The whole card and the e8q child both route here, and a click on the card itself opens
        // the album.
        if (this == v) {
            AlbumNavigator.navigate(getContext(), mAlbum.getAlbumId(), mAlbum.getAlbumType(), null);

        } else if (v == findViewById(R.id.e8q)) {
            // The album is captured at click time, so the response still updates that album even
            // if the recycled widget has since been bound to another.
            final AlbumView album = mAlbum;
            // The request always asks for the opposite of the favoured state at click time.
            final boolean requested = !album.getIsFavored();
            AlbumApi.setFollowed(album.getAlbumId(), requested, new RequestCallbacks.RequestCallback2<Object>() {
                @Override
                public void onSuccess(Object response) {
                    // The album asked about is set to the requested state, and the count moves by
                    // one in the same direction when the state changes.
                    boolean isFavored = album.getIsFavored();
                    // If the state already matches the request when the response arrives, nothing
                    // is changed, so the count is not moved twice.
                    if (isFavored == requested) {
                        return;
                    }
                    album.setIsFavored(requested);
                    if (!isFavored) {
                        int favorNum = album.getFavorNum() + 1;
                        album.setFavorNum(favorNum);
                        // The views are updated only while this widget still shows the same album
                        // object.
                        if (album == mAlbum) {
                            mCollectedCount.setText(favorNum >= 100 ? "99+" : String.valueOf(favorNum));
                            mCollectedIcon.setBackgroundResource(R.drawable.ayi);
                        }
                        ToastUtils.show(getResources().getString(R.string.lo));
                    } else {
                        int favorNum = album.getFavorNum() - 1;

                        // Unfavouring never drives the count below zero; e.g. a count of 0 stays 0
                        // instead of −1.
                        if (favorNum < 0) {
                            favorNum = 0;
                        }

                        album.setFavorNum(favorNum);
                        if (album == mAlbum) {
                            mCollectedCount.setText(favorNum >= 100 ? "99+" : String.valueOf(favorNum));
                            mCollectedIcon.setBackgroundResource(R.drawable.ayg);
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // On failure the album is left unchanged and the callback's message is shown
                    // as a toast.
                    ToastUtils.show(msg);
                }
            });
        }
    }

    /**
     * Replaces the album and refreshes the views; with a null album the views keep their previous
     * content.
     */
    public void setData(AlbumView album) {
        mAlbum = album;
        updateView();
    }
}
