/*
 * Feeds a RecyclerView with a question list. Ordinary rows show a question, its first answer and
 * its answer count, and one row can instead hold a nested list of official Q&A entries. setData
 * appends pages, may insert a blank bean at the front of the first page, and records
 * officialIndex, the absolute position of the first bean whose officials is set. getItemViewType
 * uses that index to choose between a placeholder, the official block and ordinary rows, and
 * onCreateViewHolder maps those types to holders. The official block picks one of two nested
 * ListView adapters by entry count, and its clicks send tracking events and route to the official
 * Q&A page.
 */
package com.quanoto.modules.answer.answerlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.listview.FullItemListView;
import com.quanoto.modules.answer.model.QuestionPageView;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.ClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.feed.TimeFormatter;
import com.quanoto.modules.answer.AnswerTrackHelper;
import com.quanoto.modules.answer.answerdetail.AnswerDetailActivity;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;

import java.util.ArrayList;
import java.util.List;

public class AnswerListAdapter extends RecyclerView.Adapter {
    /**
     * Used for resources, inflation, routing and tracking by all holders and nested adapters.
     */
    public Context context;

    public List<QuestionPageView.QuestionListBean> questions;
    /**
     * Set once any loaded page contains officials. Only clearData resets it.
     */
    public boolean hasOfficial = false;
    /**
     * Absolute position of the official block in questions, or -1 when none has been found.
     */
    public int officialIndex = -1;
    public boolean expandFlag;

    static {
        ReportUtil.addClassCallTime(1608538554);
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView answerContent;
        public TextView answerCount;
        public TextView time;
        public View divider;
        public View root;

        public QuestionViewHolder(View view) {
            super(view);
            root = view;
            icon = (ImageView) view.findViewById(R.id.nf);
            title = (TextView) view.findViewById(R.id.cyn);
            answerContent = (TextView) view.findViewById(R.id.n8);
            answerCount = (TextView) view.findViewById(R.id.cko);
            time = (TextView) view.findViewById(R.id.cyu);
            divider = view.findViewById(R.id.cdw);
        }

        public void bind(QuestionPageView.QuestionListBean question, boolean isFirst) {
            // Opens the detail screen for this question with request code 112, passing the id as a
            // string.
            root.setOnClickListener(v -> {
                Router.with(context).toActivity(AnswerDetailActivity.class).putExtra("questionId", "" + question.questionId).startForResult(112);
            });
            // Only the first position shows the divider.
            if (isFirst) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
            title.setText(question.questionContent);
            answerCount.setText(String.format(context.getResources().getString(R.string.a76), question.answerCount));
            time.setText(TimeFormatter.formatRelativeTime(question.createTime));
            // With no answers, the row shows the empty-state icon and placeholder text and hides
            // the count. With one answer the count is also hidden, and with more it is shown.
            // firstAnswer is read only when answerCount is above 0.
            if (question.answerCount == 0) {
                icon.setImageResource(R.drawable.ay3);
                answerContent.setText(context.getResources().getString(R.string.xv));
                answerCount.setVisibility(View.INVISIBLE);
            } else {
                icon.setImageResource(R.drawable.ay2);
                if (question.answerCount == 1) {
                    answerCount.setVisibility(View.INVISIBLE);
                } else {
                    answerCount.setVisibility(View.VISIBLE);
                }
                answerContent.setText(question.firstAnswer.answerContent);
            }
        }
    }

