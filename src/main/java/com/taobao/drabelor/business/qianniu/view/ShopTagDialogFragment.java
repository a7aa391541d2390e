/*
 * A dialog pinned to the bottom of the screen that shows tags as a grid of selectable text items,
 * lets the user pick one, and hands the choice to a callback. newInstance stores the tag list and
 * a previously chosen tag in the fragment arguments. onCreateView builds the grid from them
 * through createRadioTags and wires the close and confirm buttons. The fields selectedTag and
 * preSelectedView hold the current choice and are shared between the item click handlers and the
 * confirm handler, so a tap on a new item moves the selection. The confirm button acts only after
 * a callback has been set with setOkCallback.
 */
package com.taobao.drabelor.business.qianniu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.drabelor.business.R;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.utils.TPViewUtil;

import java.util.ArrayList;

public class ShopTagDialogFragment extends android.support.v4.app.DialogFragment {

    private TextView preSelectedView;
    /**
     * Null until createRadioTags runs with a non-empty list; after that it starts as the old tag
     * from the arguments.
     */
    private String selectedTag;
    public static final int COLUMN_MAX = 3;

    public final static String tAG_LIST = "tagList";
    public final static String OLD_TAG= "oldTag";

    static {
        ReportUtil.addClassCallTime(-878543499);
    }

    public interface Callback {
        void onSelectTagOk(String selectedTag);
    }

    private Callback okCallback = null;

    /**
     * The arguments Bundle carries the data across fragment recreation, and createRadioTags reads
     * it back with the same two keys.
     */
    public static ShopTagDialogFragment newInstance(ArrayList<String> tagList, String oldTag) {

        Bundle args = new Bundle();

        ShopTagDialogFragment fragment = new ShopTagDialogFragment();
        args.putStringArrayList(tAG_LIST,tagList);
        args.putString(OLD_TAG,oldTag);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOkCallback(Callback okCallback) {
        this.okCallback = okCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, so the frameless style is in place before onCreateDialog builds the
        // dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Drabelor_Dialog_iPhoneOS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.drabelor_template_edit_tag_container, container, false);

        View closeView = view.findViewById(R.id.tp_choose_tag_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Closing calls no callback. commitAllowingStateLoss lets the removal go through
                // even after the host's state has been saved.
                getFragmentManager().beginTransaction().remove(ShopTagDialogFragment.this).commitAllowingStateLoss();
            }
        });

        View tipsView = view.findViewById(R.id.tv_tips);
        ((TextView)tipsView).setText(view.getContext().getResources().getString(R.string.tp_qn_share_shop_tag_tips));

        LinearLayout parent = (LinearLayout) view.findViewById(R.id.radioGroup_container);
        createRadioTags(parent);

        View okView = view.findViewById(R.id.tp_tag_ok);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // With no callback set, a tap on the confirm button does nothing, not even the
                // empty-selection toast.
                if (okCallback != null) {
                    // Confirming without tapping any item returns the old tag when it is
                    // non-empty, because selectedTag starts with that value.
                    if (TextUtils.isEmpty(selectedTag)) {
                        ToastUtil.toastShow(v.getContext(), "请选择一个标签！");
                    } else {
                        okCallback.onSelectTagOk(selectedTag);
                        getFragmentManager().beginTransaction().remove(ShopTagDialogFragment.this).commitAllowingStateLoss();
                    }
                }
            }
        });

        return view;
    }

    /**
     * Each row is a full-width horizontal LinearLayout whose height wraps its items.
     */
    private LinearLayout getLineLayout(){
        LinearLayout lineLayout = new LinearLayout(getContext());

        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        lineLayout.setLayoutParams(layoutParams);
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);

        return lineLayout;
    }

    private TextView createTagItemView(){

        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.drabelor_share_shop_tag_item_bg);
        // The text colour comes from a colour state list, so it can change with the selected state
        // that the click handlers set.
        textView.setTextColor(getContext().getResources().getColorStateList(R.color.drabelor_share_shop_tag_item_text_color));
        textView.setGravity(Gravity.CENTER);

        return textView;

    }

    public void createRadioTags(final LinearLayout container){

        ArrayList<String> tagList = getArguments().getStringArrayList(tAG_LIST);
        // Returns before selectedTag is assigned, so it stays null and confirming only shows the
        // toast.
        if(tagList == null || tagList.size() == 0){
            return;
        }

        selectedTag = getArguments().getString(OLD_TAG);

        Context context = container.getContext();

        // Row count is the tag count divided by COLUMN_MAX, rounded up. For example, 7 tags give
        // ceil(7 / 3.0) = 3 rows holding 3, 3 and 1 items.
        int lineNum = (int)Math.ceil(tagList.size() / (double)COLUMN_MAX);

        for (int i = 0; i < lineNum; i++) {

            LinearLayout lineLayout = getLineLayout();

            for (int j = 0; j < COLUMN_MAX; j++) {

                // Ends the last row early once the flat index runs past the list. In the 7-tag
                // example, row 2 stops at j = 1 because 2 * 3 + 1 = 7.
                if((i * COLUMN_MAX + j) >= tagList.size()){
                    break;
                }
                TextView itemTextView = createTagItemView();

                // Width 0 with weight 1 gives the items in a row equal shares of its width, so a
                // single tag in the last row fills the whole row. Height is 30dp and each margin
                // is 10dp.
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                        0, TPViewUtil.dip2px(context, 30),1.0f);

                int margin = TPViewUtil.dip2px(context, 10);
                itemLayoutParams.setMargins(margin,margin,margin,margin);

                String tag = tagList.get(i * COLUMN_MAX + j);
                itemTextView.setText(tag);

                // Marks the item matching the old tag and remembers it so the first tap on another
                // item can clear it. If several tags equal the old tag, each one is marked but
                // only the last is remembered.
                if(TextUtils.equals(tag,selectedTag)){
                    itemTextView.setSelected(true);
                    preSelectedView = itemTextView;
                }

                lineLayout.addView(itemTextView, itemLayoutParams);

                itemTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @AutoDataInstrumented
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        // Tapping the already selected item changes nothing, so a choice cannot be
                        // cleared, only replaced.
                        if(v.isSelected()){
                            return;
                        }
                        v.setSelected(true);
                        selectedTag = (String) ((TextView)v).getText();
                        // The previous item is null when no item matched the old tag, and then
                        // only the new item becomes selected.
                        if(preSelectedView != null){
                            preSelectedView.setSelected(false);
                        }
                        preSelectedView = (TextView) v;
                    }
                });
            }

            container.addView(lineLayout);
        }
        container.invalidate();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        Window mWindow = mDialog.getWindow();
        // The window spans the full screen width at the bottom and is only as tall as its content.
        mWindow.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM);
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * These lifecycle overrides call the base method first and then report the event to
     * ClickTracker.
     */
    @Override
    @AutoDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ClickTracker.trackFragmentHiddenChanged(this, hidden);
    }

    @Override
    @AutoDataInstrumented
    public void onResume() {
        super.onResume();
        ClickTracker.trackFragmentResume(this);
    }

    @Override
    @AutoDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ClickTracker.trackFragmentViewCreated(this, view);
    }

    @Override
    @AutoDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ClickTracker.trackUserVisibleHint(this, isVisibleToUser);
    }
}
