/*
 * Feeds a ListView in one of two modes chosen by the constructor: plain message rows from a list
 * handed in, or comment rows appended through addMessages and optionally followed by a load-more
 * row. The mode is read from whether interactiveMessages is null. getCount, getItemViewType,
 * getItem and getView all branch on it the same way, so the three view types never mix in recycled
 * rows. Comment rows pass their parsed extra data to replyListener. The load-more row locks itself
 * on tap, calls loadMoreListener, and is unlocked when the list binds it again.
 */
package com.quanoto.spring.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import com.quanoto.R;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;
import com.quanoto.modules.message.model.MessageViewV300;
import com.quanoto.spring.model.message.extra.NewDiscoveryExtraData;
import com.quanoto.spring.model.response.MessageView;

import java.util.ArrayList;
import java.util.List;

import app.util.TimeUtils2;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list itself, not a copy, so later changes to it show after
     * notifyDataSetChanged; in comment mode it is an empty list that no branch reads.
     */
    private List<MessageView> messages;

    /** Dates of the rows, as "2016.05.01" (chosen: the tree names the format only). */
    static final String DOT_DATE_FORMAT = "yyyy.MM.dd";

    /**
     * The interactive page's rows (comments on the user's posts, each with a reply button), when
     * the adapter was made with the box's unread total; null for the plain message rows.
     */
    private List<MessageViewV300> interactiveMessages;
    /** The box's unread total: the interactive page pages by it, its first rows are unread. */
    final int totalCount;
    /** Shows a "load more" row after the interactive rows (the unread ones are all loaded). */
    public boolean noMore;
    /**
     * Read when the reply button is tapped rather than when the row is bound, so it may be set
     * after rows are shown; while null, the reply button does nothing.
     */
    public ReplyListener replyListener;
    /**
     * Captured when the load-more row is bound, so setting it later only takes effect on the next
     * bind of that row.
     */
    public View.OnClickListener loadMoreListener;
    /**
     * Set on each comment row at bind time, so a change here only reaches rows bound afterwards.
     */
    public View.OnClickListener hideReplyListener;

    public interface ReplyListener {
        void onReplyClick(NewDiscoveryExtraData replyUserInfo);
    }

    /**
     * In plain mode interactiveMessages stays null and totalCount is 0, so no row is highlighted
     * and no load-more row exists.
     */
    public MessageAdapter(Context context, List<MessageView> messageslist){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.messages = messageslist;
        this.totalCount = 0;
    }

    /** The interactive page's adapter: its rows come with addMessages. */
    public MessageAdapter(Context context, int totalCount) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.messages = new ArrayList<>();
        // A non-null interactiveMessages is what switches every other method into comment mode.
        this.interactiveMessages = new ArrayList<>();
        this.totalCount = totalCount;
    }

    /**
     * Only valid in comment mode, since the plain constructor leaves interactiveMessages null.
     * Rows are appended in the order given. notifyDataSetChanged rebinds the visible rows, which
     * also resets a load-more row left showing its progress.
     */
    public void addMessages(List<MessageViewV300> list) {
        interactiveMessages.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row is counted when noMore is set: 20 comments with noMore true give 21 rows,
        // the last being load-more.
        if (interactiveMessages != null) {
            return interactiveMessages.size() + (noMore ? 1 : 0);
        }
        return messages.size();
    }

    @Override
    public int getViewTypeCount() {
        // The types are 0 for a plain row, 1 for a comment row and 2 for the load-more row.
        // ListView only hands back a convertView of the same type, which lets getView cast tags
        // without checking.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (interactiveMessages == null) {
            return 0;
        }
        // With 20 comments, positions 0 to 19 are type 1 and position 20 is type 2.
        return position < interactiveMessages.size() ? 1 : 2;
    }

    @Override
    public Object getItem(int position) {
        if (interactiveMessages != null) {
            // The load-more row has no item behind it, so callers get null for it.
            return position < interactiveMessages.size() ? interactiveMessages.get(position) : null;
        }
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Comment mode returns before the ViewHolder code; its views carry no ViewHolder tag, and
        // the type separation keeps them from ever reaching the cast below.
        if (interactiveMessages != null) {
            return position < interactiveMessages.size()
                    ? getInteractiveView(position, interactiveMessages.get(position), convertView, parent)
                    : getLoadMoreView(convertView, parent);
        }
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the layout root's own layout parameters are not
            // applied.
            convertView = inflater.inflate(R.layout.item_message,null);
            viewHolder.descriptionView = (TextView)convertView.findViewById(R.id.tv_message_descripe);
            viewHolder.icon = (QuanotoImageView)convertView.findViewById(R.id.iv_message_ico);
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_message_title);
            viewHolder.timeView = (TextView)convertView.findViewById(R.id.tv_message_time);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        MessageView message = messages.get(position);

        QuanotoImageLoader.displayImageWithPlaceholder(message.getIconImg(), viewHolder.icon, R.drawable.default_photo);
        viewHolder.titleView.setText(message.getTitle());
        viewHolder.descriptionView.setText(message.getContent());
        // Plain rows show createTime, while comment rows show pushTime.
        viewHolder.timeView.setText(TimeUtils2.formatDate(message.getCreateTime(), DOT_DATE_FORMAT));

        return convertView;
    }

    public static class ViewHolder{
        private QuanotoImageView icon;
        private TextView descriptionView;
        private TextView titleView;
        private TextView timeView;

    }

    /**
     * A comment row: who wrote what on which post, when; its reply button hands the comment to
     * replyListener, a tap elsewhere on the row to hideReplyListener. The first totalCount rows
     * are the unread ones and stand out.
     */
    private View getInteractiveView(int position, MessageViewV300 message, View convertView, ViewGroup parent) {
        // Comment rows keep no holder, so each bind repeats the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spring_message_interactive_item, parent, false);
        }
        // extraInfo is parsed as JSON on every bind. When it is null, the row falls back to the
        // message title and content, shows an empty target and hides the reply button.
        final NewDiscoveryExtraData extra = message.getExtraInfo() == null ? null
                : JSON.parseObject(message.getExtraInfo(), NewDiscoveryExtraData.class);
        ((TextView) convertView.findViewById(R.id.spring_message_interactive_name))
                .setText(extra == null ? message.getTitle() : extra.getNickName());
        ((TextView) convertView.findViewById(R.id.spring_message_interactive_content))
                .setText(extra == null ? message.getContent() : extra.getContent());
        ((TextView) convertView.findViewById(R.id.spring_message_interactive_target))
                .setText(extra == null ? "" : extra.getTargetContent());
        ((TextView) convertView.findViewById(R.id.spring_message_interactive_time))
                .setText(TimeUtils2.formatDate(message.getPushTime(), DOT_DATE_FORMAT));
        View reply = convertView.findViewById(R.id.spring_message_interactive_reply);
        reply.setVisibility(extra == null ? View.GONE : View.VISIBLE);
        // A new listener is set on each bind because a recycled row would otherwise keep the
        // previous comment's extra.
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyListener != null) {
                    replyListener.onReplyClick(extra);
                }
            }
        });
        // Both colors are set because a recycled row keeps its last background. With totalCount 3,
        // rows 0 to 2 get 0xFFFFF4F4 and row 3 onward gets 0xFFFFFFFF.
        convertView.setBackgroundColor(position < totalCount ? 0xFFFFF4F4 : 0xFFFFFFFF);
        convertView.setOnClickListener(hideReplyListener);
        return convertView;
    }

    /** The "load more" row; a tap shows its progress and asks loadMoreListener for the next page. */
    private View getLoadMoreView(View convertView, ViewGroup parent) {
        LoadMoreHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spring_message_load_more_item, parent, false);
            holder = new LoadMoreHolder();
            holder.progressView = convertView.findViewById(R.id.spring_message_load_more_progress);
            holder.iconView = convertView.findViewById(R.id.spring_message_load_more_icon);
            holder.textView = convertView.findViewById(R.id.spring_message_load_more_text);
            convertView.setTag(holder);
        } else {
            holder = (LoadMoreHolder) convertView.getTag();
        }
        // Each bind resets the row. A previous tap showed progress, hid the icon and text and
        // removed the click listener; the new LoadMoreClickListener makes the row tappable again.
        holder.progressView.setVisibility(View.GONE);
        holder.iconView.setVisibility(View.VISIBLE);
        holder.textView.setVisibility(View.VISIBLE);
        convertView.setOnClickListener(new LoadMoreClickListener(convertView, holder, loadMoreListener));
        return convertView;
    }

    public static class LoadMoreHolder {
        public View progressView;
        public View iconView;
        public View textView;
    }

    /** One tap on the "load more" row: the progress shows and further taps wait for the answer. */
    public static class LoadMoreClickListener implements View.OnClickListener {
        private final View moreView;
        private final LoadMoreHolder holder;
        private final View.OnClickListener listener;

        public LoadMoreClickListener(View moreView, LoadMoreHolder holder, View.OnClickListener listener) {
            this.moreView = moreView;
            this.holder = holder;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            holder.progressView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
            holder.textView.setVisibility(View.GONE);
            // Dropping the listener stops repeated taps from asking for the same page twice, until
            // getLoadMoreView sets a fresh one on the next bind.
            moreView.setOnClickListener(null);
            if (listener != null) {
                // Passes the row itself, which is the view this listener is registered on.
                listener.onClick(moreView);
            }
        }
    }
}
