/*
 * A home-feed card that shows a module title and up to three article entries, each with a cover
 * image, an optional label, a title, an author portrait and a nickname. setData stores the section
 * and its position, and updateView then fills three fixed holders from the article list, hiding
 * any holder with no article. Clicking the header view opens the section's jump URL through the
 * router with a skip action carrying the position and scm. Clicking an entry posts tracking
 * attributes to a shared static map and opens that entry's discussion page. Both click paths read
 * the position from the most recent setData call.
 */
package com.quanoto.modules.main.widget.homec.albumtab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.listener.ItemClickListener;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brands.branddetail.model.Discussion;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.csection.album.CSectionArticleItem;
import com.quanoto.modules.main.model.csection.album.CSectionCollectItem;
import com.quanoto.modules.main.model.csection.album.HomeCSectionArticle;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.SkipAction;

import java.util.List;

import app.seeding3.SeedingNavigator;
import task.TaskExecutor;

/**
 * The views are inflated and bound once, in the constructor, and later setData calls only rebind
 * their content, so one instance can show successive data.
 */
public class HomeCSectionCollectWidget extends RelativeLayout {
    /**
     * Fixed at three slots in bindView, so no more than three entries are ever shown, however long
     * the article list is.
     */
    private ItemHolder[] mItemHolders;
    private TextView mModuleTitle;
    private CSectionCollectItem mSectionCollect;
    private ItemClickListener mItemClickListener;
    /**
     * The position passed to setData, used as the tracking position by both the header click and
     * the entry clicks.
     */
    private int mCSectionInnerPosition;

    public HomeCSectionCollectWidget(Context context) {
        this(context, null);
    }

