/*
 * Shows a row of up to four shortcut entries, each an icon above a one-line title, with 1 dp
 * vertical lines between them and each cell a square one quarter of the screen wide. setData trims
 * the list to four entries and builds one tappable container per entry. When fewer entries are
 * given, it pads the row with empty containers. Entries of type 2 and type 3 set the two flags
 * read by isTopGoodsExpiryShow and isTopLeaveMessage. A tap writes jump attributes into
 * BaseDotBuilder.jumpAttributeMap and then routes by entry type to a search page, the after-sale
 * page, a question list, a web URL or the AI service.
 */
package com.quanoto.modules.customer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.ServiceRegistry;
import com.quanoto.base.service.customer.IKlQuanotoAIService;
import app.util.DensityUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.customer.activity.QuestionListActivity;
import com.quanoto.modules.customer.model.QuestionCategory;
import com.quanoto.modules.customer.model.TopIconBtnView;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class CustomerAssistantTopView extends LinearLayout {

    /**
     * Maximum number of cells, also used as the divisor for each cell's width.
     */
    private static final int ICON_NUM = 4;

    /**
     * Icon side in dp for the view size; the same number is passed unconverted to
     * ImageRequest.setSize.
     */
    private static final int ICON_LENGTH = 35;

    private int mItemWidth;

    // 快捷入口顶部页面是否包含商品有效期
    private boolean mIsTopGoodsExpiryShow;
    // 顶部入口是否包含留言
    private boolean mIsTopLeaveMessage;

    static {
        ReportUtil.addClassCallTime(-1148672789);
    }

    public boolean isTopGoodsExpiryShow() {
        return mIsTopGoodsExpiryShow;
    }

    public boolean isTopLeaveMessage() {
        return mIsTopLeaveMessage;
    }

    public CustomerAssistantTopView(Context context) {
        this(context, null);
    }

    public CustomerAssistantTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerAssistantTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.HORIZONTAL);
        //计算快捷入口 ICON 的宽高，平分底层布局
        int leftDis = DensityUtils.dpToPx(3);
        // Example: on a 1080 px screen where dpToPx(3) is 9 px, (1080 - 9) / 4 = 267 px is used
        // for each cell's width and height and for each separator's height.
        mItemWidth = (DensityUtils.getScreenWidth() - leftDis) / ICON_NUM;
        // Making the row's height equal to the cell width keeps the cells square.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemWidth);
        this.setLayoutParams(mLayoutParams);
    }

    public void setData(List<TopIconBtnView> data) {
        // A null or empty list hides the whole row and leaves the flags and any existing children
        // untouched.
        if (CollectionUtils.isEmpty(data)) {
            setVisibility(GONE);
            return;
        }

        if (data.size() > ICON_NUM) {
            // subList is a view of the caller's list; entries beyond the fourth get no cell and
            // set no flag.
            data = data.subList(0, ICON_NUM);
        }

        for (int index = 0; index < data.size(); index++) {
            TopIconBtnView model = data.get(index);
            LinearLayout container = createContainer();
            QuanotoImageView icon = new QuanotoImageView(getContext());
            LinearLayout.LayoutParams params = new LayoutParams(DensityUtils.dpToPx(ICON_LENGTH),
                    DensityUtils.dpToPx(ICON_LENGTH));
            container.addView(icon, params);

            //加载图片
            ImageRequest imageRequest = new ImageRequest().setImageUrl(model.getIconUrl()).
                    setSize(ICON_LENGTH, ICON_LENGTH).setImageView(icon);

            ImageLoader2.load(imageRequest);
            //添加标题
            TextView tv = createTextView(model.getTitle());
            container.addView(tv);
            setClickEvent(container, model);
            this.addView(container);
            // No separator follows the last entry, so the children alternate container, separator,
            // container.
            if (index != data.size() - 1) {
                this.addView(createSeparator());
            }
            // Flags are set per entry, so an entry's type counts only when it is among the first
            // four.
            checkTopIcon(model.getType());
        }

        // 不足 ICON_NUM 个时补齐
        if (data.size() < ICON_NUM) {
            int replenish = ICON_NUM - data.size();
            for (int index = 0; index < replenish; index++) {
                View view = createSeparator();
                this.addView(view);

                LinearLayout container = createContainer();
                this.addView(container);
            }
        }

        // Shown again even if an earlier empty call hid the row.
        setVisibility(VISIBLE);
    }

    private void checkTopIcon(int type) {
        if (type == 2) {
            mIsTopGoodsExpiryShow = true;
        }
        if (type == 3) {
            mIsTopLeaveMessage = true;
        }
    }

    private View createSeparator() {
        View separator = new View(getContext());
        LayoutParams lp = new LayoutParams(DensityUtils.dpToPx(1), mItemWidth);
        separator.setLayoutParams(lp);
        separator.setBackgroundColor(getResources().getColor(R.color.question_category_line));
        return separator;
    }

    private void setClickEvent(View view, final TopIconBtnView iconBtn) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onClick(View v) {
                ClickTracker.trackClick(v);
                // Written into the static map shared through BaseDotBuilder before the route is
                // chosen, so it is set for every entry type.
                BaseDotBuilder.jumpAttributeMap.put("zone", "快捷入口");
                switch (iconBtn.getType()) {
                    // Type 0 opens the search results page, with the entry title concatenated into
                    // the query string as is.
                    case 0:
                        BaseDotBuilder.jumpAttributeMap.put("nextType", "promptdeliveryPage");
                        ActivityRouter.from(getContext()).
                                url("http://m.quanoto.com/search/result/search.html?title=" + iconBtn.getTitle()
                                        + "&searchType=1").start();
                        break;
                    case 1:
                        BaseDotBuilder.jumpAttributeMap.put("nextType", "afterSaleListPage");
                        ActivityRouter.from(getContext()).
                                url("http://m.quanoto.com//aftersale/apply.html").start();
                        break;
                    // Type 3 parses detail as JSON into a QuestionCategory and opens the question
                    // list with the stored online_customer_url preference, falling back to a
                    // string resource; an empty detail does nothing.
                    case 3:
                        if (!StringUtils.isEmpty(iconBtn.getDetail())) {
                            QuestionCategory category =
                                    JsonUtils.parseObject(iconBtn.getDetail(),
                                            QuestionCategory.class);
                            BaseDotBuilder.jumpAttributeMap.put("nextType", "faqSetPage");
                            BaseDotBuilder.jumpAttributeMap.put("nextUrl", PreferenceUtils.getString("online_customer_url", getContext().getString(R.string.customer_online_url)));
                            QuestionListActivity.launchActivity(getContext(), category,
                                    PreferenceUtils.getString("online_customer_url", getContext().getString(R.string.customer_online_url)));
                        }
                        break;
                    // Type 2 behaves like the default branch: a non-empty detail is opened as a
                    // URL and recorded as nextUrl.
                    case 2:
                        if (!StringUtils.isEmpty(iconBtn.getDetail())) {
                            BaseDotBuilder.jumpAttributeMap.put("nextType", "h5Page");
                            BaseDotBuilder.jumpAttributeMap.put("nextUrl", iconBtn.getDetail());
                            ActivityRouter.from(getContext()).url(iconBtn.getDetail()).start();
                        }
                        break;
                    case 5:
                        // Type 5 opens the AI service registered in ServiceRegistry and adds
                        // nothing to the map beyond zone.
                        ServiceRegistry.getService(IKlQuanotoAIService.class).open(getContext());
                        break;
                    default:
                        if (!StringUtils.isEmpty(iconBtn.getDetail())) {
                            BaseDotBuilder.jumpAttributeMap.put("nextType", "h5Page");
                            BaseDotBuilder.jumpAttributeMap.put("nextUrl", iconBtn.getDetail());
                            ActivityRouter.from(getContext()).url(iconBtn.getDetail()).start();
                        }
                        break;
                }
            }
        });
    }

    private TextView createTextView(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DensityUtils.dpToPx(7), 0, 0);
        tv.setLayoutParams(params);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv.setTextColor(getResources().getColor(R.color.text_color_gray_2));
        // Titles are kept to one line and cut with an ellipsis at the end, so long titles do not
        // change the cell height.
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);

        return tv;
    }

    private LinearLayout createContainer() {
        LinearLayout container = new LinearLayout(getContext());
        // Square cell matching the separator height, with its icon and title stacked vertically
        // and centered.
        LayoutParams lp = new LayoutParams(mItemWidth, mItemWidth);
        lp.gravity = Gravity.CENTER;
        container.setLayoutParams(lp);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        return container;
    }

}
