/*
 * Size tag chooser plus a size-info form for a comment page. setData fills a flow layout with
 * clickable tag chips and stores the SizeInfo list. The first tap on any tag builds one row per
 * SizeInfo, with dividers. Tapping a row opens a SpinnerDialog listing every integer from minValue
 * to maxValue with the unit appended. The chosen number is written back into that SizeInfo and
 * into the stored list. Only one tag is selected at a time, tracked in mSelectedTagItem, and
 * tracking events fire on tag show, tag tap and row tap.
 */
package com.quanoto.modules.comment.page;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.modules.comment.order.model.GiveCommentData.SizeInfo;
import com.quanoto.modules.comment.order.model.GiveCommentData.SizeTag;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.lib.feature.comment.CommentTrackUtil;
import com.quanoto.modules.comment.order.widget.CommentTagItem;
import com.quanoto.modules.comment.order.widget.SpinnerDialog;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.StringUtils;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 非标尺码标签及尺码信息填写视图
 */

public final class CommentNonstandardView extends LinearLayout {
    /**
     * Currently selected chip; tapping another chip deselects this one first, so at most one chip
     * is selected.
     */
    private CommentTagItem mSelectedTagItem;
    /**
     * Stored by setData and read when a tag is first tapped; rows hold references to its elements,
     * so dialog choices update these same objects.
     */
    private List<? extends SizeInfo> mSizeInfoList;
    /**
     * Kept so that a second tap while a dialog is showing does not open another one.
     */
    private SpinnerDialog dialog;
    /**
     * Set in initView before inflation; the methods below throw Kotlin's uninitialized-property
     * exception if it is null.
     */
    public Context mContext;

    static {
        ReportUtil.addClassCallTime(-765799735);
    }

    public CommentNonstandardView(Context context) {
        super(context);
        initView(context);
    }

