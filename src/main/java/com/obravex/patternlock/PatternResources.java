/*
 * Maps the pattern lock page's and its fingerprint dialog's resources to nested holder classes,
 * each field copying the same-named field of com.quanoto.R. Callers read ids through these
 * holders, so a resource renamed in R must be renamed here too, or the build fails. The holders
 * split the page's resources from the dialog's: Layouts, Ids and Strings serve the page,
 * LayoutIds, ViewIds and TextIds the dialog.
 */
package com.obravex.patternlock;

import com.quanoto.R;

/**
 * Resource ids of the pattern lock under the names its classes use; each one is the app's R field of
 * the same name.
 */
public final class PatternResources {

    /**
     * Private: the class only carries static holders.
     */
    private PatternResources() {
    }

    /**
     * Layouts of the pattern lock page and its title bar.
     */
    public static final class Layouts {
        public static final int activity_pattern_lock = R.layout.activity_pattern_lock;
        public static final int view_pattern_title_bar = R.layout.view_pattern_title_bar;
    }

    public static final class LayoutIds {
        /**
         * Layout of the fingerprint dialog, kept apart from the page layouts above.
         */
        public static final int view_fingerprint_dialog = R.layout.view_fingerprint_dialog;
    }

    public static final class Ids {
        /**
         * Views of the pattern lock page, down to the title bar's title and back control.
         */
        public static final int ll_root = R.id.ll_root;
        public static final int fl_titlebar = R.id.fl_titlebar;
        public static final int tv_tip = R.id.tv_tip;
        public static final int locusPatternView = R.id.locusPatternView;
        public static final int tv_forget = R.id.tv_forget;
        public static final int tv_pattern_title = R.id.tv_pattern_title;
        public static final int ll_pattern_back = R.id.ll_pattern_back;
    }

    public static final class ViewIds {
        /**
         * Views inside the fingerprint dialog layout, found on the inflated dialog view rather
         * than the page.
         */
        public static final int cancel_button = R.id.cancel_button;
        public static final int fingerprint_icon = R.id.fingerprint_icon;
        public static final int fingerprint_status = R.id.fingerprint_status;
        public static final int second_dialog_button = R.id.second_dialog_button;
        public static final int fingerprint_container = R.id.fingerprint_container;
    }

    public static final class Strings {
        /**
         * Prompts of the three modes, set, validate and change, including the too-short and
         * mismatch messages of setting a new pattern.
         */
        public static final int patternlock_action_set = R.string.patternlock_action_set;
        public static final int patternlock_action_validate = R.string.patternlock_action_validate;
        public static final int patternlock_action_change = R.string.patternlock_action_change;
        public static final int patternlock_set_new_first = R.string.patternlock_set_new_first;
        public static final int patternlock_set_new_second = R.string.patternlock_set_new_second;
        public static final int patternlock_set_too_short = R.string.patternlock_set_too_short;
        public static final int patternlock_set_not_match = R.string.patternlock_set_not_match;
        public static final int patternlock_validate_default_hint = R.string.patternlock_validate_default_hint;
        public static final int patternlock_validate_wrong = R.string.patternlock_validate_wrong;
        public static final int patternlock_change_input_old = R.string.patternlock_change_input_old;
    }

    public static final class TextIds {
        /**
         * Texts of the fingerprint dialog for each state: touch, success, not recognized, init
         * error, and the switch to password.
         */
        public static final int patternlock_cancel = R.string.patternlock_cancel;
        public static final int patternlock_fingerprint_description = R.string.patternlock_fingerprint_description;
        public static final int patternlock_fingerprint_touch = R.string.patternlock_fingerprint_touch;
        public static final int patternlock_fingerprint_success = R.string.patternlock_fingerprint_success;
        public static final int patternlock_fingerprint_not_recognized = R.string.patternlock_fingerprint_not_recognized;
        public static final int patternlock_fingerprint_init_error = R.string.patternlock_fingerprint_init_error;
        public static final int patternlock_fingerprint_use_password = R.string.patternlock_fingerprint_use_password;
    }

    /** Colour ids (the callers read them with getColor). */
    public static final class StringIds {
        /**
         * Theme and text colours, including the warning colour.
         */
        public static final int patternlock_theme_color = R.color.patternlock_theme_color;
        public static final int patternlock_text_primary = R.color.patternlock_text_primary;
        public static final int patternlock_text_secondary = R.color.patternlock_text_secondary;
        public static final int patternlock_text_warning = R.color.patternlock_text_warning;
    }

    public static final class ColorIds {
        /**
         * Colours of the drawn path between points, normal and error.
         */
        public static final int patternlock_locus_line = R.color.patternlock_locus_line;
        public static final int patternlock_locus_error_line = R.color.patternlock_locus_error_line;
    }

    public static final class DrawableIds {
        /**
         * Point images for the unselected, selected and error states, then the fingerprint icon's
         * normal, success and error forms.
         */
        public static final int ic_pattern_round_original = R.drawable.ic_pattern_round_original;
        public static final int ic_pattern_round_selected = R.drawable.ic_pattern_round_selected;
        public static final int ic_pattern_round_selected_error = R.drawable.ic_pattern_round_selected_error;
        public static final int ic_fingerprint = R.drawable.ic_fingerprint;
        public static final int ic_fingerprint_success = R.drawable.ic_fingerprint_success;
        public static final int ic_fingerprint_error = R.drawable.ic_fingerprint_error;
    }
}
