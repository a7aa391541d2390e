/*
 * Builds a single-choice tag picker for one category. setData rebuilds the children as a title
 * block, rows of up to four tag buttons, and a closing divider. Each button keeps its tag bean as
 * its view tag and toggles its activated state on click. Activating one button deactivates all the
 * others, reporting a deselect for each of them and then the select through the listener as
 * GroupTags values. A previous selection is restored by simulating a click on the first matching
 * button, so the listener also hears about the restore.
 */
package com.taobao.drabelor.business.view.share;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.taopai.business.bean.share.TagResultModel;
import com.taobao.taopai.utils.TPViewUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TagGroupView extends LinearLayout {
    /**
     * Buttons per row; indexes 0, 4, 8 and so on start a new row.
     */
    private final int TAGS_COUNT_SINGLE_LINE = 4;
    private TextView mTagTitleView;
    private TextView mTagSubtitleView;

    private TagResultModel.GroupBean mGroupBean;
    private OnGroupTagChangeListener mOnGroupTagChangeListener;

    /**
     * One pixel tall, full width; setData appends it as the last child after the tag rows.
     */
    private View createDividerLine() {
        View dividerLineView = new View(getContext());
        dividerLineView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        dividerLineView.setBackgroundResource(R.color.qr);
        return dividerLineView;
    }

    private LinearLayout getLineLayout() {
        LinearLayout line = new LinearLayout(getContext());
        line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        line.setOrientation(HORIZONTAL);
        return line;
    }

    public void setOnGroupTagChangeListener(OnGroupTagChangeListener listener) {
        mOnGroupTagChangeListener = listener;
    }

    public TagGroupView(Context context) {
        super(context);
        init(context);
    }

    public TagGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
    }

    /**
     * Buttons of the current group in creation order; each click handler walks this list to
     * deactivate siblings, so it must hold only the buttons currently shown.
     */
    private List<TextView> mCurrentGroupTagItemViews = new ArrayList<>();

    public void setData(TagResultModel.GroupBean groupBean, ArrayList<GroupTags> selectedTags) {
        mGroupBean = groupBean;

        // Clearing both the children and the list keeps repeated setData calls from stacking rows
        // or leaving stale buttons in the sibling loop.
        if (getChildCount() > 0) {
            mCurrentGroupTagItemViews.clear();
            removeAllViews();
        }


        // With no tags the view stays empty, with no title and no divider.
        if (mGroupBean == null || mGroupBean.getTags() == null || mGroupBean.getTags().isEmpty()) {
            return;
        }

        // Inflating with this view as root attaches the title layout as the first child, above the
        // tag rows.
        View view = View.inflate(getContext(), R.layout.item_tag_group, this);
        // findViewById
        mTagTitleView = (TextView) view.findViewById(R.id.tv_tag_title);
        mTagSubtitleView = (TextView) view.findViewById(R.id.tv_tag_subtitle);

        mTagTitleView.setText(groupBean.getCategoryName());
        mTagSubtitleView.setText("必选一项");

        // layout tagLayout
        int count = mGroupBean.getTags().size();

        ViewGroup line = getLineLayout();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            TagResultModel.GroupBean.TagsBean tag = groupBean.getTags().get(i);
            // Slot within the current row, for example tag 5 gives 5 % 4 = 1, the second slot of
            // row two.
            int lineIndex = i % TAGS_COUNT_SINGLE_LINE;

            final TextView itemView = (TextView) inflater.inflate(R.layout.item_tag_select, line, false);

            itemView.setTag(tag);
            itemView.setText(tag.getName());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling comes first, so a click on an already active button only deselects
                    // it and reports that, leaving the siblings untouched.
                    boolean wasActivated = itemView.isActivated();
                    itemView.setActivated(!wasActivated);
                    final GroupTags config =
                            new GroupTags(
                                    mGroupBean.getCategoryId(),
                                    mGroupBean.getCategoryName(),
                                    tag.getTagId(),
                                    tag.getName()
                            );

                    if (!itemView.isActivated()) {
                        if (mOnGroupTagChangeListener != null) {
                            mOnGroupTagChangeListener.onTagChange(config, false);
                        }
                        return;
                    }

                    // 每次选中一个, 取消其他的标签选中, 同时调用mOnGroupTagChangeListener来把其他的标签从列表移除掉, 最后把选中的加进去
                    for (TextView textView : mCurrentGroupTagItemViews) {
                        if (itemView == textView) {
                            continue;
                        }
                        // Every sibling gets a deselect callback even if it was not active, so
                        // listeners receive removals for tags they never added.
                        textView.setActivated(false);
                        TagResultModel.GroupBean.TagsBean textViewTag = (TagResultModel.GroupBean.TagsBean)textView.getTag();
                        if (textViewTag == null) {
                            continue;
                        }
                        if (mOnGroupTagChangeListener != null) {
                            mOnGroupTagChangeListener.onTagChange(
                                    new GroupTags(
                                            mGroupBean.getCategoryId(),
                                            mGroupBean.getCategoryName(),
                                            textViewTag.getTagId(),
                                            textViewTag.getName()),
                                    false);
                        }
                    }
                    if (mOnGroupTagChangeListener != null) {
                        mOnGroupTagChangeListener.onTagChange(config, true);
                    }

                }
            });

            // The first button of each row loses its inflated left margin so the rows line up with
            // the left edge.
            if (lineIndex == 0) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) itemView.getLayoutParams();
                layoutParams.leftMargin = 0;
            }

            line.addView(itemView);

            mCurrentGroupTagItemViews.add(itemView);

            // A row is closed when it holds four buttons or the last tag is placed, for example 6
            // tags give rows of 4 and 2, each with 15dp below.
            if (lineIndex == TAGS_COUNT_SINGLE_LINE - 1 || i == count -1) {
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.bottomMargin = TPViewUtil.dip2px(getContext(), 15.0F);
                addView(line, params);
                line = getLineLayout();
            }
        }

        // Only the first selected entry that matches a button in this group is restored, and then
        // both loops stop, which fits the single-choice rule.
        if (selectedTags != null) {
            // 选中已经选择的标签
            for (GroupTags tags : selectedTags) {
                boolean isFind = false;
                for (TextView textView : mCurrentGroupTagItemViews) {
                    TagResultModel.GroupBean.TagsBean textViewTag = (TagResultModel.GroupBean.TagsBean) textView.getTag();
                    if (tags == null) {
                        continue;
                    }
                    if (!TextUtils.equals(mGroupBean.getCategoryId(), tags.groupId)) {
                        continue;
                    }
                    if (!TextUtils.equals(mGroupBean.getCategoryName(), tags.groupName)) {
                        continue;
                    }
                    if (!TextUtils.equals(textViewTag.getTagId(), tags.tagId)) {
                        continue;
                    }
                    if (!TextUtils.equals(textViewTag.getName(), tags.tagName)) {
                        continue;
                    }
                    isFind = true;
                    // performClick runs the click handler above, so the listener, if already set,
                    // is told that every sibling was deselected and this tag selected.
                    textView.performClick();
                    break;
                }

                if (isFind) {
                    break;
                }
            }
        }

        //  添加一个分割线
        addView(createDividerLine());
    }

    /**
     * Value describing one chosen tag in its group; it is written to a Parcel field by field and
     * rebuilt through CREATOR.
     */
    public static class GroupTags implements Parcelable {
        public GroupTags(String groupId, String groupName, String tagId, String tagName) {
            this.groupId = groupId;
            this.groupName = groupName;
            this.tagId = tagId;
            this.tagName = tagName;
        }

        final public String groupId;
        final public String groupName;
        final public String tagId;
        final public String tagName;

        @Override
        public boolean equals(Object o) {
            // Equality uses only groupId and tagId, so values with the same ids but different
            // names match; the ids of this instance must be non-null.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GroupTags tags = (GroupTags) o;

            if (!groupId.equals(tags.groupId)) return false;
            return tagId.equals(tags.tagId);

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in the Parcel constructor.
            dest.writeString(this.groupId);
            dest.writeString(this.groupName);
            dest.writeString(this.tagId);
            dest.writeString(this.tagName);
        }

        @Override
        public int hashCode() {
            // Built from the same two ids as equals, so equal values hash alike.
            int result = groupId.hashCode();
            result = 31 * result + tagId.hashCode();
            return result;
        }

        /**
         * Reads the fields in the same order that writeToParcel wrote them.
         */
        public GroupTags(Parcel in) {
            this.groupId = in.readString();
            this.groupName = in.readString();
            this.tagId = in.readString();
            this.tagName = in.readString();
        }

        public static final Creator<GroupTags> CREATOR = new Creator<GroupTags>() {
            @Override
            public GroupTags createFromParcel(Parcel source) {
                return new GroupTags(source);
            }

            @Override
            public GroupTags[] newArray(int size) {
                return new GroupTags[size];
            }
        };
    }


    public interface OnGroupTagChangeListener {
        /**
         *
         * @param tag 被选中或者取消选中的标签
         * @param selected true 标签被选中了. 否则表示取消
         */
        void onTagChange(GroupTags tag, boolean selected);
    }
}
