/*
 * Shows a horizontally scrolling strip of article cards for one goods item under a title row, and
 * can end the strip with a "more" card. Callers go through setData, which either fetches a
 * GoodsDetailExperience with CommentShareUtil.loadExperience or uses the one passed in. If the
 * load fails, or the data has fewer than two articles, the view is hidden. bindData clears the
 * shared mData list, stamps style, source, title text and goods id onto each item, and builds a
 * fresh MultiTypeAdapter over four registered holder types. Taps are routed by holder type either
 * to the article URL or to the experience list page, each carrying a skip-action position and
 * sending a click event.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.goodsdetail.adapter.GoodsDetailItemDecoration;
import com.quanoto.modules.goodsdetail.holder.ExperienceHolder;
import com.quanoto.modules.goodsdetail.holder.ExperienceMoreHolder;
import com.quanoto.modules.goodsdetail.holder.OptExperienceHolder;
import com.quanoto.modules.goodsdetail.holder.OptExperienceMoreHolder;
import com.quanoto.modules.goodsdetail.model.GoodsDetailExperience;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.component.Callbacks;
import com.quanoto.modules.brick.component.RequestCallbacks;
import lib.core.app.comment.share.CommentShareUtil;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
商品详情 添加 体验菌 红人种草 入口
 */
public class GoodsDetailExperienceView extends LinearLayout {
    /**
     * Values of mFromSource that bindData checks to choose the divider height, divider color and
     * arrow visibility; any other value leaves those views as they were.
     */
    private static final int TYPE_FROM_EXPERIENCE = 1;
    private static final int TYPE_FROM_OPT_EXPERIENCE = 2;
    private int mFromSource;
    //用于点击更多
    public String mSkuDataModelStr;

    /**
     * A caseNumber equal to this marks the new style, which hides the title row and gives cards
     * style 1 instead of 2.
     */
    private static final int NEW_STYLE_DATA = 1;


    private TextView mTitleTv;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;
    private View mTitleLayout;
    private ImageView mArrow;
    /**
     * The one list instance handed to every adapter; reset clears it in place before each bind.
     */
    private List<ListItem> mData = new ArrayList<>();
    private View mLine;

    static {
        ReportUtil.addClassCallTime(470778186);
    }

    public GoodsDetailExperienceView(Context context) {
        this(context, null);
    }

