/*
 * Shows a share card for one HeadImgVo passed in the launching intent: its title, owner and date
 * text, a square cover image, and the same image blurred as the page background. launchActivity
 * packs the card as an extra, and onCreate reads it back and closes the page when it is missing.
 * onCreate fills the views and records a statistics event saying whether the card has an owner
 * link. It then starts two loads from the same image URL, one for the background and one for the
 * icon. The owner URL is kept as a tag on the button so onClick can later route to it or close the
 * page.
 */
package com.quanoto.modules.seeding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.bradelor.title.TitleLayout;
import app.util.DensityUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.tab.model.header.HeadImgVo;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.Locale;
import java.util.Map;

public class SeedingShareCardActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_SHARE_CARD = "extra_share_card";

    /**
     * Builds the intent that onCreate expects; the card is stored under EXTRA_SHARE_CARD and read
     * back with getSerializableExtra.
     */
    public static void launchActivity(Context context, HeadImgVo card) {
        Intent intent = new Intent(context, SeedingShareCardActivity.class);
        intent.putExtra(EXTRA_SHARE_CARD, card);
        context.startActivity(intent);
    }

    @Override
    public String getStatisticPageType() {
        return "communityShareCardPage";
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seeding_share_card_activity);

        Intent intent = getIntent();
        // A missing intent or a missing card closes the page before any view is touched, so the
        // code below can assume shareCard is non-null.
        if (intent == null) {
            finish();
            return;
        }

        final HeadImgVo shareCard = (HeadImgVo) intent.getSerializableExtra(EXTRA_SHARE_CARD);
        if (shareCard == null) {
            finish();
            return;
        }

        mTitleLayout = (TitleLayout) findViewById(R.id.share_card_titlebar);
        final View shareCardRoot = findViewById(R.id.share_card_root);
        QuanotoImageView shareCardIcon = (QuanotoImageView) findViewById(R.id.share_card_icon);
        TextView shareCardTitle = (TextView) findViewById(R.id.share_card_title);
        TextView shareCardDate = (TextView) findViewById(R.id.share_card_date);
        TextView shareCardBtn = (TextView) findViewById(R.id.share_card_btn);
        shareCardBtn.setOnClickListener(this);
        // The owner URL rides on the button as a tag; onClick reads it back from there instead of
        // from a field.
        shareCardBtn.setTag(R.id.view_extra_tag1, shareCard.getOwnerUrl());
        shareCardTitle.setText(shareCard.getTitle());
        shareCardBtn.setText(shareCard.getOwner());
        // Prefixes the date with " | ", so a date string "X" is shown as " | X".
        shareCardDate.setText(String.format(Locale.CHINA, " | %1$s", shareCard.getDateString()));
        String imageUrl = shareCard.getImage();

        // The right arrow appears only when there is an owner link, which matches onClick: it
        // navigates only in that case.
        if (TextUtils.isEmpty(shareCard.getOwnerUrl())) {
            shareCardBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            shareCardBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow_white, 0);
        }

        properyDot(shareCard.getOwnerUrl());
        ImageLoader.downloadBitmap(imageUrl, new ImageLoader.ImageLoadListener() {
            @Override
            public void onLoaded(Bitmap resource) {
                // A null bitmap, like onFailed, leaves the root background unchanged.
                if (resource != null) {
                    Bitmap blurBitmap = resource;
                    // Blur the cover image with RenderScript where available
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // The blur writes into a new ARGB_8888 bitmap of the same size, and 25 is
                        // the largest radius ScriptIntrinsicBlur accepts. The source bitmap is
                        // recycled and the RenderScript context is destroyed once the result has
                        // been copied out, so only output is used afterwards. Below API 17 the
                        // unblurred source is used as is.
                        Bitmap output = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        RenderScript script = RenderScript.create(SeedingShareCardActivity.this);
                        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
                        Allocation input = Allocation.createFromBitmap(script, resource);
                        Allocation result = Allocation.createFromBitmap(script, output);
                        blur.setRadius(25.0F);
                        blur.setInput(input);
                        blur.forEach(result);
                        result.copyTo(output);
                        resource.recycle();
                        script.destroy();
                        blurBitmap = output;
                    }
                    shareCardRoot.setBackground(new BitmapDrawable(getResources(), blurBitmap));
                }
            }

            @Override
            public void onFailed() {

            }
        });

        final int screenWidth = DensityUtils.getScreenWidth();
        // The icon is a square inset by 35dp on each side: if dpToPx(35) returns 105 on a
        // 1080-pixel-wide screen, width is 1080 - 210 = 870.
        final int width = screenWidth - 2 * DensityUtils.dpToPx(35);
        ViewGroup.LayoutParams layoutParams = shareCardIcon.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = width;
        }
        shareCardIcon.setLayoutParams(layoutParams);
        // Loads the cover into the icon at width by width pixels, separately from the background
        // download above.
        ImageLoader.bindImage(new ImageLoadRequest(shareCardIcon, imageUrl), width, width);

    }

    private void properyDot(final String ownerUrl) {
        // Sends isLinked as "1" when the card has a non-empty owner URL and "0" otherwise, under
        // this page's statistic type.
        baseDotBuilder.propertyDot(getStatisticPageType(), new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> attributeMap) {
                if (TextUtils.isEmpty(ownerUrl)) {
                    baseDotBuilder.attributeMap.put("isLinked", "0");
                } else {
                    baseDotBuilder.attributeMap.put("isLinked", "1");
                }
            }
        });
    }

    @Override
    public void onTitleAction(final int rightViewId) {
        // Only right-view id 16 is handled, and it closes the page; any other id is ignored.
        switch (rightViewId) {
            case 16:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_card_btn:
                Object tag = v.getTag(R.id.view_extra_tag1);
                // Routing happens only for a non-empty String tag; the break inside skips the
                // default branch.
                if (tag instanceof String) {
                    String ownerUrl = (String) tag;
                    if (!TextUtils.isEmpty(ownerUrl)) {
                        Router.with(this).url(ownerUrl).start();
                        break;
                    }
                }
                // no owner link: falls through and closes the page
            default:
                finish();
                break;
        }
    }
}
