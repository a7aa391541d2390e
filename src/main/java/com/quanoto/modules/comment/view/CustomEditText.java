/*
 * An EditText whose text is always a styled title prefix followed by either a styled placeholder,
 * stored as real text from hint, or the user's content. Every edit passes through textWatcher,
 * which recomputes content, replaces the placeholder with the first typed characters, and rebuilds
 * title plus hint when content becomes empty. The key, click, focus and action-mode listeners and
 * the two setSelection overrides keep the caret and selection out of the title. setTitle, setHints
 * and setContentStyle must run before any text change, because the watcher and span builders read
 * title, hint and the colors directly. On Meizu-brand devices several empty-content paths show the
 * title alone instead of title plus hint.
 */
package com.quanoto.modules.comment.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import base.app.modules.comment.font.FontSizeParser;
import base.app.modules.comment.input.LengthLimitListener;
import base.app.modules.comment.input.MaxLengthFilter;
import app.util.ToastUtils;

public class CustomEditText extends EditText {
    public CharSequence hint;
    public CharSequence title;
    /**
     * User-entered text without the title; it is kept empty while the placeholder is displayed.
     */
    public CharSequence content;

    public boolean isMeizu;

    private String titleColor;
    private String titleFont;
    private String contentColor;
    private String contentFont;
    private String hintColor;
    private String hintFont;

    public TextWatcherNotify textWatcherNotify;

