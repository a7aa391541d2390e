/*
 * Base for a clickable single-goods view. Subclasses bind a ListSingleGoods through setBaseData or
 * setBaseData2, which keep the goods object and its id. A click then tracks the view and opens the
 * product page with preload extras taken from that goods object. Callers may first set a refer
 * string, a position and a SingleGoodsClickListener. The listener is told the goods id and
 * position after navigation has started.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class BaseSingleGoodsView extends BaseGoodsView {
    protected TextView mHorizontalGoodsCurrentPriceLabel;
    protected long mGoodsId;
    protected int mHeight;
    protected int mWidth;
    /**
     * Stays -1 until setPosition is called, and is passed unchanged to the click callback.
     */
    private int mPosition = -1;
    protected ListSingleGoods mListSingleGoods;

    protected String mRefer;

    protected SingleGoodsClickListener mSingleGoodsOnClickListener;

    static {
        ReportUtil.addClassCallTime(131570128);
    }

    public BaseSingleGoodsView(Context context) {
        this(context, null);
    }

    public BaseSingleGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSingleGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor preview no click handler is installed.
        if (!isInEditMode()) {
            setOnClick();
        }
    }

    /**
     * data属性设置
     */
    protected void setBaseData(ListSingleGoods listSingleGoods) {
        // When the title is empty and the property show type is 1, the introduce text becomes the
        // title on a single ellipsized line. This happens only if mTitleTv exists, so without a
        // title view the title stays empty.
        if (StringUtils.isEmpty(listSingleGoods.getTitle()) && listSingleGoods.getPropertyShowType() == 1) {
            if (mTitleTv != null) {
                listSingleGoods.setTitle(listSingleGoods.getIntroduce());
                mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
                mTitleTv.setSingleLine();
            }
        }
        // Stored before setData because the click handler later reads the image URL, title and
        // price from this object.
        mListSingleGoods = listSingleGoods;// Backup
        setData(listSingleGoods, mType);
        // A goods id of 0 leaves clicks doing nothing beyond tracking.
        mGoodsId = listSingleGoods.getGoodsId();
        setTitle(TitleType.TITLE_WITH_NUM_LABEL);
    }

    /**
     * Same steps as setBaseData, except that the title uses the self-and-number label type.
     */
    protected void setBaseData2(ListSingleGoods listSingleGoods) {
        if (StringUtils.isEmpty(listSingleGoods.getTitle()) && listSingleGoods.getPropertyShowType() == 1) {
            if (mTitleTv != null) {
                listSingleGoods.setTitle(listSingleGoods.getIntroduce());
                mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
                mTitleTv.setSingleLine();
            }
        }
        mListSingleGoods = listSingleGoods;// Backup
        setData(listSingleGoods, mType);
        mGoodsId = listSingleGoods.getGoodsId();
        setTitle(TitleType.TITLE_WITH_SELF_AND_NUM_LABEL);
    }

    public void setRefer(String refer) {
        mRefer = refer;
    }

    public void setClickListener(SingleGoodsClickListener listener) {
        mSingleGoodsOnClickListener = listener;
    }

    public void setSingleGoodsType(int type) {
        setType(type);
    }

    protected void setPosition(int position) {
        mPosition = position;
    }

    protected void setOnClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onClick(View view) {
                ClickTracker.trackClick(view);
                // mGoodsId is 0 until data is bound, so an unbound view neither navigates nor
                // calls the listener.
                if (mGoodsId != 0) {
                    isShowVideoIcon();
                    // Sends the goods id as a string and the refer. It also sends the image URL,
                    // title and price from mListSingleGoods, and the image width and height from
                    // mGoodsImageLabelView.
                    Router.from(getContext()).toPage("productPage")
                            .putExtra("goods_id", String.valueOf(mGoodsId))
                            .putExtra("refer", mRefer)
                            .putExtra("goods_detail_preload_pic_url", mListSingleGoods.getImgUrl())
                            .putExtra("goods_detail_preload_title", mListSingleGoods.getTitle())
                            .putExtra("goods_price", mListSingleGoods.getCurrentPrice())
                            .putExtra("goods_detail_preload", true)
                            .putExtra("goods_width", mGoodsImageLabelView.getImageWidth())
                            .putExtra("goods_height", mGoodsImageLabelView.getImageHeight()).start();
                    // The listener is optional. It receives the stored position, which is -1 if
                    // setPosition was never called.
                    if (mSingleGoodsOnClickListener != null) {
                        mSingleGoodsOnClickListener.singleGoodsOnClickCallBack(mGoodsId, mPosition);
                    }
                }
            }
        });
    }

    /**
     * 获取商品View的高度
     *
     * @return View高度
     */
    public int getSingleGoodsViewHeight() {
        // Returns 0 unless a subclass assigns mHeight.
        return mHeight;
    }

    public int getSingleGoodsViewWidth() {
        return mWidth;
    }

    /**
     * 商品item点击监听接口
     */
    public interface SingleGoodsClickListener {
        void singleGoodsOnClickCallBack(long goodsId, int position);
    }

    @Override
    protected abstract void onInitView(Context context);
}
