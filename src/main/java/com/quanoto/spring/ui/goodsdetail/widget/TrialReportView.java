/*
 * Shows a trial report card. The constructor inflates the layout, keeps its child views and
 * registers this view as the click listener on the header link, the read-more text view and the
 * image group. setData stores the report and fills in the title, time, user info, a shortened
 * comment and up to three images. onClick uses the stored report to open its list page from the
 * header, or its detail page from the content or the images.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.framework.ui.ReadMoreTextView;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.TimeUtils2;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.comment.detail.model.CommentTryActivityReportView;

/**
 * 试用报告视图
 */
public class TrialReportView extends RelativeLayout implements View.OnClickListener {
    private TextView headerMore;
    private TextView title;
    private QuanotoImageView avatar;
    private TextView userName;
    private TextView stayDays;
    private TextView evaluateTime;
    private TextView content;
    private TextView readMore;
    private FlowLayout imageGroup;

    private CommentTryActivityReportView report;

    public TrialReportView(Context context) {
        this(context, null);
    }

    public TrialReportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrialReportView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.comment_trial_report_layout, this);
        headerMore = (TextView) findViewById(R.id.trial_report_header_more);
        headerMore.setOnClickListener(this);
        title = (TextView) findViewById(R.id.trial_report_title_tv);
        avatar = (QuanotoImageView)findViewById(R.id.comment_user_avatar);
        userName = (TextView)findViewById(R.id.user_name_tv);
        stayDays = (TextView)findViewById(R.id.user_stay_days_tv);
        evaluateTime = (TextView)findViewById(R.id.evaluate_time_tv);
        ReadMoreTextView rmtv = (ReadMoreTextView) findViewById(R.id.evaluate_content_rmtv);
        rmtv.setOnClickListener(this);
        content = (TextView)findViewById(R.id.evaluate_content_tv);
        readMore = (TextView)findViewById(R.id.read_more_tv);
        imageGroup = (FlowLayout)findViewById(R.id.trial_report_image_group);

        imageGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Until setData stores a report there are no URLs to open, so clicks are ignored.
        if (report == null){
            return;
        }
        switch (v.getId()){
            case R.id.trial_report_header_more:
                ActivityUtils.openUrl(getContext(), report.getReportListPageUrl());
                break;
            case R.id.evaluate_content_rmtv:
            case R.id.trial_report_image_group:
                ActivityUtils.openUrl(getContext(), report.getReportDetailPageUrl());
                break;
            default: break;
        }
    }

    public void setData(CommentTryActivityReportView reportView){
        // reportView must not be null, because its getters are called directly. It is kept for
        // onClick.
        this.report = reportView;
        title.setText(reportView.getNavTitle());
        evaluateTime.setText(TimeUtils2.formatTimestamp(reportView.getCreateTime()));

        userName.setText(reportView.getNicknameQuanoto());
        // isCircle is set on the request returned by resize(30,30), and that returned request is
        // the one passed to ImageLoader.
        ImageRequest circleRequest = new ImageRequest();
        circleRequest.imageView = avatar;
        circleRequest.url = reportView.getAvatarQuanoto();
        ImageRequest mImageRequest = circleRequest.resize(30,30);
        mImageRequest.isCircle = true;
        ImageLoader.load(mImageRequest);

        String reviewContent = reportView.getCommentContent();
        // A non-empty comment is cut to its first 60 characters, then one trailing '.', ',', '，'
        // or '。' is dropped. For example, a 70-character text whose 60th character is '，' ends up
        // 59 characters long. Only one mark is removed, and an empty comment is set unchanged.
        if (!StringUtils.isEmpty((CharSequence) reviewContent)){
            if (reviewContent.length() > 60){
                reviewContent = reviewContent.substring(0, 60);
            }
            if (reviewContent.endsWith(".")
                    || reviewContent.endsWith(",")
                    || reviewContent.endsWith("，")
                    || reviewContent.endsWith("。")){
                reviewContent = reviewContent.substring(0, reviewContent.length()-1);
            }
        }
        content.setText(reviewContent);

        // The register-days line appears only for a positive day count, formatted into the
        // register_quanoto_days string.
        if (reportView.getUserRegisterDay() > 0){
            stayDays.setVisibility(VISIBLE);
            stayDays.setText(String.format(getContext().getString(R.string.register_quanoto_days),
                    reportView.getUserRegisterDay()));
        }else {
            stayDays.setVisibility(GONE);
        }

        // headerMore is only ever made visible here; otherwise it keeps whatever visibility it
        // already has.
        if (reportView.isHasMore()){
            headerMore.setVisibility(VISIBLE);
        }

        // The read-more text is inline HTML, so Html.fromHtml turns its font tag into a colored
        // span after the ellipsis.
        String readMoreFormat = "...  <font color=\"#7dc8f7\">阅读原文></font>";
        readMore.setText(Html.fromHtml(readMoreFormat));

        imageGroup.setIsHorizontalCenter(false);

        if (!CollectionUtils.isEmpty(reportView.getImgUrls())){
            // At most three images are added. Each is a square a third of the screen width minus
            // 10dp wide; at density 3 on a 1080px screen that is (1080 - 30) / 3 = 350px. The 10dp
            // right padding inside each square makes the gap between images.
            for (int i=0; i<reportView.getImgUrls().size() && i < 3; i++){
                QuanotoImageView kivImg = new QuanotoImageView(getContext());
                int imgSize = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10)) / 3;
                kivImg.setLayoutParams(new ViewGroup.LayoutParams(imgSize, imgSize));
                kivImg.setPadding(0,0, DensityUtils.dpToPx(10), 0);
                // Each image shows a gray loading circle while it loads and a default background
                // if loading fails.
                kivImg.getHierarchy().setProgressBarImage(getResources().getDrawable(R.drawable.loading_circle_gray), ScalingUtils.ScaleType.CENTER);
                kivImg.getHierarchy().setFailureImage(getResources().getDrawable(R.drawable.image_default_bg));
                ImageRequest mReviewImageRequest = new ImageRequest();
                mReviewImageRequest.imageView = kivImg;
                mReviewImageRequest.url = reportView.getImgUrls().get(i);
                ImageLoader.load(mReviewImageRequest, imgSize, imgSize);

                // getImageCount, not the list size, decides this branch. When the report has more
                // than three images, the third one is wrapped in a RelativeLayout with a 48x16dp
                // count label at its bottom right. The label's 10dp right margin matches the
                // image's right padding, so the label lines up with the visible picture.
                if (i == 2 && reportView.getImageCount() > 3){
                    RelativeLayout mRlImageContainer = new RelativeLayout(getContext());
                    mRlImageContainer.setLayoutParams(new ViewGroup.LayoutParams(imgSize, imgSize));
                    mRlImageContainer.addView(kivImg);

                    TextView tileCount = new TextView(getContext());
                    tileCount.setBackgroundColor(getResources().getColor(R.color.trial_report_img_count_bg));
                    RelativeLayout.LayoutParams params = new LayoutParams(DensityUtils.dpToPx(48), DensityUtils.dpToPx(16));
                    params.setMargins(0,0,DensityUtils.dpToPx(10),0);
                    tileCount.setTextColor(getResources().getColor(R.color.white));
                    tileCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    tileCount.setGravity(Gravity.CENTER);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    tileCount.setLayoutParams(params);
                    tileCount.setText(String.format(getResources().getString(R.string.comment_trial_report_img_count), reportView.getImageCount()));
                    mRlImageContainer.addView(tileCount);

                    imageGroup.addView(mRlImageContainer);
                }else {
                    imageGroup.addView(kivImg);
                }
            }
        }
    }
}
