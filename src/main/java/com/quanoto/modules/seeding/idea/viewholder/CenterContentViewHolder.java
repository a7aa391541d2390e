/*
 * Binds the centre content block of an idea detail page: author avatar, nickname, personal status,
 * progress text, title, description, publish time and a follow button. bindData and onClick act
 * only when the bound item's type equals the layout id idea_detail_center_content, and then cast
 * it to IdeaData. A tap on the avatar or nickname records jump attributes in the static map on
 * BaseDotBuilder before opening the author's personal page. As the FollowView's FollowListener,
 * the holder turns each follow interaction into a dot on the hosting activity's baseDotBuilder, so
 * its context must be a BaseActivity.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.SeedingRouter;
import com.quanoto.modules.seeding.utils.DateFormatter;
import com.quanoto.modules.seeding.follow.FollowInfo;
import com.quanoto.modules.seeding.follow.FollowListener;
import com.quanoto.modules.seeding.follow.FollowView;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotAttributeFiller;

import java.util.Map;

public class CenterContentViewHolder extends BaseViewHolder implements View.OnClickListener, FollowListener {

    private FollowView followView;
    private TextView contentDesc;
    private TextView contentTitle;
    private QuanotoImageView mUserHeader;
    private TextView personalStatus;
    private TextView processDesc;
    private TextView pushTime;
    private TextView mUserName;

    /**
     * Only the avatar and the nickname get this holder as click listener, so onClick has just
     * those two view ids to handle.
     */
    public CenterContentViewHolder(View itemView) {
        super(itemView);
        mUserHeader = (QuanotoImageView) itemView.findViewById(R.id.idea_detail_user_header);
        mUserHeader.setOnClickListener(this);
        mUserName = (TextView) itemView.findViewById(R.id.idea_detail_user_name);
        mUserName.setOnClickListener(this);
        personalStatus = itemView.findViewById(R.id.idea_detail_personal_status);
        followView = itemView.findViewById(R.id.seeding_follow_fv);
        processDesc = itemView.findViewById(R.id.idea_detail_process_desc);
        contentTitle = itemView.findViewById(R.id.idea_detail_content_title);
        contentDesc = itemView.findViewById(R.id.idea_detail_desc);
        pushTime = itemView.findViewById(R.id.idea_detail_push_time);
    }

    /**
     * Each view is written on every bind, because a recycled holder would otherwise still show the
     * previous item's values.
     */
    @Override
    public final void bindData(final int position) {
        if (item == null || item.getItemType() != R.layout.idea_detail_center_content) {
            return;
        }
        final IdeaData data = (IdeaData) item;
        // Progress text shows only when it is non-empty and the process state is not 1; state 1
        // with text hides it, and state 0 with empty text hides it too.
        if (!StringUtils.isEmpty(data.getProcessDesc()) && data.getProcessState() != 1) {
            processDesc.setVisibility(View.VISIBLE);
            processDesc.setText(data.getProcessDesc());
        } else {
            processDesc.setVisibility(View.GONE);
        }
        // Status, name and avatar are reset to defaults before user info is read, so an item
        // without user info shows the default avatar and an empty name instead of the last item's.
        personalStatus.setVisibility(View.GONE);
        mUserName.setText("");
        ImageLoader.loadResource(R.drawable.seed_user_header, mUserHeader);
        if (data.getUserInfo() != null) {
            mUserName.setText(data.getUserInfo().getNickName());
            personalStatus.setText(data.getUserInfo().getPersonalStatus());
            personalStatus.setVisibility(StringUtils.isEmpty(data.getUserInfo().getPersonalStatus()) ? View.GONE : View.VISIBLE);
            // With a photo URL the avatar loads as a 25dp circle, using the default header
            // drawable both while loading and on failure; without one, the default set above
            // stays.
            if (!StringUtils.isEmpty(data.getUserInfo().getProfilePhoto())) {
                ImageRequest imageRequest = new ImageRequest(mUserHeader, data.getUserInfo().getProfilePhoto());
                imageRequest.isCircle = true;
                imageRequest.loadingResId = R.drawable.seed_user_header;
                imageRequest.failureResId = R.drawable.seed_user_header;
                ImageLoader.loadImage(imageRequest, DensityUtils.dpToPx(25), DensityUtils.dpToPx(25));
            }
        }
        if (!StringUtils.isEmpty(data.getTitle())) {
            contentTitle.setText(data.getTitle());
            contentTitle.setVisibility(View.VISIBLE);
        } else {
            contentTitle.setVisibility(View.GONE);
        }
        contentDesc.setText(data.getDesc());
        pushTime.setText(DateFormatter.formatPublishTime(data.getPublishTime(), context));

        // Special follow is enabled and this holder registered as listener on every bind, then the
        // whole item and its adapter position are handed to the follow view.
        followView.enableSpecialFollow(true);
        followView.setFollowListener(this);
        followView.setData(data, position);
    }

    @Override
    public void onClick(View v) {
        if(item == null || item.getItemType() != R.layout.idea_detail_center_content) {
            return;
        }
        IdeaData ideaDetailModel = (IdeaData) item;
        // Without user info there is no openid to open, so the tap is ignored.
        if(ideaDetailModel.getUserInfo() != null) {
            switch (v.getId()) {
                case R.id.idea_detail_user_header:
                case R.id.idea_detail_user_name:
                    // Structure is first set to the nickname label and overwritten with the avatar
                    // label when the avatar was tapped, so the map ends up with one value for the
                    // tap.
                    BaseDotBuilder.jumpAttributeMap.put("Structure", "昵称");
                    if (v.getId() == R.id.idea_detail_user_header) {
                        BaseDotBuilder.jumpAttributeMap.put("Structure", "头像");
                    }
                    // The map is a static field on BaseDotBuilder, so these values remain after
                    // this method returns and are in place before startPersonalPage is called with
                    // the author's openid.
                    BaseDotBuilder.jumpAttributeMap.put("ID", ideaDetailModel.getId());
                    BaseDotBuilder.jumpAttributeMap.put("nextType", "h5Page");
                    BaseDotBuilder.jumpAttributeMap.put("nextId", ideaDetailModel.getUserInfo().getOpenid());
                    BaseDotBuilder.jumpAttributeMap.put("zone", "心得内容区");

                    SeedingRouter.startPersonalPage(context, ideaDetailModel.getUserInfo().getOpenid(), false);
                    break;
            }
        }
    }

    /**
     * Each dot callback fills its attributes in an anonymous filler: the base filler's attributes
     * first, then its own zone, Structure and actionType, then propAttributeMap; because putAll
     * runs last, any key also present in propAttributeMap takes that map's value.
     */
    @Override
    public void followClickDot(int position, FollowInfo info) {
        BaseDotBuilder baseDotBuilder = ((BaseActivity) context).baseDotBuilder;
        baseDotBuilder.clickDot("communityExperienceDetailPage", new DotAttributeFiller() {
            @Override
            public final void fillAttributes(Map<String, String> map) {
                super.fillAttributes(map);
                map.put("zone", "心得内容区");
                map.put("Structure", "关注");
                map.put("actionType", "点击");
                map.putAll(baseDotBuilder.propAttributeMap);
            }
        });
    }

    /**
     * Same event name and zone label as the other cancel-follow list dots; only Structure tells
     * the give-up, cancel and other-area taps apart.
     */
    @Override
    public void giveUpCancelFollowClickDot(int position, FollowInfo info) {
        BaseDotBuilder baseDotBuilder = ((BaseActivity) context).baseDotBuilder;
        baseDotBuilder.clickDot("communityExperienceDetailPage", new DotAttributeFiller() {
            @Override
            public final void fillAttributes(Map<String, String> map) {
                super.fillAttributes(map);
                map.put("zone", "取消关注操作列表");
                map.put("Structure", "放弃");
                map.put("actionType", "点击");
                map.putAll(baseDotBuilder.propAttributeMap);
            }
        });
    }

    @Override
    public void cancelFollowClickDot(int position, FollowInfo info) {
        BaseDotBuilder baseDotBuilder = ((BaseActivity) context).baseDotBuilder;
        baseDotBuilder.clickDot("communityExperienceDetailPage", new DotAttributeFiller() {
            @Override
            public final void fillAttributes(Map<String, String> map) {
                super.fillAttributes(map);
                map.put("zone", "取消关注操作列表");
                map.put("Structure", "取消关注");
                map.put("actionType", "点击");
                map.putAll(baseDotBuilder.propAttributeMap);
            }
        });
    }

    @Override
    public void otherAreaClickDot(int position, FollowInfo info) {
        BaseDotBuilder baseDotBuilder = ((BaseActivity) context).baseDotBuilder;
        baseDotBuilder.clickDot("communityExperienceDetailPage", new DotAttributeFiller() {
            @Override
            public final void fillAttributes(Map<String, String> map) {
                super.fillAttributes(map);
                map.put("zone", "取消关注操作列表");
                map.put("Structure", "其它区域");
                map.put("actionType", "点击");
                map.putAll(baseDotBuilder.propAttributeMap);
            }
        });
    }

    /**
     * Goes through responseDot instead of clickDot and carries no Structure key; its actionType
     * value differs from the click dots.
     */
    @Override
    public void cancelFollowResponseDot(int position, FollowInfo info) {
        BaseDotBuilder baseDotBuilder = ((BaseActivity) context).baseDotBuilder;
        baseDotBuilder.responseDot("communityExperienceDetailPage", new DotAttributeFiller() {
            @Override
            public final void fillAttributes(Map<String, String> map) {
                super.fillAttributes(map);
                map.put("zone", "取消关注操作列表");
                map.put("actionType", "出现");
                map.putAll(baseDotBuilder.propAttributeMap);
            }
        });
    }

    /**
     * Unlike the others, position is put after propAttributeMap, so that map never overrides it,
     * and its value follows the follow flag. The actionType value matches the response dot, not
     * the other click dots.
     */
    @Override
    public void specialFollowClickDot(final boolean follow, int position, FollowInfo info) {
        BaseDotBuilder baseDotBuilder = ((BaseActivity) context).baseDotBuilder;
        baseDotBuilder.clickDot("communityExperienceDetailPage", new DotAttributeFiller() {
            @Override
            public final void fillAttributes(Map<String, String> map) {
                super.fillAttributes(map);
                map.put("zone", "特别关注");
                map.put("actionType", "出现");
                map.putAll(baseDotBuilder.propAttributeMap);
                if (follow) {
                    map.put("position", "关注");
                } else {
                    map.put("position", "取消");
                }
            }
        });
    }
}
