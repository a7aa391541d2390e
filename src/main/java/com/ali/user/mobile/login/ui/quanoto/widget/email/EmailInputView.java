/*
 * Turns typed text into email suggestions for the drop-down of the clear-icon field.
 * setEmailAutoComplete must be called to attach an AccountTextAdapter and a text watcher; before
 * that call no suggestions are built. On each text change the watcher builds a list from
 * MAIL_KINDS and hands it to the adapter through setData.
 */
package com.ali.user.mobile.login.ui.quanoto.widget.email;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class EmailInputView extends AutoCompleteClearEditText{
    /**
     * Suffixes offered after the typed local part, in this order. The array's length also becomes
     * the adapter's size limit, here eleven.
     */
    public static final String[] MAIL_KINDS = new String[]{"@163.com", "@126.com", "@yeah.net", "@vip.163.com", "@vip.126.com", "@popo.163.com", "@188.com", "@vip.188.com", "@qq.com", "@yahoo.com", "@sina.com"};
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
        this.mAccountTextAdapter = new AccountTextAdapter(this.getContext(), MAIL_KINDS.length);
        this.setAdapter(this.mAccountTextAdapter);
    }

    public void setEmailAutoComplete() {
        initView();
        initListener();
    }

    private void initListener() {
        this.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String email = s.toString();
                String pre = null;
                String after = null;
                // pre holds the text from the first '@' onwards and after holds the text before
                // it.
                if(!TextUtils.isEmpty(email) && email.contains("@")) {
                    pre = email.substring(email.indexOf("@"));
                    after = email.substring(0, email.indexOf("@"));
                }

                List<String> list = new ArrayList<>();
                if(email.length() > 0) {
                    int i;
                    // Without '@', every suffix is appended to the whole text, giving eleven
                    // suggestions.
                    if(pre == null || TextUtils.isEmpty(pre)) {
                        for(i = 0; i < EmailInputView.MAIL_KINDS.length; ++i) {
                            list.add(i, email + EmailInputView.MAIL_KINDS[i]);
                        }

                        EmailInputView.this.mAccountTextAdapter.setData(list);
                        return;
                    }

                    // With '@', each suffix that contains the typed '@' part is appended to the
                    // local part, unless that part already ends in ".com", in which case the list
                    // stays empty. Example: "abc@" matches all eleven suffixes.
                    if(!pre.endsWith(".com")) {
                        String[] mailKinds = MAIL_KINDS;
                        int length = mailKinds.length;

                        for(i = 0; i < length; ++i) {
                            String suff = mailKinds[i];
                            if(suff.contains(pre)) {
                                list.add(after + suff);
                            }
                        }
                    }
                }

                // Empty text, or a typed part ending in ".com", arrives here with an empty list,
                // which the adapter publishes as invalidated.
                EmailInputView.this.mAccountTextAdapter.setData(list);
            }
        });
    }
}
