/*
 * Drives a reward badge that starts hidden. setData loads the not-yet-collected image and stores a
 * hook that swaps in the collected image. onFocusSuccess runs that hook when gold was gained,
 * shows the coin count with a plus sign, and pops a success prompt that a Handler message hides
 * five seconds later. Each onFocusSuccess call also installs a click listener that shows the
 * prompt again, first switching to a fixed collected-coins text when gold was gained. Calls must
 * come in this order: inflation, then setData, then onFocusSuccess once the view is VISIBLE.
 */
package com.quanoto.modules.brands.branddetail.ui.anniversary;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

import app.image2.ImageLoaderManager;

/**
 * 4周年anniversary
 */

public class Anniversary4YearView extends FrameLayout{

    private QuanotoImageView mImg;
    private TextView mPromt;
    private TextView mSuccess;
    private TextView mSuccessNum;
    private View mSuccessNumWrapper;
    /**
     * Set only by setData, and onFocusSuccess runs it when gold is gained, so setData must come
     * first.
     */
    private Runnable mSuccessHook;
    private Handler mHandler;
    private View mSuccessWrapper; //成功提示的容器, 默认隐藏


    public Anniversary4YearView(Context context) {
        super(context);
    }

    public Anniversary4YearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Anniversary4YearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Anniversary4YearView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private int LayoutId = R.layout.brand_anniversary_4year;

    /**
     * Created in onFinishInflate without an explicit Looper, so it binds to the Looper of the
     * inflating thread; message code 317 hides the prompt wrapper and any other code is ignored.
     */
    public class SuccessPromptHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 317:
                    mSuccessWrapper.setVisibility(INVISIBLE);
                    break;
            }
        }
    }

    private void showSuccessPromt(){
        // Dropping any queued hide first keeps the prompt up for a full 5000 ms from the latest
        // call, e.g. calls at 0 s and 3 s hide it at 8 s.
        mHandler.removeMessages(317, null);
        mSuccessWrapper.setVisibility(VISIBLE);
        mHandler.sendMessageDelayed(Message.obtain(mHandler, 317), 5000);
    }
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mSuccess = (TextView) findViewById(R.id.anni_promt);
        mSuccessWrapper = findViewById(R.id.anni_promt_wrapper);
        mImg = (QuanotoImageView) findViewById(R.id.anni_img);
        mPromt = (TextView) findViewById(R.id.anni_hc_stroke_text_content);
        mSuccessNum = (TextView) findViewById(R.id.anni_promt_number);
        mSuccessNumWrapper = findViewById(R.id.anni_promt_number_wrapper);
        mHandler = new SuccessPromptHandler();
        // The whole view starts GONE, and onFocusSuccess ignores calls until something sets it
        // VISIBLE.
        setVisibility(GONE);
        mSuccessWrapper.setVisibility(INVISIBLE);
    }

    public void onFocusSuccess(boolean gainGold, CharSequence promptInfo, long goldCoin){
        if(getVisibility() != VISIBLE){
            return;
        }
        mSuccess.setText(promptInfo);

        if(gainGold){
            mSuccessHook.run();
            mSuccessNum.setText("+" + goldCoin);
            mSuccessNumWrapper.setVisibility(VISIBLE);
        }

        mPromt.setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(gainGold){
                    mSuccess.setText("金币已领取");
                }
                showSuccessPromt();
            }
        });
        showSuccessPromt();
    }

    public void setData(final Anniversary4YearTask task){
        ImageOptions2 options2 = new ImageOptions2();

        ImageLoaderManager.displayImage(options2.setUrl(task.moneyUnFetchUrl).setDraweeView(mImg));
        mSuccessHook = new Runnable() {
            @Override
            public void run() {
                ImageOptions2 options2 = new ImageOptions2();

                ImageLoaderManager.displayImage(options2.setUrl(task.moneyFetchedUrl).setDraweeView(mImg));
            }
        };

        mSuccess.setText("关注店铺的金币");
    }
}
