/*
 * Builds the paged emoji panel: a ViewPager whose pages are seven-column GridViews of up to 27
 * emojis plus one extra cell, and a row of page-indicator dots. showEmojis computes pageCount from
 * EmojiManager, refreshes the pager and jumps back to page 0, and paging keeps the dots in step
 * through setCurEmotionPage. Grid taps go to emojiListener, which turns the tapped cell into emoji
 * text or "/DEL" and passes it to the listener. pageCount is the state shared by the pager
 * adapter, the dot row and the reset logic.
 */
package com.qiyukf.nim.uikit.session.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.DensityUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 提供QQ表情展示的页面
 */
public class EmoticonView {

    public Context context;
    public IEmoticonSelectedListener listener;
    private EmoticonViewPaperAdapter pagerAdapter = new EmoticonViewPaperAdapter();

    /** 总页数 */
    public int pageCount;
    /** 分页圆点容器 */
    public LinearLayout pageNumberLayout;
    /** 表情容器 */
    public ViewPager emotPager;

    static {
        ReportUtil.addClassCallTime(-2065380503);
    }

    public EmoticonView(Context context, IEmoticonSelectedListener listener, ViewPager emotPager,
                 LinearLayout pageNumberLayout) {
        // Grids and dots created later use this application context, not the caller's.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.pageNumberLayout = pageNumberLayout;
        this.emotPager = emotPager;

        // Keeps the selected dot in step with swipes.
        emotPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setCurEmotionPage(position);
            }
        });
        this.emotPager.setAdapter(pagerAdapter);
        this.emotPager.setOffscreenPageLimit(1);
    }

    /**
     * Because getItemPosition returns POSITION_NONE, this rebuilds every page, so cell sizes are
     * computed again.
     */
    public void onSizeChanged() {
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 重设表情页面
     */
    private void resetEmotionPager() {
        // Dots are set explicitly, then the pager jumps to page 0 without animation.
        setCurEmotionPage(0);
        emotPager.setCurrentItem(0, false);
    }

    /**
     * 设置当前页，并重设页号
     */
    public void setCurEmotionPage(int current) {
        setCurPage(current, pageCount);
    }

    /**
     * 设置当前页，并重设页号
     */
    private void setCurPage(int current, int pageCount) {
        // Reuses existing dots, hides extras with GONE and creates missing ones, so the row ends
        // with at least pageCount children and exactly pageCount visible.
        int childCount = pageNumberLayout.getChildCount();
        int maxCount = Math.max(childCount, pageCount);
        for (int i = 0; i < maxCount; i++) {
            ImageView imageView;
            if (pageCount <= childCount) {
                if (i >= pageCount) {
                    pageNumberLayout.getChildAt(i).setVisibility(View.GONE);
                    continue;
                } else {
                    imageView = (ImageView) pageNumberLayout.getChildAt(i);
                }
            } else {
                if (i < childCount) {
                    imageView = (ImageView) pageNumberLayout.getChildAt(i);
                } else {
                    // 新增分页圆点，不在 emoji_view.xml 里面实现
                    imageView = new ImageView(context);
                    // 设置圆点的 background 属性
                    imageView.setBackgroundResource(2131234228);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(DensityUtils.dp2px(2), 0, DensityUtils.dp2px(2), 0);
                    pageNumberLayout.addView(imageView, params);
                }
            }
            // Each dot's id is its page number; only the dot for current is selected.
            imageView.setId(i);
            imageView.setSelected(i == current);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    private void showEmojiGridView() {
        // Pages of 27 emojis rounded up, e.g. 60 emojis gives ceil(60 / 27) = 3 pages.
        pageCount = (int) Math.ceil((float) EmojiManager.getDisplayCount() / 27);
        pagerAdapter.notifyDataSetChanged();
        resetEmotionPager();
    }

    public void showEmojis() {
        showEmojiGridView();
    }

    /**
     * qq表情适配器
     */
    public class EmoticonViewPaperAdapter extends PagerAdapter {

        static {
            ReportUtil.addClassCallTime(-596955383);
        }

        private EmoticonViewPaperAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // At least one page, so the pager has a page before showEmojis or with no emojis; that
            // page then holds only the extra cell.
            return pageCount == 0 ? 1 : pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            pageNumberLayout.setVisibility(View.VISIBLE);
            GridView gv = new GridView(context);
            gv.setOnItemClickListener(emojiListener);
            // Page k shows emojis from absolute index k * 27.
            gv.setAdapter(new EmojiAdapter(context, position * 27));
            gv.setNumColumns(7);
            gv.setGravity(Gravity.CENTER);
            gv.setSelector(2131234095);
            container.addView(gv);
            return gv;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes notifyDataSetChanged destroy and recreate every page, picking up a new
            // pageCount.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    public AdapterView.OnItemClickListener emojiListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Absolute index from the current page and cell, e.g. page 2, cell 5 gives 59.
            int index = emotPager.getCurrentItem() * 27 + position;
            if (listener != null) {
                int max = EmojiManager.getDisplayCount();
                // Cell 27, or any cell at or past the emoji count, sends "/DEL"; emoji text is
                // looked up by the item id, which EmojiAdapter sets to the same absolute index.
                if (position != 27 && index < max) {
                    String emojiCode = EmojiManager.getDisplayText((int) id);
                    // Empty emoji text sends nothing.
                    if (!TextUtils.isEmpty(emojiCode)) {
                        listener.onEmojiSelected(emojiCode);
                    }
                } else {
                    listener.onEmojiSelected("/DEL");
                }
            }
        }
    };

}
