/*
 * Email text field that offers completions from a fixed list of mail-domain suffixes. The
 * constructors do none of this setup; it starts only when setEmailAutoComplete is called. That
 * call creates an adapter sized to the suffix list, attaches it, and then registers a text
 * watcher. On each text change the watcher rebuilds the candidate list, replaces the adapter's
 * items with it, runs the adapter's filter and notifies it.
 */
package com.quanoto.modules.account.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.quanoto.base.ui.edittext.AutoCompleteClearEditText;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.ui.edittext.AccountTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱输入框
 */
public class EmailInputView extends AutoCompleteClearEditText {

    protected AccountTextAdapter mAccountTextAdapter;
    /**
     * When the input has no '@', suggestions appear in this order.
     */
    public static final String[] MAIL_KINDS = new String[]{"@163.com", "@126.com", "@yeah.net",
            "@vip.163.com", "@vip.126.com", "@popo.163.com", "@188.com", "@vip.188.com", "@qq.com", "@yahoo.com", "@sina.com"};

    public EmailInputView(Context context) {
        super(context);
        init();
    }

    public EmailInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmailInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    private void initListener() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                final String input = s.toString();
                String rule = null;
                String mailPre = null;
                final List<String> contList = new ArrayList<>();
                if (StringUtils.isNotEmpty(input) && input.contains("@")) {
                    // rule keeps the first '@' and everything after it, and mailPre keeps the text
                    // before it. For example, "bob@vi" gives rule "@vi" and mailPre "bob".
                    rule = input.substring(input.indexOf("@"), input.length());
                    mailPre = input.substring(0, input.indexOf("@"));

                }
                // Empty input leaves contList empty, so the adapter's items are cleared and no
                // suggestions remain.
                if (input.length() > 0) {
                    if (StringUtils.isNotEmpty(rule)) {
                        for (String nextStr : MAIL_KINDS) {
                            if (nextStr.contains(rule)) {
                                contList.add(mailPre + nextStr);
                            }
                        }
                    } else {
                        for (int i = 0; i < MAIL_KINDS.length; i++) {
                            contList.add(i, input + MAIL_KINDS[i]);
                        }
                    }

                }
                // 刷新候选列表
                mAccountTextAdapter.mItems.clear();
                // The old items are cleared first, so candidates from earlier keystrokes do not
                // pile up.
                mAccountTextAdapter.mItems.addAll(contList);
                mAccountTextAdapter.mFilter.filter(null);
                mAccountTextAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initView() {
        mAccountTextAdapter = new AccountTextAdapter(getContext(), MAIL_KINDS.length);
        setAdapter(mAccountTextAdapter);
    }

    /**
     * Call this before typing is expected to suggest anything, because the watcher writes into
     * mAccountTextAdapter, which exists only after initView runs.
     */
    public void setEmailAutoComplete() {
        initView();
        initListener();
    }
}
