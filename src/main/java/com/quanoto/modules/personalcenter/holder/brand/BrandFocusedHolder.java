/*
 * Binds one followed brand into a list row and turns its gestures into actions for the list host.
 * bindVM stores the model, position and host, draws the checkbox, background, divider, title and
 * logo, and logs an exposure. The edit status decides what a gesture means: with status 1 a tap
 * flips the row's selection and sends action 1. Otherwise a tap opens the brand's URL with skip
 * tracking and logs a click, and a long press sends an unfollow request whose success sends action
 * 2. changeEditStatus only stores the status, so rows must be bound again before their checkboxes
 * show or hide.
 */
package com.quanoto.modules.personalcenter.holder.brand;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brands.branddetail.BrandFocusRequest;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.personalcenter.model.brand.BrandFocusedModel;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import router.RouterInitializer;

@ItemBinding(model = BrandFocusedModel.class)
public class BrandFocusedHolder extends CommViewHolder<BrandFocusedModel> implements View.OnClickListener {
    private QuanotoImageView mLogo;
    private TextView mTitle;
    private LinearLayout mStepInContainer;
    public LinearLayout llLayout;
    private View vLine;
    private int mPosition;
    private BrandFocusedModel mBrandModel;
    /** The list's edit status: 1 selects rows for the batch unfollow, 2 (not editing) opens them. */
    private int mEditStatus = 2;
    private CommAdapterHost mAdapter;
    private CheckBox mCheckBox;
    public BrandFocusedHolder(View itemView) {
        super(itemView);
        // With a null view the lookups are skipped and every view field stays null.
        if (itemView == null) {
            return;
        }
        initView(itemView);
    }

    private void initView(View itemView) {
        // Full width and content height, given as list-view layout params.
        itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        llLayout = itemView.findViewById(R.id.ll_layout);
        mLogo = itemView.findViewById(R.id.brand_focused_logo);
        mTitle = itemView.findViewById(R.id.brand_focused_title);
        mStepInContainer = itemView.findViewById(R.id.rl_step_in);
        llLayout.setOnClickListener(this);
        vLine = itemView.findViewById(R.id.v_line);
        mCheckBox = itemView.findViewById(R.id.checkbox);
        // A long press outside edit mode unfollows the brand; the list hears action 2.
        llLayout.setOnLongClickListener(v -> {
            if (mEditStatus == 2) {
                cancelFocus();
            }
            // Consumes the long press only when an unfollow was started; in edit mode it returns
            // false and the press is left to normal handling.
            return mEditStatus == 2;
        });
    }

    public void changeEditStatus(int editStatus) {
        mEditStatus = editStatus;
    }

    private void cancelFocus() {
        // Sends the brand id as a string with false to unfollow; only success is handled, clearing
        // the model's focus flag to 0 before action 2 reaches the host.
        BrandFocusRequest.setFollowed(String.valueOf(mBrandModel.getId()), false, new RequestCallbacks.RequestCallback2<Object>() {
            @Override
            public void onSuccess(Object result) {
                mBrandModel.setIsFocus(0);
                sendAction(mAdapter, mPosition, 2);
            }
        });
    }

    @Override
    public void bindVM(BrandFocusedModel baseItem, int position, CommAdapterHost mAdapter) {
        // A null item returns early, leaving the previous binding's model, position and views in
        // place.
        if (baseItem == null) {
            return;
        }
        mBrandModel = baseItem;
        this.mPosition = position;
        this.mAdapter = mAdapter;
        mCheckBox.setVisibility(mEditStatus == 1 ? View.VISIBLE : View.GONE);
        mCheckBox.setChecked(mBrandModel.getSelected());
        // Non-first rows clear the drawable with 0 before setting white, so a recycled row that
        // was first loses its rounded top.
        if (mBrandModel.isFirst) {
            llLayout.setBackgroundResource(R.drawable.background_corner_top_stroke_day);
        } else {
            llLayout.setBackgroundResource(0);
            llLayout.setBackgroundColor(Color.WHITE);
        }
        // The last row drops its divider.
        vLine.setVisibility(mBrandModel.isLast ? View.GONE : View.VISIBLE);
        mTitle.setText(mBrandModel.getName());
        ImageLoaderManager.displayImageSized(new ImageOptions2(mLogo, mBrandModel.getLogoUrl()), DensityUtils.scaleInt(60), DensityUtils.scaleInt(60));
        // Lets code holding only the item view reach this holder under the comm_tag_viewholder
        // key.
        itemView.setTag(R.id.comm_tag_viewholder, this);
        // Runs on every bind, so a row scrolled back into view is logged again.
        postShowEvent(mPosition);
    }

    private void postClickEvent(int position) {
        // Click and exposure report the zero-based position, while the skip action adds one: the
        // third row logs "2" here and "3" when opened.
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("ziyingguan_brandlist").buildUTScm(mBrandModel.utScm).builderUTPosition(position + "").commit());
    }

    private void postShowEvent(int position) {
        TrackHelper.trackAction(getContext(), new UTExposureAction().startBuild().buildUTBlock("ziyingguan_brandlist").buildUTScm(mBrandModel.utScm).builderUTPosition(position + "").commit());
    }

    private void startBrandActivity() {
        RouterInitializer.createRouter(getContext()).withUrl(mBrandModel.getBrandUrl())
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildUTBlock("list")
                        .buildUTScm(mBrandModel.utScm)
                        .builderUTPosition(String.valueOf(mPosition + 1))
                        .buildID("品牌")
                        .buildZone("列表")
                        .buildNextUrl(mBrandModel.getBrandUrl())
                        .buildLocation(String.valueOf(mPosition + 1))
                        .buildNextType("brand")
                        .commit())
                .start();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        // Any status other than 1 falls through to opening the brand.
        if (id == R.id.ll_layout && mEditStatus == 1) {
            // In edit mode a tap selects the row; the list hears action 1.
            mBrandModel.setSelected(!mBrandModel.getSelected());
            mCheckBox.setChecked(mBrandModel.getSelected());
            sendAction(mAdapter, mPosition, 1);
        } else if (id == R.id.ll_layout) {
            startBrandActivity();
            postClickEvent(mPosition);
        }
    }

    public static class LayoutID implements ValueGetter {

        @Override
        public int get() {
            return R.layout.item_brand_focused;
        }
    }
}
