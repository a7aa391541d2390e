/*
 * Bottom info panel of a video detail page that binds one IdeaData into its views. These show the
 * top label and location, the author name, a highlighted comment, a title and description with
 * tappable hashtags, a goods count and a comment hint. setData stores the item and runs the four
 * binders in order. Each binder returns early on null and hides the views it owns when their data
 * is missing. The two colors resolved once in init are used to draw the highlighted comment text.
 */
package com.quanoto.modules.seeding.videodetail.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.seeding.idea.SeedingCommentApi;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.seeding.idea.tag.item.Tag;
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.shape.ShapeTextView;

import app.util.StringHelper;
import app.util2.ListUtils;
import app.seeding3.SpannableTextHelper;
import app.seeding.location.LocationTextFormatter;
import router.RouterInitializer;

import java.util.ArrayList;
import java.util.List;

import android.text.style.ClickableSpan;

import res.ResourceUtils;

public class VideoDetailBottomLayout extends LinearLayout {
    private TextView mVideoDetailTagTv; // tag
    private TextView mVideoDetailAddTv; // address
    private SeedingUsernameView mVideoDetailNameTv;//username
    private TextView mVideoDetailDescTv; // 文章描述
    private FrameLayout mVideoDetailBuyLayout; // 提示购买
    private ShapeTextView mVideoDetailGoodsNumTv;
    private ShapeTextView mVideoDetailCommentTv; // hint 文案
    private ShapeTextView mTvVideoExcellComText;
    private IdeaData mIdeaData;
    private BottomLayoutClickListener mOnBottomLayoutClickListener;
    /**
     * Resolved once in init and passed as the colors of the highlighted comment text in
     * setNameAndDesc.
     */
    private int mColor_white;
    private int mColor_bbb;
    public interface BottomLayoutClickListener {
        void onAddressClick(IdeaData ideaData);

        void onBuyClick(IdeaData ideaData);

        void onCommentClick(View view, IdeaData ideaData);

        void onDescClick(IdeaData ideaData);

        void onTagClick(IdeaData ideaData);
    }

    public VideoDetailBottomLayout(Context context) {
        super(context);
        init();
    }

