/*
 * Shows a bottom-anchored dialog that Back and outside taps do not dismiss, where the user picks
 * one evaluation level, toggles tags tied to that level and types an optional remark, then hands
 * the result to an OnEvaluationDialogListener. The evaluation config comes from the attachment
 * when it has an entry list, otherwise from the session's evaluation manager for the exchange.
 * initView builds one EvaluationEntryView per shown level, possibly in reversed display order, and
 * onStarSelect translates a tapped view position back to the config index kept in selectStar.
 * Per-level tag choices live in selectTagPosition, while the shared tag adapter draws from
 * currTagList, which onStarSelect refills.
 */
package com.qiyukf.unicorn.ui.evaluate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.KeyboardUtils;
import com.qiyukf.unicorn.util.ToastUtil;
import com.quanoto.R;
import com.qiyukf.unicorn.protocol.attach.model.EvaluationConfig;
import com.qiyukf.unicorn.protocol.attach.model.EvaluationEntry;
import com.qiyukf.unicorn.protocol.attach.request.EvaluationAttachment;
import com.qiyukf.unicorn.session.SessionManager;
import com.qiyukf.unicorn.widget.dialog.UnicornDialog;
import com.qiyukf.unicorn.widget.flowlayout.FlowLayout;
import com.qiyukf.unicorn.widget.flowlayout.TagAdapter;
import com.qiyukf.unicorn.widget.flowlayout.TagFlowLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EvaluationDialog extends Dialog implements View.OnClickListener, DialogInterface.OnShowListener, DialogInterface.OnCancelListener {

    private String lastRemark;
    private int lastSource;
    private Context context;
    private ImageView ivClose;
    private Button btnSubmit;
    public ScrollView scrollView;
    public EditText etRemark;
    public View contentView;
    private String exchange;
    private LinearLayout evaluationGroup;
    private EvaluationAttachment attachment;
    private EvaluationConfig config;
    // -1 means no evaluation item has been selected yet
    public int selectStar = -1;
    /**
     * One set of chosen tag positions per config entry, indexed like selectStar; switching levels
     * keeps each level's earlier tag choices, and only the set of the submitted level is read.
     */
    public Set<Integer>[] selectTagPosition;
    /**
     * Tags of the currently selected level; the adapter is built on this list, so it is refilled
     * in place rather than replaced.
     */
    private List<String> currTagList = new ArrayList<>();
    private OnEvaluationDialogListener mEvaluationDialogListener;

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Waits 200 ms so the soft keyboard can open and the layout resize, then scrolls to
            // the bottom so the remark box stays in view; returning false lets the EditText still
            // handle the touch and take focus.
            etRemark.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 200);
            return false;
        }
    };

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit to the remark re-enables submit, including the programmatic setText in
            // initView, which is why initView disables the button afterwards.
            setSubmitBtnEnabled(true);
        }
    };

    private TagAdapter<String> tagAdapter = new TagAdapter<String>(currTagList) {
        @Override
        public View getView(FlowLayout parent, int position, String s) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_evaluation_tag_layout, parent, false);
            TextView textView = view.findViewById(R.id.tv_text);
            textView.setText(s);
            // Reads the set of the current level; currTagList only gains tags inside onStarSelect
            // after selectStar is set, so this index is not -1 when views are built.
            textView.setSelected(selectTagPosition[selectStar].contains(position));
            return view;
        }
    };

    private TagFlowLayout.OnTagClickListener tagClickListener = new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            TextView textView = view.findViewById(R.id.tv_text);
            // The TextView's selected state mirrors membership in the current level's set, so both
            // are toggled together; returning true marks the click as handled.
            if (!textView.isSelected()) {
                textView.setSelected(true);
                selectTagPosition[selectStar].add(position);
            } else {
                textView.setSelected(false);
                selectTagPosition[selectStar].remove(position);
            }
            return true;
        }
    };

    static {
        ReportUtil.addClassCallTime(-232785976);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public interface OnEvaluationDialogListener {

        void onSubmit(int evaluation, List<String> labels, String remark);

    }

    /**
     * Reopening an existing evaluation: the attachment's config, previous value and remark are
     * used to pre-fill the dialog.
     */
    public EvaluationDialog(Context context, EvaluationAttachment attachment) {
        super(context, R.style.ysf_EvaluationDialog);
        this.context = context;
        this.attachment = attachment;
        this.lastRemark = attachment.getRemarks();
        this.lastSource = attachment.getEvaluation();
        init();
    }

    /**
     * New evaluation for the given exchange; with no attachment the config always comes from the
     * session's evaluation manager.
     */
    public EvaluationDialog(Context context, String exchange) {
        super(context, R.style.ysf_EvaluationDialog);
        this.context = context;
        this.exchange = exchange;
        init();
    }

    private void init() {
        // 获取评价配置
        if (attachment != null) {
            config = attachment.getEvaluationConfig();
        }
        // Falls back when the attachment has no config or no entry list; the code below
        // dereferences the entry list unconditionally, so the fallback config must supply one.
        if (config == null || config.getEvaluationEntryList() == null) {
            config = SessionManager.getInstance().getEvaluationManager().getEvaluationConfig(exchange);
        }

        // Sized by the entry count, so it shares indices with the config entry list and with
        // selectStar.
        selectTagPosition = new Set[config.getEvaluationEntryList().size()];
        for (int i = 0; i < selectTagPosition.length; i++) {
            selectTagPosition[i] = new HashSet<>();
        }

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.ysf_layout_evaluation_dialog, null);
        setContentView(contentView);
        // Back press and outside taps do not dismiss; leaving goes through the close button in
        // onClick.
        setCancelable(false);
        setOnShowListener(this);
        setOnCancelListener(this);

        // find view
        findView();

        initView();
    }

    private void initView() {
        // 类型
        int type = config.getType();
        // 评价项
        List<EvaluationEntry> evaluationEntryList = config.getEvaluationEntryList();
        List<EvaluationItemInfo> evaluationItemInfoList = new ArrayList<>();
        // type picks how many levels are shown and their icons: 2, 3, or any other value treated
        // as 5; the entry list must hold at least that many items or get throws.
        if (type == 2) {
            // 2 项
            evaluationItemInfoList.add(new EvaluationItemInfo(evaluationEntryList.get(0).getName(), R.drawable.ysf_success));
            evaluationItemInfoList.add(new EvaluationItemInfo(evaluationEntryList.get(1).getName(), R.drawable.ysf_unsuccess));
        } else if (type == 3) {
            // 3 项
            evaluationItemInfoList.add(new EvaluationItemInfo(evaluationEntryList.get(0).getName(), R.drawable.ysf_success));
            evaluationItemInfoList.add(new EvaluationItemInfo(evaluationEntryList.get(1).getName(), R.drawable.ysf_neutral));
            evaluationItemInfoList.add(new EvaluationItemInfo(evaluationEntryList.get(2).getName(), R.drawable.ysf_unsuccess));
        } else {
            // 5 项
            evaluationItemInfoList.add(new EvaluationItemInfo(evaluationEntryList.get(0).getName(), R.drawable.ysf_good));
            evaluationItemInfoList.add(new EvaluationItemInfo(evaluationEntryList.get(1).getName(), R.drawable.ysf_success));
            evaluationItemInfoList.add(new EvaluationItemInfo(evaluationEntryList.get(2).getName(), R.drawable.ysf_neutral));
            evaluationItemInfoList.add(new EvaluationItemInfo(evaluationEntryList.get(3).getName(), R.drawable.ysf_unsuccess));
            evaluationItemInfoList.add(new EvaluationItemInfo(evaluationEntryList.get(4).getName(), R.drawable.ysf_verybad));
        }

        // With webappSort 1 the display is reversed, e.g. type 3 shows unsuccess, neutral, success
        // from left to right; selectStar still refers to config order through onStarSelect.
        if (config.getWebappSort() == 1) {
            // 前端反转
            Collections.reverse(evaluationItemInfoList);
        }

        for (final EvaluationItemInfo itemInfo : evaluationItemInfoList) {
            View view = new EvaluationEntryView(context);

            final EvaluationEntryView entryView = (EvaluationEntryView) view;
            entryView.setText(itemInfo.getText());
            entryView.setImage(itemInfo.getImage());

            // Position in the displayed, possibly reversed, list rather than the config index.
            final int index = evaluationItemInfoList.indexOf(itemInfo);

            entryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    entryView.showAnimation();
                    onStarSelect(index);
                    setSubmitBtnEnabled(true);
                }
            });

            // 设置权重
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            evaluationGroup.addView(view, params);

            if (attachment != null) {
                // 评价按钮回填
                int configIndex = config.getWebappSort() == 1 ? evaluationItemInfoList.size() - 1 - index : index;
                if (attachment.getEvaluation() != 0 && attachment.getEvaluation() == evaluationEntryList.get(configIndex).getValue()) {
                    entryView.showAnimation();
                    onStarSelect(index);
                }
            }
        }

        // setText fires the watcher, which enables submit, so disabling must come after it; the
        // button then stays off until the user taps a level or edits the remark.
        if (attachment != null && (!TextUtils.isEmpty(attachment.getRemarks()) || attachment.getEvaluation() != 0)) {
            // 评论内容回填
            if (!TextUtils.isEmpty(attachment.getRemarks())) {
                etRemark.setText(attachment.getRemarks());
            }
            setSubmitBtnEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before handling either button.
        KeyboardUtils.hideKeyboard(getWindow().getDecorView());
        if (v == ivClose) {
            // An empty remark closes at once; otherwise the content is hidden and a confirm dialog
            // asks, with a tip chosen by whether multiple evaluations are allowed.
            if (etRemark.length() == 0) {
                cancel();
            } else {
                contentView.setVisibility(View.GONE);
                String tip = config.isEnableEvaluationMuttimes() ?
                        context.getString(R.string.ysf_exit_evaluation_tip) : context.getString(R.string.ysf_exit_other_tip);
                UnicornDialog.showDoubleBtnDialog(context, null, tip, context.getString(R.string.ysf_sure),
                        context.getString(R.string.ysf_cancel), false, new UnicornDialog.OnClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Button 0 is the confirm choice and cancels this dialog; any
                                // other value restores the hidden content.
                                if (which == 0) {
                                    EvaluationDialog.this.cancel();
                                } else {
                                    contentView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            }
        } else if (v == btnSubmit && mEvaluationDialogListener != null && selectStar != -1) {
            // Submit does nothing until a listener is set and a level chosen; selectStar is
            // already a config index, so it picks the entry and its tag list directly.
            EvaluationEntry evaluationEntry = config.getEvaluationEntryList().get(selectStar);
            int evaluation = evaluationEntry.getValue();

            List<String> tagList = evaluationEntry.getTagList();
            Set<Integer> selectsPos = selectTagPosition[selectStar];
            List<String> labels = new ArrayList<>(selectsPos.size());
            // Positions index the entry's tag list; a HashSet has no defined order, so labels need
            // not follow on-screen order.
            for (Integer select : selectsPos) {
                labels.add(tagList.get(select));
            }
            String remark = etRemark.getText().toString().trim();
            // A missing required tag or comment stops submission with a toast; neither these paths
            // nor a successful submit dismiss the dialog, which is left to the listener.
            if (evaluationEntry.getTagRequired() == 1 && labels.size() == 0) {
                ToastUtil.showLongToast(R.string.ysf_evaluation_failed_for_label);
                return;
            }
            if (evaluationEntry.getCommentRequired() == 1 && TextUtils.isEmpty(remark)) {
                ToastUtil.showLongToast(R.string.ysf_evaluation_failed_for_input_info);
                return;
            }

            mEvaluationDialogListener.onSubmit(evaluation, labels, remark);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the window to full width, content height, pinned to the bottom of the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    private void findView() {
        ivClose = contentView.findViewById(R.id.iv_close);
        scrollView = contentView.findViewById(R.id.scroll_view);
        etRemark = contentView.findViewById(R.id.et_remark);
        btnSubmit = contentView.findViewById(R.id.btn_submit);
        evaluationGroup = contentView.findViewById(R.id.container);

        TagFlowLayout flowLayout = contentView.findViewById(R.id.tag_flow_layout);
        ivClose.setOnClickListener(this);
        etRemark.setOnTouchListener(onTouchListener);
        btnSubmit.setOnClickListener(this);
        flowLayout.setAdapter(tagAdapter);
        flowLayout.setOnTagClickListener(tagClickListener);
        etRemark.addTextChangedListener(watcher);
    }

    /**
     * index is the display position. With webappSort 1 it is mirrored into config order, e.g. type
     * 5 with index 0 gives selectStar 4; any type other than 2 or 3 uses the five-item mirror.
     */
    public void onStarSelect(int index) {
        if (config.getWebappSort() == 1) {
            // 前端反转
            int type = config.getType();
            if (type == 2) {
                selectStar = 1 - index;
            } else if (type == 3) {
                selectStar = 2 - index;
            } else {
                selectStar = 4 - index;
            }
        } else {
            selectStar = index;
        }

        // 选中评价项
        setSubmitBtnEnabled(true);
        // Highlighting uses the display position, since children were added in display order.
        for (int i = 0; i < evaluationGroup.getChildCount(); i++) {
            evaluationGroup.getChildAt(i).setSelected(i == index);
        }

        // 获取标签
        List<String> tagList = config.getEvaluationEntryList().get(selectStar).getTagList();
        // 更新标签
        currTagList.clear();
        currTagList.addAll(tagList);
        // Redraws the tags for the new level; getView restores each tag's selection from that
        // level's set.
        tagAdapter.notifyDataChanged();
    }

    public void setSubmitBtnEnabled(boolean enabled) {
        if (btnSubmit != null) {
            btnSubmit.setEnabled(enabled);
        }
    }

    /**
     * Only swaps the button text; enabling and disabling go through setSubmitBtnEnabled.
     */
    public void setIsSubmitting(final boolean isSubmitting) {
        if (btnSubmit != null) {
            btnSubmit.setText(isSubmitting ? R.string.ysf_comment_commit_submitting : R.string.ysf_comment_commit);
        }
    }

    /**
     * Without a listener the submit button has no effect.
     */
    public void setOnEvaluationDialogListener(OnEvaluationDialogListener listener) {
        this.mEvaluationDialogListener = listener;
    }

}