    /**
     * Holds the placeholder row for view type 3. It has no fields, and onBindViewHolder binds
     * nothing to it.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
    public class OfficialViewHolder extends RecyclerView.ViewHolder {
        public FullItemListView listView;
        public OfficialsAdapter listAdapter;
        public ExpandableOfficialsAdapter expandAdapter;
        public TextView toggleButton;
        public TextView titleView;
        public View itemView;

        public OfficialViewHolder(View view) {
            super(view);
            itemView = view;
            toggleButton = (TextView)view.findViewById(R.id.mh);
            listView = (FullItemListView)view.findViewById(R.id.nt);
            titleView = (TextView)view.findViewById(R.id.cfl);
        }

        public void bind(QuestionPageView.QuestionListBean data,boolean isFirst) {
            // Nothing is bound when the bean or its officials are missing, so the views keep
            // whatever an earlier bind left.
            if (data == null || CollectionUtils.isEmpty(data.officials)) {
                return;
            }
            // Up to 3 entries use the plain adapter, which shows title and answer. More entries
            // use the title-only expandable adapter limited to displayCount; for example, 5
            // entries with displayCount 3 show 3 rows and a toggle. The toggle appears only when
            // the entries exceed displayCount.
            if (data.officials.size() > 3) {
                if (data.officials.size() > data.displayCount) {
                    toggleButton.setVisibility(View.VISIBLE);
                    bindToggle(data);
                } else {
                    toggleButton.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)listView.getLayoutParams();
                lp.leftMargin = DensityUtils.dpToPx(12.0F);
                listView.setLayoutParams(lp);
                lp = (LinearLayout.LayoutParams)titleView.getLayoutParams();
                lp.leftMargin = DensityUtils.dpToPx(12.0F);
                titleView.setLayoutParams(lp);
                // A new adapter is made on each bind, so expansion starts collapsed every time the
                // row is rebound.
                expandAdapter = new ExpandableOfficialsAdapter();
                listView.setAdapter(expandAdapter);
                expandAdapter.setItems(data.officials,data.displayCount);
                listView.setOnItemClickListener((parent, view, position, id) -> onExpandItemClick(parent, view, position, id));
            } else {
                toggleButton.setVisibility(View.GONE);
                listAdapter = new OfficialsAdapter();
                listView.setAdapter(listAdapter);
                listAdapter.setItems(data.officials);
                listView.setOnItemClickListener((parent, view, position, id) -> onListItemClick(parent, view, position, id));
            }
        }

        public final void bindToggle(QuestionPageView.QuestionListBean data) {
            // The label is formatted with the bean's count and paired with the collapsed-state
            // arrow.
            toggleButton.setText(context.getResources().getString(R.string.dd, data.count));
            setRightDrawable(R.drawable.b1l,toggleButton);
            toggleButton.setOnClickListener(v -> onToggleClick(data,v));
        }

        /**
         * toggle() runs first, so expanded already holds the new state when the label, arrow and
         * tracking event are chosen. Both branches report the first official's goodsId.
         */
        private void onToggleClick(QuestionPageView.QuestionListBean data,View view) {
            expandAdapter.toggle();
            if (!expandAdapter.expanded) {
                toggleButton.setText(context.getResources().getString(R.string.dd, data.count));
                trackOfficialClick(data.officials.get(0).goodsId,"点击收起按钮","收起问题按钮");
                setRightDrawable(R.drawable.b1l,toggleButton);
                listView.postDelayed(() -> refocusList(),100);
            } else {
                toggleButton.setText(2131690054);
                trackOfficialClick(data.officials.get(0).goodsId,"点击展开按钮","展开问题按钮");
                AnswerTrackHelper.trackClick(context,data.officials.get(0).goodsId,"expand_question_button");
                setRightDrawable(R.drawable.b0f,toggleButton);
            }
        }

        private void refocusList() {
            listView.clearFocus();
            listView.requestFocus();
        }

