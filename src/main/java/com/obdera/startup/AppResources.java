/*
 * Holds named int constants in static-only nested holders, grouped as anim, color, drawable, id,
 * layout, string and style. The outer class and each holder have private constructors, so nothing
 * here is instantiated. Most values are int literals, which Java copies at compile time into each
 * class that reads them, so a changed value reaches those classes only after they are recompiled.
 * Three fields take their value from a field of R instead of a literal.
 */
package com.obdera.startup;

public final class AppResources {


    /**
     * Private so that the class serves only as a namespace for the nested holders.
     */
    private AppResources() {

    }

    /**
     * Referenced by field name, as in AppResources.AnimRes.in_from_down; names such as
     * tutorail_rotate must be used exactly as spelled.
     */
    public static final class AnimRes {
        public static final int in_from_down = 2130772017;
        public static final int out_to_down = 2130772029;
        public static final int tutorail_rotate = 2130772052;

        private AnimRes() {

        }
    }

    /**
     * Values follow neither name order nor numeric order; nothing in this class relies on
     * ordering.
     */
    public static final class ColorRes {
        public static final int black = 2131099688;
        public static final int message_list_item_black = 2131100056;
        public static final int message_list_item_gray = 2131100057;

        public static final int navy = 2131100168;
        public static final int odd_line = 2131100172;
        public static final int even_line = 2131100003;

        public static final int transparent = 2131100280;
        public static final int white = 2131100315;
        public static final int title_bar_bg_color = 2131100275;
        public static final int help_button_view = 2131100008;
        public static final int help_view = 2131100009;

        public static final int encode_view = 2131100000;
        public static final int result_view = 2131100233;
        public static final int result_image_border = 2131100228;
        public static final int possible_result_points = 2131100212;
        public static final int result_points = 2131100231;
        public static final int status_view = 2131100254;
        public static final int sbc_layout_view = 2131100238;
        public static final int sbc_snippet_text = 2131100241;
        public static final int sbc_page_number_text = 2131100240;
        public static final int sbc_list_item = 2131100239;
        public static final int sbc_header_view = 2131100237;
        public static final int sbc_header_text = 2131100236;
        public static final int result_minor_text = 2131100229;
        public static final int status_text = 2131100253;
        public static final int result_text = 2131100232;

        public static final int contents_text = 2131099944;
        public static final int viewfinder_mask = 2131100311;
        public static final int viewfinder_laser = 2131100310;
        public static final int viewfinder_frame = 2131100309;
        public static final int share_view = 2131100252;
        public static final int share_text = 2131100251;


        private ColorRes() {

        }
    }


    public static final class DrawableRes {

        public static final int progress_blue = 2131231959;
        public static final int progress_xlistview = 2131231964;
        /**
         * Reads R.drawable.base_dialog_loding rather than a literal, so this value follows that
         * field, whose name differs from the constant's.
         */
        public static final int dialog_loading = R.drawable.base_dialog_loding;
        public static final int update_version_bg = 2131232223;
        public static final int update_btn_bg = 2131232221;
        /**
         * Also taken from R, from the field home_more_foot_bg.
         */
        public static final int loading_background = R.drawable.home_more_foot_bg;
        public static final int shenji_bg_bottom = 2131232111;
        public static final int shenji_btn_closed = 2131232113;
        public static final int shenji_bg_top = 2131232112;


        private DrawableRes() {

        }
    }

    /**
     * All holders hold plain ints, so passing a constant from the wrong holder still compiles.
     */
    public static final class IdRes {
        public static final int top_layout = 2131366621;
        public static final int update_close = 2131367077;
        public static final int update_btn = 2131367076;
        public static final int update_message = 2131367078;
        public static final int update_version = 2131367079;

        private IdRes() {

        }
    }

    public static final class LayoutRes {
        public static final int update_layout = 2131559575;

        private LayoutRes() {

        }
    }

    public static final class StringRes {
        public static final int app_name = 2131886189;
        public static final int start_feedback_success = 2131887478;
        public static final int start_update_force = 2131887479;

        private StringRes() {

        }
    }

    public static final class StyleRes {
        public static final int AppBaseTheme = 2131951633;
        public static final int AppTheme = 2131951634;
        /**
         * The third R-backed value, read from R.style.base_common_dialog.
         */
        public static final int LoadingDialogStyle = R.style.base_common_dialog;
        public static final int mProgress_circle = 2131952439;
        public static final int titlebar_button_text = 2131952448;
        public static final int titlebar_text = 2131952449;

        private StyleRes() {

        }
    }
}
