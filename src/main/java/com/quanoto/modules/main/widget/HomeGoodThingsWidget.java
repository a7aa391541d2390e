/*
 * Shows one recommended item as a card, with an image, a country flag and name, a title, an author
 * comment, interest labels and a like count, and lets the user toggle a like. setData stores the
 * model, and updateView redraws every part from it. A tap on the card goes to the item listener,
 * while a tap on the like area first makes sure the user is logged in (starting login if needed),
 * then sends the like request. The model's like flag and count are flipped locally right after the
 * request is sent, without waiting for its result.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.manager.LikeSuccessListener;
import com.quanoto.modules.main.manager.LikeFailureListener;
import com.quanoto.modules.main.model.spring.HomeGoodThingsModel;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackUtils;

import java.util.HashMap;
import java.util.Map;

public class HomeGoodThingsWidget extends RelativeLayout implements View.OnClickListener {
    private QuanotoImageView mGoodsImage;
    private QuanotoImageView mCountryFlag;
    private TextView mCountryName;
    private TextView mTitle;
    private TextView mComment;
    private TextView mLikeCount;
    private ImageView mLikeIcon;
    private FlowLayout mLabelContainer;

    private HomeGoodThingsModel mGoodThingsModel;
    private ItemClickListener mItemClickListener;
    /**
     * Set from outside, and used only as the position in the like tracking action.
     */
    private int mPosition;

    public HomeGoodThingsWidget(Context context) {
        super(context);
        initView();
    }

    public HomeGoodThingsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeGoodThingsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void bindView() {
        mGoodsImage = (QuanotoImageView) findViewById(R.id.c0g);
        mCountryFlag = (QuanotoImageView) findViewById(R.id.c0k);
        mCountryName = (TextView) findViewById(R.id.c0l);
        mTitle = (TextView) findViewById(R.id.c0h);
        mComment = (TextView) findViewById(R.id.c0i);
        mLikeCount = (TextView) findViewById(R.id.c0o);
        mLikeIcon = (ImageView) findViewById(R.id.c0n);
        mLabelContainer = (FlowLayout) findViewById(R.id.c0p);
        mLabelContainer.setIsHorizontalCenter(false);
        mLabelContainer.setVerticalCenter(true);
        View likeLayout = findViewById(R.id.c0m);
        likeLayout.setOnClickListener(this);
        // The card and the like area share one onClick, which tells them apart by view identity
        // and id.
        setOnClickListener(this);
    }

    /**
     * Joins author and detail: author "A" with detail "B" gives "A：B", author alone gives "A", no
     * author gives the detail, and if both are missing the text becomes "".
     */
    private void displayComment() {
        String topRecContentAuthor = mGoodThingsModel.topRecContentAuthor;
        if (!TextUtils.isEmpty(topRecContentAuthor)) {
            if (!TextUtils.isEmpty(mGoodThingsModel.topRecContentDetail)) {
                topRecContentAuthor += "：" + mGoodThingsModel.topRecContentDetail;
            }
        } else {
            topRecContentAuthor = mGoodThingsModel.topRecContentDetail;
        }
        if (topRecContentAuthor == null) {
            topRecContentAuthor = "";
        }
        mComment.setText(topRecContentAuthor);
    }

    private void displayCountryInfo() {
        mCountryName.setText(mGoodThingsModel.brandCountryName != null ? mGoodThingsModel.brandCountryName : "");
        // The flag is requested at 14dp square and the goods image at 150dp square.
        ImageLoader.load(new ImageRequest(mCountryFlag, mGoodThingsModel.brandCountryIcon), DensityUtils
                .dpToPx(14), DensityUtils.dpToPx(14));
    }

    private void displayGoodsImage() {
        ImageLoader.load(new ImageRequest(mGoodsImage, mGoodThingsModel.goodsTopImg), DensityUtils
                .dpToPx(150), DensityUtils.dpToPx(150));
    }

    private void displayLabel() {
        // Old labels are cleared first so that rebinding does not stack labels; blank entries are
        // skipped.
        mLabelContainer.removeAllViews();
        if (CollectionUtils.isEmpty(mGoodThingsModel.interestLabels)) {
            mLabelContainer.setVisibility(GONE);
        } else {
            mLabelContainer.setVisibility(VISIBLE);
            for (String label : mGoodThingsModel.interestLabels) {
                if (!TextUtils.isEmpty(label)) {
                    // The card is passed as parent only for layout params; attachToRoot is false
                    // because the view is added to the label container.
                    TextView labelView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.yp, this,
                            false);
                    labelView.setText(label);
                    mLabelContainer.addView(labelView);
                }
            }
        }
    }

    private void displayLikeInfo() {
        if (mGoodThingsModel.curUserLikeContent) {
            mLikeIcon.setImageResource(R.drawable.apf);
        } else {
            mLikeIcon.setImageResource(R.drawable.apg);
        }
        // Counts up to 10000 are shown exactly; 10001 or more shows "10k+".
        if (mGoodThingsModel.likeNum <= 10000L) {
            mLikeCount.setText(String.valueOf(mGoodThingsModel.likeNum));
        } else {
            mLikeCount.setText("10k+");
        }
    }

    private void displayTitle() {
        mTitle.setText(mGoodThingsModel.contentTitle != null ? mGoodThingsModel.contentTitle : "");
    }

    private void inflateView() {
        inflate(getContext(), R.layout.yq, this);
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        removeAllViews();
        inflateView();
        bindView();
    }

    private void updateLikeStatus() {
        // Without an AccountService nothing happens. When logged out, login starts with request
        // code 100, and the like is sent only if the callback finds the user logged in.
        AccountService accountService = ServiceRegistry.get(AccountService.class);
        if (accountService != null) {
            if (accountService.isLogin()) {
                updateLikeStatusImpl();
            } else {
                ServiceRegistry.get(AccountService.class).startLogin(getContext(), "home_refresh",
                        100, ((requestCode, resultCode, data) -> {
                            if (accountService.isLogin()) {
                                updateLikeStatusImpl();
                            }
                        }));
            }
        }
    }

    private void updateLikeStatusImpl() {
        if (mGoodThingsModel == null) {
            return;
        }
        long id = mGoodThingsModel.contentId;
        boolean likeFlag = mGoodThingsModel.curUserLikeContent;
        Map<String, String> params = new HashMap<>();
        params.put("contentId", String.valueOf(id));
        // The status comes from the flag before toggling: "0" when the item is currently liked and
        // "1" when it is not.
        params.put("status", String.valueOf(likeFlag ? 0 : 1));
        RequestBuilder builder = new RequestBuilder<>();
        builder.setPath("/api/activity/enjoythings/like");
        builder.setTrackPath("/api/activity/enjoythings/like");
        builder.setParams(params);
        builder.setSuccessListener(new LikeSuccessListener());
        builder.setErrorListener(new LikeFailureListener());
        new QuanotoRequestEngine().sendRequest(builder);
        // The action type is chosen before the flip, so it names the action being taken now.
        BaseAction action = new ClickAction().startBuild()
                .buildZone("首页C区-好物").buildActionType(mGoodThingsModel.curUserLikeContent ? "好物取消点赞" : "好物点赞")
                .buildScm(mGoodThingsModel.getScm()).buildPosition(String.valueOf(mPosition)).buildCurrentPage("homePage").commit();
        TrackUtils.track(getContext(), action);
        // Optimistic update: an unliked item with likeNum 5 becomes liked with 6, and the reverse
        // gives 4.
        if (mGoodThingsModel.curUserLikeContent) {
            mGoodThingsModel.likeNum--;
        } else {
            mGoodThingsModel.likeNum++;
        }
        mGoodThingsModel.curUserLikeContent = !mGoodThingsModel.curUserLikeContent;
        displayLikeInfo();
    }

    private void updateView() {
        // With a null model the previous content stays on screen.
        if (mGoodThingsModel == null) {
            return;
        }
        displayCountryInfo();
        displayGoodsImage();
        displayComment();
        displayTitle();
        displayLabel();
        displayLikeInfo();
    }

    @Override
    public void onClick(View view) {
        if (view == this) {
            if (mItemClickListener != null) {
                // The card always reports index 0; its list position is kept separately in
                // mPosition.
                mItemClickListener.onItemClick(view, 0);
            }
        } else if (view.getId() == R.id.c0m) {
            updateLikeStatus();
        }
    }

    public void setData(HomeGoodThingsModel goodThingsModel) {
        // There is no identity check, so every call redraws all parts and rebuilds the labels.
        mGoodThingsModel = goodThingsModel;
        updateView();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