    /**
     * Posted 100 ms after focus is gained with no content: on Meizu it rewrites the text to the
     * title alone, elsewhere it puts the caret right after the title.
     */
    public Runnable changeSelectionIndexRunnable = new Runnable() {
        @Override
        public void run() {
            if (isMeizu) {
                resetMeizuState();
            } else {
                if (!TextUtils.isEmpty(title)) {
                    setSelection(title.length());
                }
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(-1864396821);
    }

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.jp);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Consumes delete key-downs that would remove title characters; returning false lets EditText
     * delete normally inside the content.
     */
    private boolean onDeleteKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int selectionStart = getSelectionStart();
            int selectionEnd = getSelectionEnd();
            // The caret is in the title or at most one character past it, and there is no content,
            // so the placeholder state is rebuilt instead of deleting.
            if (selectionStart <= getTitle().length() + 1 && TextUtils.isEmpty(getContent())) {
                if (isMeizu) {
                    resetMeizuState();
                } else {
                    resetState();
                }
                return true;
            }
            if (TextUtils.isEmpty(getContent())) {
                setSelection(getTitle().length());
                return true;
            } else if (selectionStart == getTitle().length() && selectionEnd == getTitle().length() + getContent().length()) {
                resetState();
                return true;
            } else if (selectionStart <= getTitle().length() && selectionEnd == selectionStart) {
                return true;
            }
        }
        return false;
    }

    private void moveCursorAfterTitle(View view) {
        int selectionStart = ((EditText) view).getSelectionStart();
        if (TextUtils.isEmpty(getContent())) {
            setSelection(getTitle().length());
        } else {
            // With content present, a click in the title moves the caret to the title end; clicks
            // inside the content are left alone.
            if (selectionStart <= getTitle().length()) {
                setSelection(getTitle().length());
            }
        }
    }

    private int getFontSize(String originTitleFont) {
        int size = 12;
        if (!TextUtils.isEmpty(originTitleFont)) {
            size = FontSizeParser.parseSize(originTitleFont);
            // A parsed size of 0 falls back to 12; otherwise the value is halved, so a parsed 28
            // becomes 14, which the AbsoluteSizeSpan callers apply in device-independent pixels.
            if (size == 0) {
                size = 12;
            } else {
                size /= 2;
            }
        }
        return size;
    }

    public CharSequence getContent() {
        return content == null ? "" : content;
    }

    public CharSequence getHints() {
        return hint == null ? "" : hint;
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    public CharSequence getTitle() {
        return title == null ? "" : title;
    }

    public CharSequence getTitleHint() {
        // Plain concatenation without spans; the focus handler compares it with the current text
        // to detect the untouched placeholder state.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            sb.append(title);
        }
        if (!TextUtils.isEmpty(hint)) {
            sb.append(hint);
        }
        return sb;
    }

    private SpannableString getSpanString(CharSequence origin, String spanColor, String spanFont) {
        // An empty color falls back to a fixed gray so Color.parseColor always receives a string.
        if (TextUtils.isEmpty(spanColor)) {
            spanColor = "#666666";
        }
        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(Color.parseColor(spanColor));
        SpannableString titleSpan = new SpannableString(origin);
        if (!TextUtils.isEmpty(spanFont)) {
            AbsoluteSizeSpan absoluteSizeSpanContent = new AbsoluteSizeSpan(getFontSize(spanFont), true);
            titleSpan.setSpan(absoluteSizeSpanContent, 0, origin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        titleSpan.setSpan(foregroundColorSpan, 0, origin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return titleSpan;
    }

    private void init() {
        // Build.BRAND is compared case-insensitively against "meizu" to select the alternate
        // empty-state handling used throughout.
        isMeizu = TextUtils.equals("meizu", Build.BRAND.toLowerCase());
        setOnKeyListener((v, keyCode, event) -> onDeleteKey(v, keyCode, event));
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(content) && !TextUtils.isEmpty(title)) {
                        // Only the empty-content case needs the caret moved, since it must sit
                        // between the title and the placeholder.
                        postDelayed(changeSelectionIndexRunnable, 100);
                    }
                } else {
                    // 魅族：失去焦点且没有内容时，恢复标题和提示文本
                    if (isMeizu && TextUtils.isEmpty(content) && !TextUtils.isEmpty(title)) {
                        // The text differs from title plus hint, so the placeholder is restored;
                        // otherwise it is replaced by the title alone.
                        if (!TextUtils.equals(getText(), getTitleHint())) {
                            resetState();
                        } else {
                            resetMeizuState();
                        }
                    }
                }
            }
        });
        setOnClickListener(v -> moveCursorAfterTitle(v));
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // 选择长按的时候，如果组件中没有content文本，主动将光标移到title后
                if (TextUtils.isEmpty(getContent())) {
                    setSelection(getTitle().length());
                    // Returning false cancels the action mode, so long-press selection yields no
                    // menu while only the title and placeholder are shown.
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 从标题后删除
            if (start == title.length() && before == 1 && count == 0 && !TextUtils.isEmpty(content) && content.length() == 1) {
                if (isMeizu) {
                    resetMeizuState();
                } else {
                    resetState();
                }
            } else if (start >= title.length() && start <= title.length() + hint.length() - 1 && before == 1 && count == 0 && TextUtils.isEmpty(content)) {
                resetState();
            } else if (start >= title.length()) {
                int endIndex = start + count;
                CharSequence addedContent = s.subSequence(start, endIndex);
                try {
                    CharSequence startStr = s.subSequence(0, start);
                    CharSequence endStr = s.subSequence(endIndex, s.length());
                    // The edit counts as typing into the placeholder state when the text around
                    // the inserted span is still title and hint. Example: title "Name: " and hint
                    // "enter", typing "a" at 6 gives startStr "Name: " and endStr "enter", so the
                    // text becomes "Name: a".
                    boolean interrupt = (TextUtils.equals(startStr, getTitle()) && TextUtils.equals(endStr, getHints())
                            || TextUtils.equals(startStr.toString() + endStr.toString(), getTitle().toString() + getHints().toString()))
                            || before > 0 && TextUtils.isEmpty(content) && TextUtils.equals(getTitleHint().subSequence(0, start), startStr)
                            && TextUtils.equals(getTitleHint().subSequence(getTitleHint().length() - endStr.length(), getTitleHint().length()), endStr)
                    ;
                    if (interrupt) {
                        if (count == 0 && TextUtils.isEmpty(content)) {
                            // A pure deletion in the placeholder state rebuilds title plus hint;
                            // otherwise the inserted characters become the whole content.
                            setText(setTitleAndHint());
                        } else {
                            setText(setTitleContent(title.toString(), addedContent.toString()));
                        }
                        // Assigned after setText so this value overrides whatever the nested
                        // watcher call, triggered by setText, derived.
                        content = addedContent;
                        setSelection(getText().length());
                    } else {
                        // Normal edit: everything after the title is content, and content that
                        // equals the placeholder or is empty triggers a reset.
                        content = s.subSequence(title.length(), s.length());
                        if (TextUtils.equals(hint, content) || TextUtils.isEmpty(content)) {
                            if (isMeizu) {
                                resetMeizuState();
                            } else {
                                resetState();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (before == title.length() + 1 && count == title.length() + hint.length()) {
                int end = start + count;
                CharSequence finalContent = s.subSequence(start, end);
                try {
                    CharSequence startStr = s.subSequence(0, start);
                    CharSequence endStr = s.subSequence(end, s.length());
                    boolean interrupt = (TextUtils.equals(startStr, getTitle()) && TextUtils.equals(endStr, getHints())
                            || TextUtils.equals(startStr.toString() + endStr.toString(), getTitle().toString() + getHints().toString()));
                    if (interrupt) {
                        setText(setTitleContent(title.toString(), finalContent.toString()));
                        content = finalContent;
                        setSelection(getText().length());
                    } else {
                        content = s.subSequence(title.length(), s.length());
                        if (TextUtils.equals(hint, content)) {
                            content = "";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (start == getTitle().length() - 1 && before == 1 && count == 0 && TextUtils.isEmpty(content)) {
                resetState();
            } else if (!TextUtils.isEmpty(title) && s.toString().startsWith(title.toString())) {
                content = s.subSequence(title.length(), s.length());
                if (TextUtils.equals(content, hint)) {
                    content = "";
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Callers are notified after every change, including the setText rewrites made by this
            // watcher.
            if (textWatcherNotify != null) {
                textWatcherNotify.afterTextChanged(editable);
            }
        }
    };

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        int start = selStart;
        int end = selEnd;
        boolean adjust = false;
        // A selection starting inside the title is pushed to the title end, and the end is raised
        // so it never precedes the start.
        if (!TextUtils.isEmpty(title) && selStart < title.length()) {
            adjust = true;
            start = title.length();
        }
        if (end < start) {
            adjust = true;
            end = start;
        }
        // 如果当前没有文字，只能输入在title和hint之间
        if (TextUtils.isEmpty(getContent()) && (start != getTitle().length() || end != getTitle().length())) {
            adjust = true;
            start = getTitle().length();
            end = getTitle().length();
        }
        // setSelection re-enters this method with the corrected values, which then pass unchanged;
        // super always receives the corrected range.
        if (adjust) {
            setSelection(start, end);
        }
        super.onSelectionChanged(start, end);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    public void resetMeizuState() {
        // Title alone with no placeholder text; content is not modified here.
        setText(setTitleContent(getTitle().toString(), ""));
    }

    public void resetState() {
        // content is cleared before setText so the watcher's nested call sees the empty state, and
        // the caret is then placed after the title.
        content = "";
        setText(setTitleAndHint());
        setSelection(getTitle().length());
    }

    public SpannableString setContentSpan(String spanContent) {
        return getSpanString(spanContent, contentColor, contentFont);
    }

    public void setContentStyle(String color, String font) {
        contentFont = font;
        contentColor = color;
    }

    public void setHints(String hintText, String color, String font) {
        if (hintText == null) {
            hintText = "";
        }
        hint = hintText;
        hintFont = font;
        hintColor = color;
    }

    public void setMaxLengthAndStyle(final int maxLength) {
        // Replaces any existing input filters with this single length filter, whose over-limit
        // callback shows a toast containing maxLength.
        MaxLengthFilter maxLengthFilter = new MaxLengthFilter(this, maxLength);
        maxLengthFilter.listener = new LengthLimitListener() {
            @Override
            public void onOverLimit() {
                // 弹窗
                ToastUtils.show(String.format(getContext().getString(R.string.a41), String.valueOf(maxLength)));
            }
        };
        setFilters(new InputFilter[]{maxLengthFilter});
    }

    public void setNotifyTextSwitcher(TextWatcherNotify textWatcherNotify) {
        this.textWatcherNotify = textWatcherNotify;
    }

    @Override
    public void setSelection(int index) {
        int start = index;
        // Clamped into [title length, text length]: with text "Name: ab", an index of 2 becomes 6
        // and an index of 20 becomes 8.
        if (!TextUtils.isEmpty(title) && index < title.length()) {
            start = title.length();
        }
        int endIndex = getText().length();
        super.setSelection(start > endIndex ? endIndex : start);
    }

    public void setTitle(String titleText, String color, String font) {
        if (titleText == null) {
            titleText = "";
        }
        // The separator is always appended, so title "Name" is stored as "Name: " with length 6,
        // and every title-length check includes it.
        title = titleText + ": ";
        titleColor = color;
        titleFont = font;
    }

    public SpannableString setTitleAndHint() {
        // titleColor must be a parseable color string, because this parse has no empty-string
        // fallback.
        ForegroundColorSpan foregroundColorSpanTitle =
                new ForegroundColorSpan(Color.parseColor(titleColor));
        SpannableString titleStr = new SpannableString(title.toString().concat(hint.toString()));
        if (!TextUtils.isEmpty(titleFont)) {
            AbsoluteSizeSpan absoluteSizeSpanTitle = new AbsoluteSizeSpan(getFontSize(titleFont), true);
            titleStr.setSpan(absoluteSizeSpanTitle, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        titleStr.setSpan(foregroundColorSpanTitle, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // hint
        if (!TextUtils.isEmpty(hintFont)) {
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(getFontSize(hintFont), true);
            titleStr.setSpan(absoluteSizeSpan, title.length(), title.length() + hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(hintColor)) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(hintColor));
            titleStr.setSpan(foregroundColorSpan, title.length(), title.length() + hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return titleStr;
    }

    public SpannableString setTitleContent(String originTitle, String originContent) {
        // Both titleColor and contentColor are parsed unconditionally, so both must be set before
        // this is called.
        ForegroundColorSpan foregroundColorSpanTitle =
                new ForegroundColorSpan(Color.parseColor(titleColor));
        SpannableString titleStr = new SpannableString(originTitle.concat(originContent));
        if (!TextUtils.isEmpty(titleFont)) {
            AbsoluteSizeSpan absoluteSizeSpanTitle = new AbsoluteSizeSpan(getFontSize(titleFont), true);
            titleStr.setSpan(absoluteSizeSpanTitle, 0, originTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        titleStr.setSpan(foregroundColorSpanTitle, 0, originTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // content
        if (!TextUtils.isEmpty(contentFont)) {
            AbsoluteSizeSpan absoluteSizeSpanContent = new AbsoluteSizeSpan(getFontSize(contentFont), true);
            titleStr.setSpan(absoluteSizeSpanContent, originTitle.length(), originTitle.length() + originContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ForegroundColorSpan foregroundColorSpanContent = new ForegroundColorSpan(Color.parseColor(contentColor));
        titleStr.setSpan(foregroundColorSpanContent, originTitle.length(), originTitle.length() + originContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return titleStr;
    }

    public SpannableString setTitleSpan() {
        return getSpanString(title, titleColor, titleFont);
    }

    public interface TextWatcherNotify {
        void afterTextChanged(Editable editable);
    }

    @Override
    public void setSelection(int start, int end) {
        int s = start;
        int e = end;
        // Same clamping as the single-index overload, and the end is finally raised to the start,
        // so an inverted range collapses to a caret.
        if (!TextUtils.isEmpty(title) && start < title.length()) {
            s = title.length();
        }
        int endIndex = getText().length();
        if (s > endIndex) {
            s = endIndex;
        }
        if (e > endIndex) {
            e = endIndex;
        }
        e = e < s ? s : e;
        super.setSelection(s, e);
    }
}
