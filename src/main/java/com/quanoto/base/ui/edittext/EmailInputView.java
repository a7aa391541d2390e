/*
 * Email field that, once setEmailAutoComplete is called, fills its drop-down with addresses built
 * from the typed text and a fixed list of domain suffixes. A text watcher rebuilds the suggestion
 * list on every change and hands it to AccountTextAdapter. The adapter's maximum is the suffix
 * count, so any non-empty list refreshes the drop-down.
 */
package com.quanoto.base.ui.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import app.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class EmailInputView extends AutoCompleteClearEditText {
    // 下边是常见到163、126、yeah、qq、sina（包括vip会员版），供用户选择
    public static final String[] MAIL_KINDS = new String[]{"@163.com",
            "@126.com", "@yeah.net", "@vip.163.com", "@vip.126.com",
            "@popo.163.com", "@188.com", "@vip.188.com", "@qq.com", "@yahoo.com", "@sina.com"};
    protected AccountTextAdapter mAccountTextAdapter;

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

    private void initView() {
        mAccountTextAdapter = new AccountTextAdapter(this.getContext(), MAIL_KINDS.length);
        setAdapter(mAccountTextAdapter);
    }

    /**
     * Until this runs there is no adapter and no suggestions; each call creates a new adapter and
     * adds another watcher.
     */
    public void setEmailAutoComplete() {
        initView();
        initListener();
    }

    private void initListener() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                String part1 = null;// 用户名
                String part2 = null;// 邮箱后缀
                if (StringHelper.isNotEmpty(content)) {
                    if(content.contains("@")){
                        // Splits at the first "@": "abc@" gives the user part "abc" and the suffix
                        // part "@".
                        part2 = content.substring(content.indexOf("@"),
                                content.length());// 截取@及其后的部分
                        part1 = content.substring(0, content.indexOf("@"));
                    }
                }

                final List<String> mailsList = new ArrayList<>();
                int length = s.length();
                if (length > 0) {
                    if (StringHelper.isNotEmpty(part2)) {
                        // A typed suffix ending in ".com" gets no suggestions, so the list goes
                        // empty.
                        if (!part2.endsWith(".com")) {
                            for (String mail : MAIL_KINDS) {
                                // Each suffix has a single leading "@", so containing part2
                                // amounts to starting with it; "abc@" matches all eleven suffixes.
                                if (mail.contains(part2)) {// 如果包含@后的内容，则拼接在用户名后
                                    mailsList.add(part1 + mail);
                                }
                            }
                        }

                    } else {
                        //补充内容
                        for (int i = 0; i < MAIL_KINDS.length; i++) {
                            // Without an "@", every suffix is appended to the whole text, in list
                            // order.
                            mailsList.add(i, content + MAIL_KINDS[i]);
                        }
                    }
                }
                // Also called for empty text, which empties the drop-down list.
                mAccountTextAdapter.updateData(mailsList);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

}