    public VideoDetailBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoDetailBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.video_detail_bottom_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        mVideoDetailTagTv = (TextView) findViewById(2131301905);
        mVideoDetailAddTv = (TextView) findViewById(2131301880);
        mVideoDetailNameTv = (SeedingUsernameView) findViewById(2131301890);
        mVideoDetailDescTv = (TextView) findViewById(2131301885);
        mVideoDetailBuyLayout = (FrameLayout) findViewById(2131301883);
        mVideoDetailGoodsNumTv = (ShapeTextView) findViewById(2131301887);
        mVideoDetailCommentTv = (ShapeTextView) findViewById(R.id.video_detail_right_comment_tv);
        mTvVideoExcellComText = (ShapeTextView) findViewById(2131301886);
        mColor_white = ResourceUtils.getColor(getContext(), R.color.tv);
        mColor_bbb = ResourceUtils.getColor(getContext(), R.color.ek);
    }


    /**
     * Shows the buy area with the number of goods ids (three ids show 3) and hides it when
     * isEmptyCollection reports the list empty.
     */
    private void setBuyBtn(IdeaData ideaData) {
        if (ideaData == null) return;

        List<Long> goodsIdList = ideaData.getGoodsIdList();
        if (ListUtils.isEmptyCollection(goodsIdList)) {
            mVideoDetailBuyLayout.setVisibility(GONE);
        } else {
            mVideoDetailBuyLayout.setVisibility(VISIBLE);
            mVideoDetailGoodsNumTv.setText(String.valueOf(ideaData.getGoodsIdList().size()));
        }
        mVideoDetailBuyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Falls back to SeedingCommentApi's default comment when the item has none, and writes it back
     * into the item so later binds of the same item reuse that text instead of fetching again.
     */
    private void setCommentHint(IdeaData ideaData) {
        if (ideaData == null) return;

        String defaultComment = null;
        if (StringHelper.isEmptyChars(ideaData.getCommentDesc())) {
            defaultComment = SeedingCommentApi.fetchDefaultComment();
            mVideoDetailCommentTv.setText(defaultComment);
            ideaData.setCommentDesc(defaultComment);
        } else {
            mVideoDetailCommentTv.setText(ideaData.getCommentDesc());
        }

        mVideoDetailCommentTv.setOnClickListener(v -> {
        });
    }

    /**
     * Shows the top label's name when one is present, and shows the location text only when the
     * location object exists and formats to non-empty text.
     */
    private void setLabelAndAdd(IdeaData ideaData) {
        if (ideaData == null) return;

        if (ideaData.getTopLabel() != null) {
            mVideoDetailTagTv.setVisibility(VISIBLE);
            mVideoDetailTagTv.setText(ideaData.getTopLabel().getName());
            mVideoDetailTagTv.setOnClickListener(v -> {
            });
        } else {
            mVideoDetailTagTv.setVisibility(GONE);
        }

        boolean hasPosition = false;
        if (ideaData.getLocationVo() != null && !StringHelper.isEmptyChars(LocationTextFormatter.helpers.buildLocationText(ideaData.getLocationVo(), true))) {
            hasPosition = true;
            mVideoDetailAddTv.setVisibility(VISIBLE);
            mVideoDetailAddTv.setText(LocationTextFormatter.helpers.buildLocationText(ideaData.getLocationVo(), true));
            int canLocationJump = ideaData.getCanLocationJump();
            // Only a flag of exactly 1 makes the address tappable; any other value clears the
            // listener, so one left from an earlier bind is removed.
            if (canLocationJump == 1) {
                mVideoDetailAddTv.setOnClickListener(v -> {
                });
            } else {
                mVideoDetailAddTv.setOnClickListener(null);
            }

        }
        // Covers both a null location and a location that formats to empty text.
        if (!hasPosition) {
            mVideoDetailAddTv.setVisibility(GONE);
        }
    }

    /**
     * Returns without touching any view on null data; otherwise it stores the item and binds label
     * and location, name and description, buy area and comment hint, in that order.
     */
    public void setData(IdeaData data, BottomLayoutClickListener bottomLayoutClickListener) {
        if (data == null) return;

        mIdeaData = data;
        setLabelAndAdd(data);
        setNameAndDesc(data);
        setBuyBtn(data);
        setCommentHint(data);
    }

    public void setNameAndDesc(IdeaData ideaData) {
        if (ideaData == null) return;

        // Without user info the name view is hidden; otherwise it shows "@" plus the nickname,
        // carries the user's jump url, and holds a tracking action keyed by the item id and
        // openId.
        if (ideaData.getUserInfo() == null) {
            mVideoDetailNameTv.setVisibility(GONE);
        } else {
            mVideoDetailNameTv.setVisibility(VISIBLE);
            mVideoDetailNameTv.setUsernameViewInfo(
                    new SeedingUsernameView.UsernameViewInfo()
                            .setShop(false)
                            .setUserName(ideaData.getUserInfo().getOpenId())
                            .setJumpUrl(ideaData.getUserInfo().getJumpUrl())
                            .setDisplayName("@" + ideaData.getUserInfo().getNickName())
                            .setUserType(0)
                            .setBadgeType(ideaData.getUserInfo().getStarType())
                            .setBold(true)
                            .setTrackAction(new SkipAction().startBuild().buildZone("昵称").buildID(ideaData.getId()).buildNextId(ideaData.getUserInfo().getOpenId())
                                    .buildNextUrl(ideaData.getUserInfo().getJumpUrl()).buildNextType("communityPersonalPage").commit())
            );
        }
        if (StringHelper.isNotEmpty(ideaData.getExcellentCommentText())) {
            mTvVideoExcellComText.setVisibility(VISIBLE);
            // With isShowSku the text is built in two colors behind a 已购买 prefix; otherwise it is
            // shown plain in the first color.
            if (ideaData.isShowSku()) {
                mTvVideoExcellComText.setText(SpannableTextHelper.buildTwoColorText("已购买", ideaData.getExcellentCommentText(), mColor_white, mColor_bbb));
            } else {
                mTvVideoExcellComText.setTextColor(mColor_white);
                mTvVideoExcellComText.setText(ideaData.getExcellentCommentText());
            }
        } else {
            mTvVideoExcellComText.setVisibility(GONE);
        }

        // The title is prefixed on its own line only when it is non-empty, differs from desc, and
        // desc either is empty or doesn't already start with it: title Hi with desc World gives
        // Hi\nWorld, with desc Hi there gives Hi there, and with an empty desc gives Hi\n.
        boolean addSplit = true;
        if (StringHelper.isEmptyChars(ideaData.getTitle()) || ideaData.getTitle().equals(ideaData.getDesc())) {
            addSplit = false;
        } else if (!(StringHelper.isEmptyChars(ideaData.getDesc()) || !ideaData.getDesc().startsWith(ideaData.getTitle()))) {
            addSplit = false;
        }
        StringBuilder sb = new StringBuilder();
        if (addSplit) {
            sb.append(ideaData.getTitle()).append("\n");
        }
        if (!StringHelper.isEmptyChars(ideaData.getDesc())) {
            sb.append(ideaData.getDesc());
        }
        // positions holds the start of the hashtag run and then the end of each tag: text of
        // length 10 with tags A and B gives #A#B and positions [10, 12, 14], one entry more than
        // there are tags.
        List<Integer> positions = new ArrayList<>();

        if (!ListUtils.isEmptyCollection(ideaData.getArticleLabels())) {
            positions.add(sb.length());
            for (Tag tag : ideaData.getArticleLabels()) {
                sb.append("#").append(tag.getName());
                positions.add(sb.length());
            }
        }

        String text = sb.toString();
        if (StringHelper.isEmptyChars(text)) {
            // Hidden when the title, the description and the tags together added no text.
            mVideoDetailDescTv.setVisibility(GONE);
        } else {
            mVideoDetailDescTv.setVisibility(VISIBLE);
            mVideoDetailDescTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Non-empty only when labels exist, since the first entry is added together with the
            // tags.
            if (!ListUtils.isEmptyCollection(positions)) {
                SpannableString spannableString = new SpannableString(sb.toString());
                // LinkMovementMethod is what lets the ClickableSpans below receive taps.
                mVideoDetailDescTv.setMovementMethod(LinkMovementMethod.getInstance());
                for (int i = 0; i < ideaData.getArticleLabels().size(); i++) {
                    int index = i;
                    // The label list is read again from the item at click time, so the index is
                    // rechecked against its current size before routing to that tag's aggregation
                    // url.
                    ClickableSpan url = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (ListUtils.isEmptyCollection(ideaData.getArticleLabels()) || index > ideaData.getArticleLabels().size() - 1) {
                                return;
                            }
                            RouterInitializer.createRouter(VideoDetailBottomLayout.this.getContext()).url(ideaData.getArticleLabels().get(index).getAggregationJumpUrl()).start();
                        }
                    };
                    // Span i covers one tag, from positions[i] to positions[i + 1], e.g. 10 to 12
                    // for #A.
                    spannableString.setSpan(url, positions.get(i), positions.get(i + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // One bold span runs from the first position to the last, covering all tags
                // together.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), positions.get(0), positions.get(positions.size() - 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mVideoDetailDescTv.setText(spannableString);
            } else {
                mVideoDetailDescTv.setText(text);
            }
            mVideoDetailDescTv.setMaxLines(3);
        }
    }
}