    public HomeCSectionCollectWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCSectionCollectWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Order matters: removeAllViews runs first so the inflated layout is the only content, and
     * inflation must come before bindView and the findViewById call below, which look up its
     * children.
     */
    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.dx));
        removeAllViews();
        inflateView();
        bindView();
        // Reports index 0 to the listener when one is set, and does nothing when it is null.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, 0);
                }
            }
        });
        findViewById(R.id.by7).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates only when data is bound and the jump URL is not blank; the skip action
                // carries the inner position, the section's scm and fixed ID and zone labels.
                if (mSectionCollect != null && StringUtils.isNotBlank(mSectionCollect.getJumpUrl())) {
                    Router.with(getContext()).url(mSectionCollect.getJumpUrl()).putExtra("com_quanoto_modules_track_skip_action",
                            new SkipAction().startBuild().buildPosition(String.valueOf(mCSectionInnerPosition)).buildScm(mSectionCollect.getScmInfo()).buildID("tab1-推荐").buildZone("首页C区-清单").commit()).start();
                }
            }
        });
    }

    private void inflateView() {
        View.inflate(getContext(), R.layout.y_, this);
    }

    private void bindView() {
        mModuleTitle = (TextView) findViewById(R.id.by8);
        // Each holder groups the six views of one entry slot, and the slots are filled in order 0
        // to 2 from the article list.
        mItemHolders = new ItemHolder[3];
        mItemHolders[0] = new ItemHolder(findViewById(R.id.by9), (QuanotoImageView) findViewById(R.id.by_),
                (TextView) findViewById(R.id.bya), (TextView) findViewById(R.id.byb),
                (SeedingPortraitView) findViewById(R.id.byc), (TextView) findViewById(R.id.byd));
        mItemHolders[1] = new ItemHolder(findViewById(R.id.bye), (QuanotoImageView) findViewById(R.id.byf),
                (TextView) findViewById(R.id.byg), (TextView) findViewById(R.id.byh),
                (SeedingPortraitView) findViewById(R.id.byi), (TextView) findViewById(R.id.byj));
        mItemHolders[2] = new ItemHolder(findViewById(R.id.byk), (QuanotoImageView) findViewById(R.id.byl),
                (TextView) findViewById(R.id.bym), (TextView) findViewById(R.id.byn),
                (SeedingPortraitView) findViewById(R.id.byo), (TextView) findViewById(R.id.byp));
    }

    /**
     * Does nothing when no section is bound, so the content from the previous binding stays on
     * screen.
     */
    private void updateView() {
        if (mSectionCollect != null) {
            mModuleTitle.setText(TextUtils.isEmpty(mSectionCollect.getModuleTitle()) ? "" : mSectionCollect.getModuleTitle());
            final List<CSectionArticleItem> articles = mSectionCollect.getArticles();
            if (CollectionUtils.isNotEmpty(articles)) {
                for (int i = 0; i < mItemHolders.length; i++) {
                    final ItemHolder itemHolder = mItemHolders[i];
                    // With two articles, slots 0 and 1 are shown and slot 2 is hidden; with five
                    // articles, only the first three are shown.
                    if (articles.size() > i) {
                        displayItemHolder(itemHolder, articles.get(i));
                    } else {
                        itemHolder.container.setVisibility(GONE);
                    }
                }
            } else {
                // A null or empty list hides all three slots, while the module title is still set
                // above.
                for (final ItemHolder itemHolder : mItemHolders) {
                    itemHolder.container.setVisibility(GONE);
                }
            }
        }
    }

    final class ItemHolder {
        View container;
        QuanotoImageView imageView;
        TextView labelView;
        TextView title;
        SeedingPortraitView portraitView;
        TextView nickNameView;

        ItemHolder(View container, QuanotoImageView imageView, TextView labelView, TextView title,
                   SeedingPortraitView portraitView, TextView nickNameView) {
            this.container = container;
            this.imageView = imageView;
            this.labelView = labelView;
            this.title = title;
            this.portraitView = portraitView;
            this.nickNameView = nickNameView;
        }
    }

    private void displayItemHolder(final ItemHolder holder, final CSectionArticleItem item) {
        // Made visible again because an earlier updateView may have hidden this slot.
        holder.container.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(item.getLabel())) {
            holder.labelView.setVisibility(GONE);
        } else {
            holder.labelView.setVisibility(VISIBLE);
            holder.labelView.setText(item.getLabel());
        }
        // A null or empty title becomes an empty string, which clears any text left from a
        // previous binding of this slot.
        holder.title.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
        holder.nickNameView.setText(TextUtils.isEmpty(item.getNickName()) ? "" : item.getNickName());
        final ImageRequest imageRequest = new ImageRequest(holder.imageView, item.getCoverImage());
        // Four radii of 4dp round the cover, and the image is then loaded at 140 by 70 dp
        // converted to pixels.
        imageRequest.cornerRadii = new float[]{DensityUtils.floatDpToPx(4.0F), DensityUtils.floatDpToPx(4.0F),
                DensityUtils.floatDpToPx(4.0F), DensityUtils.floatDpToPx(4.0F)};
        ImageLoader.loadImage(imageRequest, DensityUtils.dpToPx(140), DensityUtils.dpToPx(70));

        SeedingPortraitView.PortraitViewInfo info = new SeedingPortraitView.PortraitViewInfo();
        // The discussion and its user info are dereferenced here without a check, so both must be
        // present for binding to succeed; the shop flag is set only when getShop returns exactly
        // 1, and verified only when the verify description is not blank.
        info.shop = item.getDiscussion().getUserInfo().getShop() == 1;
        info.openId = item.getDiscussion().getUserInfo().getOpenId();
        info.jumpUrl = item.getDiscussion().getUserInfo().getJumpUrl();
        info.portraitUrl = item.getDiscussion().getUserInfo().getProfilePhoto();
        info.portraitSize = DensityUtils.dpToPx(16);
        info.verified = StringUtils.isNotBlank(item.getDiscussion().getUserInfo().getVerifyDesc());
        info.verifyIconSize = DensityUtils.floatDpToPx(10.0f);
        holder.portraitView.setPortraitViewInfo(info);

        // Tracking attributes are written through a later main-thread post, while the discussion opens
        // directly in the click. The tracking casts the item to HomeCSectionArticle, so it must be
        // that type.
        holder.container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // jumpAttributeMap is a static map reached through the class, so these
                        // puts replace whatever values the same keys held from an earlier jump.
                        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(mCSectionInnerPosition));
                        BaseDotBuilder.jumpAttributeMap.put("zone", "首页C区-清单");
                        BaseDotBuilder.jumpAttributeMap.put("scm", (((HomeCSectionArticle) item).getScm()));
                        BaseDotBuilder.jumpAttributeMap.put("resId", ((HomeCSectionArticle) item).getBiMark());
                        BaseDotBuilder.jumpAttributeMap.put("ID", "tab1-推荐");
                        BaseDotBuilder.jumpAttributeMap.put("nextUrl", item.getJumpUrl());
                    }
                });
                // The discussion page opens only when the item has a discussion, while the
                // tracking post above is queued either way.
                Discussion discussion = item.getDiscussion();
                if (discussion != null) {
                    SeedingNavigator.openDiscussionPage(getContext(), item.getCode(), discussion.getId(),
                            discussion.getTopicId(), discussion.getDiscussionNum(), discussion.isNoTab(), null, null);
                }
            }
        });
    }

    /**
     * Both fields are stored before updateView, which reads them; passing null data makes
     * updateView a no-op and leaves the old views unchanged.
     */
    public void setData(CSectionCollectItem data, int position) {
        mSectionCollect = data;
        mCSectionInnerPosition = position;
        updateView();
    }
}
