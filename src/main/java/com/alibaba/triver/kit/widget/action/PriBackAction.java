/*
 * Draws a back button as a 27 dp rounded frame holding a centered 20 by 17 dp arrow image.
 * setStyle swaps both images between light and dark drawables, and the caller supplies the back
 * click listener. The frame and the image are created together on the first getView call, and
 * setStyle and setOnBackClickListener do nothing before that.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PriBackAction extends Action implements IBackableAction {

    private ImageView mImageView;

    private FrameLayout frameLayout;

    static {
        ReportUtil.addClassCallTime(2061155175);
        ReportUtil.addClassCallTime(-358754802);
    }

    @Override
    public View getView(Context context) {
        if (frameLayout == null){

            frameLayout = new FrameLayout(context);
            int size = CommonUtils.dip2px(context, 27);
            // With LinearLayout params, the parent gives the frame a 27 by 27 dp square with a 9
            // dp margin on its left side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    size, size
            );
            layoutParams.setMargins(CommonUtils.dip2px(context, 9), 0, 0, 0);
            frameLayout.setLayoutParams(layoutParams);
            frameLayout.setBackgroundResource(R.drawable.triver_round_border_back);

            int imageWidth = CommonUtils.dip2px(context, 20);
            int imageHeight = CommonUtils.dip2px(context, 17);

            mImageView = new ImageView(context);
            // The content description gives screen readers a label for the arrow icon.
            mImageView.setContentDescription("返回");
            FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(
                    imageWidth, imageHeight
            );
            imageViewParams.gravity = Gravity.CENTER;
            frameLayout.addView(mImageView, imageViewParams);
            // The button starts with the light arrow, to match the light border background set
            // above; setStyle replaces both.
            mImageView.setImageResource(R.drawable.triver_miniapp_bar_return_light);

            return frameLayout;
        }
        return frameLayout;
    }

    @Override
    public void setStyle(String style) {
        if (mImageView != null){
            // Checking mImageView also covers frameLayout, because getView creates both in the
            // same branch.
            frameLayout.setBackgroundResource(
                    isDark(style) ? R.drawable.triver_round_border_back_dark : R.drawable.triver_round_border_back);
            mImageView.setImageResource(
                    isDark(style) ? R.drawable.triver_miniapp_bar_return_dark : R.drawable.triver_miniapp_bar_return_light);
        }
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener onBackClickListener) {
        if (frameLayout != null){
            // The listener is set on the whole frame rather than on the image, so the full 27 dp
            // square responds to taps.
            frameLayout.setOnClickListener(onBackClickListener);
        }
    }
}
