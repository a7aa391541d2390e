/*
 * Shows a frameless dialog for entering text, choosing one of two built-in typefaces and picking a
 * text color from a palette, then reports the choice as an Intent. Callers create the fragment
 * with Builder, whose bundle supplies the initial text, color, typeface, index, read-only-color
 * flag and request code. onCreate and onCreateView read that bundle into the typeface and
 * textColor fields, which the font buttons and color swatches then change. Confirming non-empty
 * text and cancelling both end in sendResult, which passes the Intent to the target fragment or
 * else to an OnActivityResult activity. Callers read the values back with the static getters.
 */
package com.taobao.drabelor.business.edit.font;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.quanoto.R;
import com.taobao.taopai.business.ui.common.OnActivityResult;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.drabelor.business.view.FontEditText;
import com.taobao.drabelor.business.view.TPRoundClipView;
import com.taobao.taopai.stage.Typefaces;

/**
 * Editing state lives in typeface and textColor between the pickers and sendResult. lastChooseTag
 * records the selected swatch so that the previous one can be cleared.
 */
public class TextInputDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Collects the initial values. typeface defaults to -1 and textColor to opaque white
     * (0xFFFFFFFF), the same defaults the dialog and the static getters fall back to.
     */
    public static class Builder {
        private int index;
        private String text;
        private int typeface = -1;
        private int textColor = 0xFFFFFFFF;
        private boolean roTextColor = false;

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        /**
         * When true, onCreateView hides the color picker and the vBG view.
         */
        public Builder setReadOnlyTextColor(boolean readOnlyTextColor) {
            this.roTextColor = readOnlyTextColor;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(@ColorInt int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTypeface(int typeface) {
            this.typeface = typeface;
            return this;
        }

        /**
         * The keys used here are the ones onCreate, onCreateView and the static getters read. This
         * bundle has no request code, so sendResult reads 0 and skips the activity path.
         */
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            bundle.putString("text", text);
            bundle.putInt("index", index);
            bundle.putInt("typeface", typeface);
            bundle.putInt("text-color", textColor);
            bundle.putBoolean("ro-text-color", roTextColor);
            return bundle;
        }

        /**
         * Adds the request code to the arguments. sendResult delivers to an OnActivityResult
         * activity only when no target fragment is set and this code is above 0.
         */
        public TextInputDialogFragment get(OnActivityResult activity, int requestCode) {
            Bundle bundle = getArguments();
            bundle.putInt("request-code", requestCode);
            TextInputDialogFragment fragment = new TextInputDialogFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * -1 selects the default font and -2 the vFZYH font; both are resolved through
     * Typefaces.getBuiltin.
     */
    private int typeface = -1;
    private int textColor = 0xFFFFFFFF;
    /**
     * Holds the 1-based tag of the selected swatch, or -1 while none is selected.
     */
    private int lastChooseTag = -1;

    private FontEditText etInput;
    private View vCancel;
    private View vConfirm;
    private ViewGroup llColorPicker;

    private Drawable mHintDrawable;

    public TextInputDialogFragment() {
    }

    /**
     * Reads the Intent built by sendResult; a cancel result carries null text.
     */
    public static String getText(Intent intent) {
        return intent.getStringExtra("text");
    }

    /**
     * Falls back to 1.0f when the extra is absent; a cancel result carries 0.
     */
    public static float getTextSize(Intent intent) {
        return intent.getFloatExtra("text-size", 1.0f);
    }

    public static int getTypeface(Intent intent) {
        return intent.getIntExtra("typeface", -1);
    }

    public static int getIndex(Intent intent) {
        return intent.getIntExtra("index", -1);
    }

    /**
     * The default matches Builder; a cancel result carries 0.
     */
    @ColorInt
    public static int getTextColor(Intent intent) {
        return intent.getIntExtra("text-color", 0xFFFFFFFF);
    }

    /**
     * view is child 0 of a swatch item, the TPRoundClipView whose color was set while the palette
     * was built.
     */
    private void onColorPickerColorClick(View view) {
        TPRoundClipView clipView = (TPRoundClipView) view;
        textColor = clipView.getColor();
        etInput.setTextColor(textColor);
    }


    /**
     * Empty text shows a toast and leaves the dialog open. Otherwise the current size is read from
     * the input, the dialog is dismissed and a RESULT_OK Intent is sent.
     */
    private void onConfirm() {
        String text = etInput.getText().toString();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.toastShow(getContext(), R.string.drabelor_text_input_empty);
        } else {
            float size = etInput.getTextSize();
            dismiss();
            sendResult(Activity.RESULT_OK, text, size,textColor, typeface);
        }
    }

    /**
     * Extras start from the arguments (index, ro-text-color, request-code and the initial values).
     * The edited values are put afterwards, so they replace the argument values under the same
     * keys.
     */
    private void sendResult(int resultCode, String text, float size, int textColor, int typeface) {
        Bundle bundle = getArguments();
        Intent data = new Intent();
        data.putExtras(bundle);
        data.putExtra("text", text);
        data.putExtra("typeface", typeface);
        data.putExtra("text-size", size);
        data.putExtra("text-color", textColor);
        // A target fragment takes priority and receives the target request code, not the one in
        // the arguments. Without one, the result goes only to an activity implementing
        // OnActivityResult with a request code above 0; otherwise nothing is delivered.
        Fragment fragment = getTargetFragment();
        int requestCode = bundle.getInt("request-code");
        if (null != fragment) {
            fragment.onActivityResult(getTargetRequestCode(), resultCode, data);
        } else if (getActivity() instanceof OnActivityResult && requestCode > 0) {
            ((OnActivityResult) getActivity()).onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // onCancel is called directly because DialogFragment.dismiss does not run the cancel
        // callback, so the -2 result is sent before the dialog closes.
        if (R.id.vCancel == id) {
            onCancel(getDialog());
            dismiss();
        } else if (R.id.vConfirm == id) {
            onConfirm();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame. Arguments are required: without them args
        // is null and the reads below fail.
        setStyle(STYLE_NO_FRAME, R.style.Drabelor_TextInputDialog);
        Bundle args = getArguments();
        textColor = args.getInt("text-color", 0xFFFFFFFF);
        typeface = args.getInt("typeface", -1);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.drabelor_text_input_dialog, container, false);
        //noinspection WrongConstant
        etInput = root.findViewById(R.id.etInput);
        // Lets the soft keyboard open when the field takes focus, which onResume requests.
        etInput.setShowSoftInputOnFocus(true);

        vCancel = root.findViewById(R.id.vCancel);
        vCancel.setOnClickListener(this);

        vConfirm = root.findViewById(R.id.vConfirm);
        vConfirm.setOnClickListener(this);

        // The two font buttons act as a pair: each one selects itself, deselects the other and
        // sets typeface. When getBuiltin returns null, the input keeps its current typeface.
        View vDefault = root.findViewById(R.id.vDefaultFont);
        vDefault.setSelected(true);
        vDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                root.findViewById(R.id.vFZYH).setSelected(false);
                typeface = -1;
                Typeface builtin = Typefaces.getBuiltin(typeface);
                if (null != builtin) {
                    etInput.setTypeface(builtin);
                }
            }
        });

        root.findViewById(R.id.vFZYH).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                root.findViewById(R.id.vDefaultFont).setSelected(false);
                typeface = -2;
                Typeface builtin = Typefaces.getBuiltin(typeface);
                if (null != builtin) {
                    etInput.setTypeface(builtin);
                }
            }
        });


        Bundle args = getArguments();
        boolean roTextColor = args.getBoolean("ro-text-color", false);

        String text = args.getString("text");
        // Applies the argument values; the text is appended only when it is non-null.
        Typeface builtin = Typefaces.getBuiltin(typeface);
        if (null != text) {
            etInput.append(text);
        }
        etInput.setTextColor(textColor);
        if (null != builtin) {
            etInput.setTypeface(builtin);
        }

        // One listener is shared by every swatch. v is the item's child 1, and its parent item
        // carries the tag. Example: with swatch 1 selected, clicking swatch 3 gives tag 3, so
        // child 1 of llColorPicker's child 0 is deselected and lastChooseTag becomes 3. Clicking
        // the same swatch again deselects nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                onColorPickerColorClick(((ViewGroup) v.getParent()).getChildAt(0));
                int tag = (int) ((ViewGroup) v.getParent()).getTag();
                // tags are 1-based child positions
                if (lastChooseTag != -1 && lastChooseTag != tag) {
                    ViewGroup viewGroup = (ViewGroup) llColorPicker.getChildAt(lastChooseTag - 1);
                    View childAt = viewGroup.getChildAt(1);
                    childAt.setSelected(false);
                }
                lastChooseTag = tag;

            }
        };
        // Assigned before the loop because the first swatch's performClick runs the listener,
        // which reads llColorPicker.
        llColorPicker = root.findViewById(R.id.llColorPicker);
        TypedArray colors = getResources().obtainTypedArray(R.array.i);

        int count = colors.length();
        for (int i = 0; i < count; ++i) {
            ViewGroup textColorView = (ViewGroup) inflater.inflate(R.layout.drabelor_text_color_item, llColorPicker, false);
            // Falls back to opaque black when an entry cannot be read as a color.
            int color = colors.getColor(i, 0xFF000000);
            ((TPRoundClipView) textColorView.getChildAt(0)).setColor(color);
            //noinspection WrongConstant
            textColorView.getChildAt(1).setOnClickListener(onClickListener);
            textColorView.setTag(i + 1);
            llColorPicker.addView(textColorView);
            // Selects the first swatch through the listener. This sets textColor and the input
            // color to that swatch's color and lastChooseTag to 1.
            if (i == 0) {
                textColorView.getChildAt(1).performClick();
            }
        }
        // Returns the TypedArray once every color has been read.
        colors.recycle();

        if (roTextColor) {
            llColorPicker.setVisibility(View.GONE);
            root.findViewById(R.id.vBG).setVisibility(View.GONE);
        }
        // Runs the default-font handler, which leaves the default button selected and typeface at
        // -1.
        root.findViewById(R.id.vDefaultFont).performClick();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mHintDrawable) {
            mHintDrawable.setCallback(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests focus on every resume so that the soft keyboard can open.
        etInput.requestFocus();

    }

    /**
     * Also runs from the cancel button. Sends resultCode -2 with null text and zero size, color
     * and typeface.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        sendResult(-2, null, 0, 0, 0);

    }
}
