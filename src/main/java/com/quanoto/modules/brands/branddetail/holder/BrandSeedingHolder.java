/*
 * Binds one Discussion into a list row showing a cover image, title, description, author and like
 * counter, and forwards row and author taps to the adapter host through sendAction. A like tap
 * first passes loginCheck. It then flips the vote state and count in the Discussion at once, calls
 * SeedingUserRepository.likeDiscussion, and flips them back if that call fails. The mIsLiking flag
 * is shared by the click handler and the request callbacks, and it blocks a second request while
 * one is pending.
 */
package com.quanoto.modules.brands.branddetail.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import account.AccountService;
import account.ServiceRegistry;

import app.image2.ImageLoaderManager;
import app.seeding3.SeedingUserRepository;
import app.util.DensityUtils;
import app.util.NetworkUtils2;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;

import com.quanoto.modules.brands.branddetail.model.Discussion;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.SeedingUserInfo;

@ItemBinding(model = Discussion.class)
public class BrandSeedingHolder extends CommViewHolder<Discussion> {
    private QuanotoImageView brandSeedingImg;
    private TextView brandSeedingTitle;
    private TextView brandSeedingDesc;
    private RelativeLayout brandSeedingUserLayout;
    private QuanotoImageView brandSeedingUserHeader;
    private TextView brandSeedingUserName;
    private TextView brandSeedingFavor;
    /**
     * Set when a like request is sent and cleared in either callback; it belongs to the holder and
     * is not reset by bindVM.
     */
    private boolean mIsLiking = false;

    public BrandSeedingHolder(View itemView) {
        super(itemView);
        brandSeedingImg = (QuanotoImageView) getView(R.id.brand_seeding_img);
        brandSeedingTitle = (TextView) getView(R.id.brand_seeding_title);
        brandSeedingDesc = (TextView) getView(R.id.brand_seeding_desc);
        brandSeedingUserLayout = (RelativeLayout) getView(R.id.brand_seeding_user_layout);
        brandSeedingUserHeader = (QuanotoImageView) getView(R.id.brand_seeding_user_header);
        brandSeedingUserName = (TextView) getView(R.id.brand_seeding_user_name);
        brandSeedingFavor = (TextView) getView(R.id.brand_seeding_favor);
    }

    @Override
    public void bindVM(Discussion data, final int position, final CommAdapterHost host) {
        if (data == null) {
            return;
        }
        // A dotPos of exactly 1 removes the top gap; any other value gets 15 units of top padding
        // scaled by DensityUtils.
        if (data.dotPos == 1) {
            itemView.setPadding(0, 0, 0, 0);
        } else {
            itemView.setPadding(0, DensityUtils.scaleInt(15), 0, 0);
        }

        int size = DensityUtils.scaleInt(140);
        // Only the first image is shown; a null or empty list gives a null url, and the loader is
        // still asked for a square of size by size.
        String url = ListUtils.isEmptyCollection(data.getImgList()) ? null : data.getImgList().get(0);
        ImageLoaderManager.displayImageSized(new ImageOptions2(brandSeedingImg, url), size, size);
        brandSeedingTitle.setText(data.getTitle());
        brandSeedingDesc.setText(data.getDesc());
        final SeedingUserInfo user = data.getUserInfo();
        // Without user info the name is cleared, the default avatar is loaded, and no author click
        // listener is attached.
        if (user == null) {
            brandSeedingUserName.setText("");
            ImageLoaderManager.loadResourceImage(R.drawable.v_default, brandSeedingUserHeader);
        } else {
            brandSeedingUserName.setText(user.getNickName());
            if (StringHelper.isEmptyChars(user.getProfilePhoto())) {
                ImageLoaderManager.loadResourceImage(R.drawable.v_default, brandSeedingUserHeader);
            } else {
                ImageLoaderManager.displayImageSized(new ImageOptions2(brandSeedingUserHeader, user.getProfilePhoto()).setProgressiveRender(true).setPlaceholderImageResId(R.drawable.v_default).setFailureImageResId(R.drawable.v_default), DensityUtils.scaleInt(25), DensityUtils.scaleInt(25));
            }
            brandSeedingUserLayout.setOnClickListener(view -> {
                if (user.getOpenid() != null) {
                    sendAction(host, data.dotPos, 1, user.getOpenId());
                }
            });
        }
        setFavorInfo(data);
        itemView.setOnClickListener(view -> {
            sendAction(host, data.dotPos, 1, data);
        });
        brandSeedingFavor.setOnClickListener(view -> {
            if (loginCheck(view)) {
                if (mIsLiking) {
                    ToastUtils.showTextToast(getContext().getString(R.string.seeding_like_repeat));
                } else {
                    // The model is flipped before the request, so the counter changes at once and
                    // likeDiscussion receives the new status. Example: status 0 with 7 likes
                    // becomes status 1 with 8 likes, and 1 is sent.
                    mIsLiking = true;
                    convertFavor(data);
                    SeedingUserRepository.likeDiscussion(new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<Object>() {
                        @Override
                        public void onFail(int p1, String p2) {
                            // Calling convertFavor a second time undoes the earlier flip, and the
                            // message p2 is then shown.
                            mIsLiking = false;
                            convertFavor(data);
                            ToastUtils.showTextToast(p2);
                        }

                        @Override
                        public void onSuccess(Object p1) {
                            mIsLiking = false;
                        }
                    }, null), data.getId(), data.getVoteStatus());
                }
            }
        });
    }

    /**
     * Status 1 becomes 0 with the count lowered by one, and any other status becomes 1 with the
     * count raised by one; the counter is then redrawn from the model.
     */
    private void convertFavor(Discussion data) {
        if (data.getVoteStatus() == 1) {
            data.setFavorNum(data.getFavorNum() - 1);
            data.setVoteStatus(0);
        } else {
            data.setFavorNum(data.getFavorNum() + 1);
            data.setVoteStatus(1);
        }
        setFavorInfo(data);
    }

    /**
     * Returns true only when the network is connected and a user is logged in. Otherwise it shows
     * a toast or opens the account flow, and returns false.
     */
    private static boolean loginCheck(final View view) {
        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showTextToast(view.getContext().getString(R.string.commFiveHundredPageText));
            return false;
        }
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(AccountService.class).startAccountAction(view.getContext(), null, 0, (requestCode, resultCode, data) -> {
                // When the account flow ends with result code -1 for request code 0, the view is
                // clicked again so its handler runs once more.
                if ((-1 == resultCode) && (requestCode == 0)) {
                    view.performClick();
                }
            });
            return false;
        } else {
            return true;
        }
    }

    private void setFavorInfo(Discussion data) {
        // Selected when vote status is 1; a count of zero or below shows the seeding_favor string
        // instead of a number.
        brandSeedingFavor.setSelected(data.getVoteStatus() == 1);
        brandSeedingFavor.setText((data.getFavorNum() <= 0) ? getContext().getString(R.string.seeding_favor) : StringHelper.formatNumberWithUnit(data.getFavorNum()));
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.brand_seeding_item;
        }
    }
}