        private void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position comes from the ListView and indexes the same items list the plain adapter
            // draws.
            QuestionPageView.QuestionListBean.OfficialsBean item = (QuestionPageView.QuestionListBean.OfficialsBean) listAdapter.getItem(position);
            trackOfficialClick(item.goodsId,"官方问答模块点击","官方问答");
            AnswerTrackHelper.trackClick(context,item.goodsId,"official_q_and_a");
            openOfficialPage(item.goodsId,item.questionId);
        }
        private void onExpandItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions index expandedItems, so a click maps to the entry that is visible in
            // either state.
            QuestionPageView.QuestionListBean.OfficialsBean item = (QuestionPageView.QuestionListBean.OfficialsBean) expandAdapter.getItem(position);
            trackOfficialClick(item.goodsId,"官方问答模块点击","官方问答");
            AnswerTrackHelper.trackClick(context,item.goodsId,"official_q_and_a");
            openOfficialPage(item.goodsId,item.questionId);
        }
    }

    /**
     * Builds a click action with the given type, zone and goods id (as a string), then sends it
     * through TrackUtils.
     */
    public void trackOfficialClick(int goodId,String action,String zone) {
        BaseAction ca = new ClickAction().startBuild()
                .buildActionType(action)
                .buildZone(zone)
                .buildID(goodId + "")
                .commit();
        TrackUtils.sendAction(context, ca);
    }
    public void openOfficialPage(int goodsId,int quesId) {
        // Routes by name to the official Q&A page. Both ids travel as strings.
        RouterBuilder request = Router.with(context).route("officialQandAPage");
        request.putExtra("top_question_id", quesId+"");
        request.putExtra("goods_id", goodsId+"");
        request.start();
    }

    /**
     * Returns the first index whose officials is non-null, even if that list is empty. It returns
     * -1 for a null or empty list or when nothing matches.
     */
    public static int findOfficialIndex(List<QuestionPageView.QuestionListBean> questions) {
        if (CollectionUtils.isEmpty(questions)) return -1;
        for (int i = 0; i < questions.size(); i += 1) {
            if (questions.get(i).officials != null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds an exposure payload with a single item tagged with the official Q&A zone and
     * appearance action, keyed by the given id.
     */
    public static ExposureTrack buildExposureTrack(String id) {
        ExposureTrack track = new ExposureTrack();
        track.setId(id);
        List<ExposureItem> list = new ArrayList<>();
        ExposureItem item = new ExposureItem();
        item.Zone = "官方问答";
        item.actionType = "官方问答模块出现";
        list.add(item);
        track.setExContent(list);
        return track;
    }

    public class OfficialsAdapter extends BaseAdapter {


        public List<QuestionPageView.QuestionListBean.OfficialsBean> items;

        public OfficialsAdapter() {
            super();
            items = new ArrayList<>();
        }

        /**
         * Stores the caller's list itself and invalidates, so the ListView redraws from it.
         */
        public void setItems(List<QuestionPageView.QuestionListBean.OfficialsBean> items) {
            this.items = items;
            notifyDataSetInvalidated();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row shows one entry's title and answer text.
            View view = LayoutInflater.from(context).inflate(R.layout.gc,parent,false);
            TextView titleView = (TextView)view.findViewById(R.id.cys);
            TextView contentView = (TextView) view.findViewById(R.id.nn);
            titleView.setText(items.get(position).title);
            contentView.setText(items.get(position).answer);
            return view;
        }
    }
    public class ExpandableOfficialsAdapter extends BaseAdapter {


        public List<QuestionPageView.QuestionListBean.OfficialsBean> allItems;
        /**
         * limitedItems holds the first limitCount entries, expandedItems is whichever list is
         * currently displayed, and expanded records which of the two that is.
         */
        public List<QuestionPageView.QuestionListBean.OfficialsBean> limitedItems;
        public List<QuestionPageView.QuestionListBean.OfficialsBean> expandedItems;
        public Boolean expanded;

        public ExpandableOfficialsAdapter() {
            super();
            allItems = new ArrayList<>();
            limitedItems = new ArrayList<>();
            expandedItems = new ArrayList<>();
            expanded = false;
        }
        public void setItems(List<QuestionPageView.QuestionListBean.OfficialsBean> items,int limitCount) {
            this.allItems = items;
            // When everything fits within the limit, the full list is shown and limitedItems stays
            // empty; for example, 3 entries with limit 5 show all 3.
            if (allItems.size() <= limitCount) {
                expandedItems = allItems;
            } else {
                for (int i = 0 ; i < limitCount;i += 1) {
                    limitedItems.add(items.get(i));
                }
                expandedItems = limitedItems;
            }
            notifyDataSetInvalidated();
        }

        /**
         * Swaps the displayed list between all entries and the limited entries, then flips
         * expanded. With limit 3 of 5, the first call shows 5 and the second shows 3 again.
         */
        public void toggle() {
            if (!expanded) {
                expandedItems = allItems;
                notifyDataSetInvalidated();
                expanded = !expanded;
            } else {
                expandedItems = limitedItems;
                notifyDataSetInvalidated();
                expanded = !expanded;
            }
        }

        @Override
        public int getCount() {
            return expandedItems.size();
        }

        @Override
        public Object getItem(int position) {
            return expandedItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.ge,parent,false);
            TextView contentView = (TextView)view.findViewById(R.id.ns);
            contentView.setText(expandedItems.get(position).title);
            return view;
        }
    }

    public AnswerListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empties the stored list in place, so a list given to setData is cleared too. It then resets
     * the official state, so the next setData is treated as a first page.
     */
    public void clearData() {
        if (questions != null) {
            questions.clear();
            questions = null;
        }
        hasOfficial = false;
        officialIndex = -1;
    }
    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(questions)) return 0;
        return questions.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Type 3 is the placeholder at position 0 when the official block sits at 1, type 1 is the
        // official block, and type 2 is an ordinary question. The position equal to officialIndex
        // is the official block even if that bean's officials list is empty.
        if (hasOfficial && officialIndex == 1 && position == 0) {
            return 3;
        }
        if (position == officialIndex) {
            return 1;
        }
        return 2;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuestionViewHolder) {
            ((QuestionViewHolder) holder).bind(questions.get(position),position == 0);
        } else if (holder instanceof OfficialViewHolder) {
            ((OfficialViewHolder) holder).bind(questions.get(officialIndex),position == 0);
            // The holder's bind already returns early on a null bean, and this guard also skips
            // exposure tracking for it.
            if (questions.get(officialIndex) == null) {
                return;
            }
            // Exposure is keyed by the bean's goodsId, and the row view is marked with the
            // official Q&A tag.
            ExposureTracker.bindExposure(((OfficialViewHolder)holder).itemView, buildExposureTrack(questions.get(officialIndex).goodsId+""));
            ExposureTracker.mark(holder.itemView,"official_q_and_a","-","");
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 3 gets a layout that is never bound, 1 gets the official block, and any other
        // value gets an ordinary question row.
        if (viewType == 3) {
            return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.r0, parent, false));
        } else if (viewType == 1) {
            return new OfficialViewHolder(LayoutInflater.from(context).inflate(R.layout.gg, parent, false));
        } else {
            return new QuestionViewHolder(LayoutInflater.from(context).inflate(R.layout.gf, parent, false));
        }

    }

    public void setRightDrawable(int id,TextView tv) {
        // setCompoundDrawables needs explicit bounds, so they are set to the drawable's minimum
        // size before it is placed on the right.
        Drawable img_off = context.getResources().getDrawable(id);
        img_off.setBounds(0,0,img_off.getMinimumWidth(),img_off.getMinimumHeight());
        tv.setCompoundDrawables(null, null, img_off, null);
    }

    public void setData(List<QuestionPageView.QuestionListBean> questions) {
        // On a first page whose first bean has officials, a new bean is inserted at index 0 of the
        // caller's list, shifting every entry by one. If that new bean's officials is null, the
        // original bean is then found at 1, which getItemViewType turns into a placeholder at 0
        // and the block at 1.
        if (CollectionUtils.isEmpty(this.questions) && !CollectionUtils.isEmpty(questions) && !CollectionUtils.isEmpty(questions.get(0).officials)) {
            questions.add(0,new QuestionPageView.QuestionListBean());
        }
        // The index found in the incoming page is made absolute by adding the stored size; for
        // example, 20 stored rows and officials at page index 2 give officialIndex 22. A page
        // without officials leaves the earlier values unchanged.
        int officialIndex = findOfficialIndex(questions);
        if (officialIndex != -1) {
            hasOfficial = true;
            if (CollectionUtils.isEmpty(this.questions)) {
                this.officialIndex = officialIndex;
            } else {
                this.officialIndex = this.questions.size() + officialIndex;
            }
        }

        // A first page keeps the caller's list itself, and later pages are appended to it. This
        // method does not notify the adapter.
        if (CollectionUtils.isEmpty(this.questions)) {
            this.questions = new ArrayList<>();
            this.questions = questions;
        } else {
            this.questions.addAll(questions);
        }
    }

}