    public CommentNonstandardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public CommentNonstandardView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    /**
     * Clears the chips first. A null or empty list hides this whole view; otherwise the flow
     * layout and this view are shown and one chip is built per SizeTag, taking its content as text
     * and keeping its type.
     */
    private final void addTagViews(List<? extends SizeTag> list) {
        ((FlowHorizontalLayout) findViewById(R.id.ab7)).removeAllViews();
        if (!CollectionUtils.isEmpty(list)) {
            FlowHorizontalLayout flowHorizontalLayout = (FlowHorizontalLayout) findViewById(R.id.ab7);
            Intrinsics.checkNotNullExpressionValue(flowHorizontalLayout, "commentNonstandardLabelLayout");
            flowHorizontalLayout.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
            if (list != null) {
                int length = list.size();
                for (int i = 0; i < length; i++) {
                    final CommentTagItem tagItem = new CommentTagItem();
                    TextView textView = tagItem.textView;
                    Intrinsics.checkNotNullExpressionValue(textView, "labelItem.textView");
                    textView.setText(list.get(i).content);
                    tagItem.type = list.get(i).type;
                    tagItem.textView.setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public final void onClick(View view) {
                                    // Tapping the already-selected chip leaves the selection
                                    // unchanged, but still tracks the tap and checks whether rows
                                    // need building.
                                    if (!tagItem.selected) {
                                        CommentTagItem commentTagItem = CommentNonstandardView.this.mSelectedTagItem;
                                        if (commentTagItem != null) {
                                            commentTagItem.setSelected(false);
                                        }
                                        tagItem.setSelected(true);
                                        CommentNonstandardView.this.mSelectedTagItem = tagItem;
                                    }
                                    CommentTrackUtil.trackSizeTagClick(CommentNonstandardView.this.mContext);
                                    LinearLayout linearLayout = (LinearLayout) CommentNonstandardView.this.findViewById(R.id.ab6);
                                    Intrinsics.checkNotNullExpressionValue(linearLayout, "commentNonstandardInputLayout");
                                    // 首次选中标签时才展开尺码信息
                                    if (linearLayout.getChildCount() == 0) {
                                        CommentNonstandardView commentNonstandardView = CommentNonstandardView.this;
                                        commentNonstandardView.addInfoViews(commentNonstandardView.mSizeInfoList);
                                    }
                                }
                            });
                    ((FlowHorizontalLayout) findViewById(R.id.ab7)).addView(tagItem.textView);
                }
                // The show event is tracked once per call, after all chips are added.
                Context mContext = this.mContext;
                if (mContext != null) {
                    CommentTrackUtil.trackSizeTagShow(mContext);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Inclusive range with the unit appended. Example: min 150, max 152, unit "cm" gives "150cm",
     * "151cm", "152cm". When min > max the list is empty. The loop breaks on equality before
     * incrementing, so a maxValue of Integer.MAX_VALUE does not overflow.
     */
    private final List<String> generateDataList(SizeInfo sizeInfo) {
        ArrayList arrayList = new ArrayList();
        int maxValue = sizeInfo.maxValue;
        int minValue = sizeInfo.minValue;
        if (maxValue >= minValue && minValue <= maxValue) {
            int value = minValue;
            while (true) {
                arrayList.add(String.valueOf(value) + sizeInfo.unit);
                if (value == maxValue) {
                    break;
                }
                value++;
            }
        }
        return arrayList;
    }

    /**
     * Stores the context before inflating, so every method that checks mContext can rely on it
     * after construction.
     */
    private final void initView(Context context) {
        this.mContext = context;
        View.inflate(context, R.layout.mv, this);
    }

    /**
     * Clears existing rows before rebuilding. For a non-empty list it shows the info layout and
     * adds one row per SizeInfo, with a divider between neighbours.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void addInfoViews(List<? extends SizeInfo> list) {
        ((LinearLayout) findViewById(R.id.ab6)).removeAllViews();
        if (!CollectionUtils.isEmpty(list)) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ab5);
            Intrinsics.checkNotNullExpressionValue(linearLayout, "commentNonstandardInfoLayout");
            linearLayout.setVisibility(View.VISIBLE);
            if (list != null) {
                int length = list.size();
                for (int i = 0; i < length; i++) {
                    Context context = this.mContext;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                    final CommentNonstandardItemView itemView = new CommentNonstandardItemView(context);
                    final SizeInfo sizeInfo = list.get(i);
                    itemView.getTitleTextView().setText(sizeInfo.title);
                    // A stored size is shown as the number followed by the unit, for example 165
                    // and "cm" give "165cm". Without a size, the row shows a hint built from the
                    // title instead.
                    if (sizeInfo.size != null) {
                        TextView contentTextView = itemView.getContentTextView();
                        String content = String.format("%d%s", Arrays.copyOf(new Object[]{sizeInfo.size, sizeInfo.unit} , 2));
                        Intrinsics.checkNotNullExpressionValue(content, "java.lang.String.format(format, *args)");
                        contentTextView.setText(content);
                    } else {
                        itemView.getContentTextView().setHint("请填写使用人的" + sizeInfo.title);
                    }
                    // Each listener captures its own row and SizeInfo, so a dialog choice updates
                    // only the row that was tapped.
                    itemView.getContentTextView().setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    showDataSpinnerDialog(itemView, sizeInfo);
                                    CommentTrackUtil.trackSizeInfoClick(CommentNonstandardView.this.mContext);
                                }
                            });
                    ((LinearLayout) findViewById(R.id.ab6)).addView(itemView);
                    // 条目之间加分割线
                    if (i < length - 1) {
                        Context context2 = this.mContext;
                        if (context2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mContext");
                            throw null;
                        }
                        // 1dp divider with MATCH_PARENT width (-1), added only between rows, never
                        // after the last.
                        View divider = new View(context2);
                        divider.setBackgroundColor(getResources().getColor(R.color.mm));
                        int dividerHeight = DensityUtils.dpToPx(1.0f);
                        divider.setLayoutParams(new LinearLayout.LayoutParams(-1 , dividerHeight));
                        ((LinearLayout) findViewById(R.id.ab6)).addView(divider);
                    }
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    public final CommentTagItem getMSelectedTagItem() {
        return mSelectedTagItem;
    }

    /**
     * Unchecked cast of the wildcard list; it returns the stored list itself.
     */
    public final List<SizeInfo> getMSizeInfoList() {
        return (List<SizeInfo>) mSizeInfoList;
    }

    /**
     * Finds the first entry whose title equals the given one, copies the size into it and stops.
     * It does nothing when the list is null or empty or no title matches. When the argument is
     * already that element, as in the dialog callback, it writes the same value back.
     */
    public final void resetSizeInfo(SizeInfo sizeInfo) {
        if (ObjectUtils.isNotEmpty(this.mSizeInfoList)) {
            List<? extends SizeInfo> list = this.mSizeInfoList;
            if (list != null) {
                int length = list.size();
                for (int i = 0; i < length; i++) {
                    List<? extends SizeInfo> list2 = this.mSizeInfoList;
                    if (list2 != null) {
                        if (Intrinsics.areEqual(list2.get(i).title , sizeInfo.title)) {
                            List<? extends SizeInfo> list3 = this.mSizeInfoList;
                            if (list3 != null) {
                                list3.get(i).size = sizeInfo.size;
                                return;
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    /**
     * Chips are built before the list is stored. Rows are not built here; they appear on the first
     * tag tap, which reads this list.
     */
    public final void setData(List<? extends SizeTag> list, List<? extends SizeInfo> list2) {
        addTagViews(list);
        this.mSizeInfoList = list2;
    }

    public final void setMSelectedTagItem(CommentTagItem commentTagItem) {
        this.mSelectedTagItem = commentTagItem;
    }

    public final void setMSizeInfoList(List<? extends SizeInfo> list) {
        this.mSizeInfoList = list;
    }

    /**
     * Returns early while an earlier dialog is still showing; otherwise a fresh SpinnerDialog is
     * created for this row each time.
     */
    public final void showDataSpinnerDialog(final CommentNonstandardItemView commentNonstandardItemView, final SizeInfo sizeInfo) {
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        Context context = this.mContext;
        if (context != null) {
            this.dialog = new SpinnerDialog(context);
            this.dialog.setData(generateDataList(sizeInfo));
            // The index is the value's offset from minValue, matching generateDataList's order.
            // Example: min 150 and size 165 select index 15, which is "165cm". With no size yet,
            // defaultValue is used instead.
            this.dialog.getSelectView().setSelection(sizeInfo.size == null ? sizeInfo.defaultValue - sizeInfo.minValue : sizeInfo.size - sizeInfo.minValue);
            this.dialog.show();
            this.dialog.setOnSelectListener(
                    new SpinnerDialog.OnSelectListener() {
                        @Override
                        public void onSelect(String mHeaderList) {
                            commentNonstandardItemView.getContentTextView().setText(mHeaderList);
                            String str = sizeInfo.unit;
                            Intrinsics.checkNotNullExpressionValue(str , "sizeInfo.unit");
                            // The unit is stripped to get the number, for example "165cm" becomes
                            // "165". The row text is set before this check, but size changes only
                            // when the rest is numeric.
                            String numberText = mHeaderList.replace(str, "");
                            if (StringUtils.isNumber(numberText)) {
                                sizeInfo.size = Integer.parseInt(numberText);
                                resetSizeInfo(sizeInfo);
                            }
                        }
                    });
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        throw null;
    }
}