    public GoodsDetailExperienceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailExperienceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates the layout into this LinearLayout and spans the parent's width with wrapped
        // height (-1 is MATCH_PARENT, -2 is WRAP_CONTENT).
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.wc);
        inflate(getContext(), R.layout.sv, this);
        setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        mLine = findViewById(R.id.e35);
        mTitleLayout = findViewById(R.id.ae6);
        mTitleTv = (TextView) findViewById(R.id.axq);
        mArrow = (ImageView) findViewById(R.id.axo);
        mRecyclerView = (RecyclerView) findViewById(R.id.axp);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Cards scroll sideways, so the list uses a horizontal linear manager.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }


    private boolean isNewStyle(final GoodsDetailExperience experience) {
        if (experience != null && experience.caseNumber == NEW_STYLE_DATA) {
            return true;
        }
        return false;
    }

    /**
     * Runs at the start of every bind; removing the stored decoration here keeps the
     * addItemDecoration call in bindData from stacking a second copy on rebind.
     */
    private void reset() {
        mData.clear();
        if (mRecyclerView != null && mItemDecoration != null) {
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }
    }

    /**
     * Copies one style value and the goods id onto every article: for example, caseNumber 1 gives
     * style 1, and anything else gives 2. A null or empty article list is skipped.
     */
    private void setExperienceDataStyle(GoodsDetailExperience experience) {
        if (experience != null) {
            int style = 2;
            if (isNewStyle(experience)) {
                style = 1;
            }
            if (CollectionUtils.isNotEmpty(experience.articles)) {
                for (GoodsDetailExperience.Article4GoodsDetailPageVo vo : experience.articles) {
                    vo.style = style;
                    vo.goodsId = experience.goodsId;
                }
            }
        }
    }


    private RecyclerView.ItemDecoration mItemDecoration;

    /**
     * Requires the context to be a FragmentActivity (for the cast) and experience and its articles
     * to be non-null; setData only calls it after checking for at least two articles.
     */
    public void bindData(final GoodsDetailExperience experience) {
        // Exposure tracking is attached to the list again on each bind.
        ExposureTracker.attach((FragmentActivity) getContext(), mRecyclerView);
        setVisibility(View.VISIBLE);
        reset();
        setExperienceDataStyle(experience);
        for (GoodsDetailExperience.Article4GoodsDetailPageVo vo : experience.articles) {
            vo.source = mFromSource;
            vo.modelDesc = experience.modelDesc;
        }
        // New-style data hides the title row; old style shows it with modelDesc as the title.
        mTitleLayout.setVisibility(isNewStyle(experience) ? GONE : VISIBLE);
        mTitleTv.setText(experience.modelDesc);
        mData.addAll(experience.articles);
        // The "more" card is appended after all articles, so its dataPosition equals the article
        // count.
        if (experience.hasMore) {
            GoodsDetailExperience.MoreModel moreModel = new GoodsDetailExperience.MoreModel();
            moreModel.source = mFromSource;
            moreModel.modelDesc = experience.modelDesc;
            // Uses the same style rule as setExperienceDataStyle, so the "more" card matches the
            // articles.
            moreModel.style = isNewStyle(experience) ? 1 : 2;
            moreModel.goodsId = experience.goodsId;
            mData.add(moreModel);
        }
        HolderTypeRegistry holderFactory = new HolderTypeRegistry();
        holderFactory.register(ExperienceHolder.class);
        holderFactory.register(OptExperienceHolder.class);
        holderFactory.register(ExperienceMoreHolder.class);
        holderFactory.register(OptExperienceMoreHolder.class);
        // A new registry and adapter are built on every bind over the shared mData list.
        mAdapter = new MultiTypeAdapter(mData, holderFactory);
        mAdapter.actionCallback = new ActionCallback() {
            @Override
            public void onAfterAction(BaseViewHolder viewHolder, int dataPosition, int viewPosition) {
                // Each branch reads its model from getT(), returns early if it is null, opens a
                // page, and then sends a click event. Article holders go to the article's own URL;
                // "more" holders go to the list page.
                if (viewHolder instanceof ExperienceHolder) {
                    final GoodsDetailExperience.Article4GoodsDetailPageVo article = (GoodsDetailExperience.Article4GoodsDetailPageVo) viewHolder.getT();
                    if (null == article) {
                        return;
                    }
                    RouterBuilder build = Router.with(getContext()).url(article.articleDetailPageUrl);
                    build.putExtra("com_quanoto_modules_track_skip_action",
                            new SkipAction().startBuild().buildUTBlock("zhongcao").builderUTPosition(Integer.toString(dataPosition + 1)).commit());
                    build.go();
                    // The click event uses the experience captured at bind time, not the tapped
                    // item.
                    dotClickCommunityGrass(experience);
                } else if (viewHolder instanceof ExperienceMoreHolder) {
                    GoodsDetailExperience.MoreModel moreModel = (GoodsDetailExperience.MoreModel) viewHolder.getT();
                    if (moreModel == null) {
                        return;
                    }
                    RouterBuilder build = Router.with(getContext()).page("productExperienceListPage");
                    build.putExtra("intent_arg_sku_string", mSkuDataModelStr);
                    build.putExtra("com_quanoto_modules_track_skip_action",
                            new SkipAction().startBuild().buildUTBlock("zhongcao_more").builderUTPosition(Integer.toString(dataPosition + 1)).commit());
                    build.go();
                    dotClickCommunityGrass(experience);
                } else if (viewHolder instanceof OptExperienceHolder) {
                    final GoodsDetailExperience.Article4GoodsDetailPageVo article = (GoodsDetailExperience.Article4GoodsDetailPageVo) viewHolder.getT();
                    if (null == article) {
                        return;
                    }
                    RouterBuilder build = Router.with(getContext()).url(article.articleDetailPageUrl);
                    build.putExtra("com_quanoto_modules_track_skip_action",
                            new SkipAction().startBuild().buildUTBlock("daren").builderUTPosition(Integer.toString(dataPosition + 1)).commit());
                    build.go();
                    dotClickDaren(experience);
                } else if (viewHolder instanceof OptExperienceMoreHolder) {
                    GoodsDetailExperience.MoreModel moreModel = (GoodsDetailExperience.MoreModel) viewHolder.getT();
                    if (moreModel == null) {
                        return;
                    }
                    RouterBuilder build = Router.with(getContext()).page("productExperienceListPage");
                    build.putExtra("intent_arg_sku_string", mSkuDataModelStr);
                    build.putExtra("com_quanoto_modules_track_skip_action",
                            new SkipAction().startBuild().buildUTBlock("daren_more").builderUTPosition(Integer.toString(dataPosition + 1)).commit());
                    build.go();
                    dotClickDaren(experience);
                }

            }


            @Override
            public void onBindAction(BaseViewHolder baseViewHolder, int i) {

            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // The decoration is created once and reused on later binds
        if (mItemDecoration == null) {
            // The third argument is fixed by the first bind's style and hasMore values, and later
            // binds keep it.
            mItemDecoration = new GoodsDetailItemDecoration(10, 15, isNewStyle(experience) && experience.hasMore);
        }
        mRecyclerView.addItemDecoration(mItemDecoration);
        ViewGroup.LayoutParams layoutParams = mLine.getLayoutParams();
        // Source 1 gives a 10dp divider with the arrow hidden; source 2 gives a 0.5dp divider with
        // the arrow shown.
        if (mFromSource == TYPE_FROM_EXPERIENCE) {
            layoutParams.height = DensityUtils.dpToPx(10f);
            mLine.setBackgroundResource(R.color.hp);
            mArrow.setVisibility(GONE);
        } else if (mFromSource == TYPE_FROM_OPT_EXPERIENCE) {
            layoutParams.height = DensityUtils.dpToPx(0.5f);
            mLine.setBackgroundResource(R.color.dk);
            mArrow.setVisibility(VISIBLE);
        }
    }


    public void dotClickCommunityGrass(GoodsDetailExperience experience) {
        Map<String, String> param = new HashMap<>();
        // An empty page id is sent when no experience is given.
        param.put("page_id", experience != null ? experience.goodsId : "");
        TrackUtils.trackAction(getContext(),
                new UTClickAction().startBuild().buildUTBlock("community_grass_set").buildUTKeys(param).commit());
    }

    public void dotClickDaren(GoodsDetailExperience experience) {
        Map<String, String> param = new HashMap<>();
        param.put("page_id", experience != null ? experience.goodsId : "");
        TrackUtils.trackAction(getContext(),
                new UTClickAction().startBuild().buildUTBlock("expert").buildUTKeys(param).commit());
    }


    /** Loads the experience list of the goods; the selected sku model goes with the taps as its JSON. */
    public void setData(String goodsId, String skuId, int fromSource, com.quanoto.sku.datamodel.SkuDataModel skuDataModel) {
        // The sku model is serialized to JSON with fastjson and no experience is passed, so the
        // other overload always loads the data over the network.
        setData(goodsId, skuId, null, fromSource,
                skuDataModel == null ? null : com.alibaba.fastjson.JSON.toJSONString(skuDataModel));
    }

    public void setData(final String goodsId, String skuId, GoodsDetailExperience experience, int fromSource, String skuDataModelId) {
        mFromSource = fromSource;
        mSkuDataModelStr = skuDataModelId;
        if (experience == null) {
            CommentShareUtil.loadExperience(goodsId, skuId, new RequestCallbacks.LifefulRequestCallback1<GoodsDetailExperience>(new Callbacks.DataCallback<GoodsDetailExperience>() {
                @Override
                public void onSuccess(GoodsDetailExperience data) {
                    // Hides the view unless at least two articles came back; for example, a single
                    // article hides the strip.
                    if (data == null || CollectionUtils.isEmpty(data.articles) || data.articles.size() < 2) {
                        GoodsDetailExperienceView.this.setVisibility(GONE);
                    } else {
                        // The goods id is attached before binding because bindData copies it onto
                        // the cards and the click events report it.
                        data.goodsId = goodsId;
                        bindData(data);
                    }

                }

                @Override
                public void onFail(int code, String msg) {
                    GoodsDetailExperienceView.this.setVisibility(GONE);
                }
            }, getContext()));
        } else if (experience == null || CollectionUtils.isEmpty(experience.articles) || experience.articles.size() < 2) {
            GoodsDetailExperienceView.this.setVisibility(GONE);
        } else {
            experience.goodsId = goodsId;
            bindData(experience);
        }

    }
}
