/*
 * Holds the integer resource identifiers that the rest of the program refers to by number, sorted
 * into one nested holder class per kind of resource: attributes, layouts, styles, colours,
 * drawables, view ids, dimensions, styleable sets, mipmaps and strings. Every scalar member is a
 * static final int set from a literal, so javac copies its value into each class that reads it;
 * editing a number here does not reach callers until they are recompiled too. Styleable is the one
 * place where values depend on each other: its int arrays repeat ids from Attr, and its index
 * constants give each id's position within those arrays.
 */
package com.obdera.baseui;

/**
 * Serves only as a namespace for the nested holders; nothing here keeps state, and apart from
 * building the Styleable arrays no code runs when the class loads.
 */
public final class ResourceIds {

    /**
     * Private so the holder cannot be created with new; every nested class repeats the same guard.
     */
    private ResourceIds() {}

    /**
     * 属性
     */
    public static final class Attr {
        /**
         * Each of the ten attribute ids here also appears in exactly one Styleable array, so
         * changing a value means changing the matching array entry as well. For example,
         * border_color (2130968700) is CircleImageView[0], gif (2130969105) is GifView[1] and
         * unselectedScale (2130969946) is FancyCoverFlow[5].
         */
        public static final int actionDistance = 2130968592;
        public static final int border_color = 2130968700;
        public static final int border_width = 2130968701;
        public static final int gif = 2130969105;
        public static final int maxRotation = 2130969364;
        public static final int scale = 2130969599;
        public static final int scaleDownGravity = 2130969600;
        public static final int unselectedAlpha = 2130969944;
        public static final int unselectedSaturation = 2130969945;
        public static final int unselectedScale = 2130969946;

        private Attr() {}
    }

    /**
     * 布局
     */
    public static final class Layout {
        /**
         * Layout entries are grouped by use rather than sorted, so search the whole class before
         * adding a new one. activity_base (2131558450) and base_activity_layout (2131558703) have
         * similar names but are two different values and cannot be swapped.
         */
        public static final int activity_baseweb_layout = 2131558452;
        public static final int xlistview_header = 2131559687; // 刷新头
        public static final int xlistview_footer = 2131559686; // 加载脚
        public static final int image_pager_layout = 2131558981; // 大图浏览
        public static final int fragment_baseweb_layout = 2131558861;
        public static final int exitdialog_view = 2131558843;
        public static final int activity_base = 2131558450;
        public static final int base_activity_layout = 2131558703;

        private Layout() {}
    }
    /**
     * titlebar_text (2131952449) and titlebar_button_text (2131952448) differ by only one, so a
     * mix-up between them still compiles and runs with the wrong style.
     */
    public static final class Style{
        public static final int LoadingDialogStyle = 2131951878;
        public static final int mProgress_circle = 2131952439;
        public static final int MyDialogStyle = 2131951925;

        public static final int titlebar_text = 2131952449;
        public static final int titlebar_button_text = 2131952448;

        private Style() {}
    }
    /**
     * Because every member of every holder is a plain int, code that passes a Color2 value where a
     * Drawable2 or Dimen id is expected still compiles. Only the value itself tells the kinds
     * apart, so the enclosing class name is the sole guard against a mix-up.
     */
    public static final class Color2{
        public static final int color_eeeeee = 2131099907;
        public static final int color_555555 = 2131099805;
        public static final int color_f0f0f0 = 2131099910;
        public static final int color_222222 = 2131099760;
        public static final int color_999999 = 2131099833;
        public static final int color_249ff6 = 2131099762;
        public static final int white = 2131100315;
        public static final int jpush_item_background = 2131100013;
        public static final int jpush_msg_title_color = 2131100015;
        public static final int jpush_msg_time_color = 2131100014;
        public static final int jpush_msg_view_back = 2131100016;
        public static final int list_driver_color = 2131100018;
        public static final int title_bar_bg_color = 2131100275;

        private Color2() {}
    }
    /**
     * ic_launcher here (2131231450) is a different value from Mipmap.ic_launcher (2131689642), so
     * write the enclosing class explicitly wherever both holders are imported.
     */
    public static final class Drawable2{
        public static final int navigationbar_share_selector = 2131231822;
        public static final int navigationbar_back_selector = 2131231821;
        public static final int pubic_btn_back_normal = 2131231969;
        public static final int icon_arrow = 2131231482;
        public static final int load_err = 2131231546;
        public static final int exit_dialog_background = 2131231424;
        public static final int drop_down_list_arrow = 2131231418;
        public static final int progressbar_bg = 2131231966;
        public static final int dialog_loading = 2131231361;
        public static final int xlistview_arrow = 2131232252;
        public static final int sx_refresh = 2131232133;
        public static final int sx_refresh_pulldown = 2131232134;
        public static final int progress_xlistview = 2131231964;
        public static final int image_dote_blue = 2131231505;
        public static final int image_dote_white = 2131231506;
        public static final int image_pager_loading = 2131231508;
        public static final int sx_refresh_pullup = 2131232135;
        public static final int retry_background_selector = 2131232042;

        /**
         * The three date_icon_ entries sit on adjacent values, with fail at 2131231346,
         * date_icon_shz at 2131231347 and success at 2131231348.
         */
        public static final int date_icon_success = 2131231348; // 正确
        public static final int date_icon_fail = 2131231346; // 错误
        public static final int date_icon_shz = 2131231347;

        public static final int blue_btn_background = 2131231024;
        public static final int common_load = 2131231110;
        public static final int dialog_exit_bg = 2131231359;
        public static final int ic_friend_normal = 2131231447;
        public static final int ic_launcher = 2131231450;
        public static final int ic_launcher_background = 2131231451;
        public static final int ic_launcher_foreground = 2131231452;
        public static final int ic_qq_normal = 2131231476;
        public static final int ic_qqzone_normal = 2131231477;
        public static final int ic_wechat_high = 2131231479;
        public static final int ic_wechat_normal = 2131231480;
        public static final int icon_jpush_category_hot = 2131231483;
        public static final int icon_new = 2131231485;
        public static final int image = 2131231504;
        public static final int image_loading = 2131231507;
        public static final int jpush_icon_clock = 2131231526;
        public static final int jpush_icon_new = 2131231527;
        public static final int jpush_icon_none_data = 2131231528;
        public static final int new_exam_btn_close = 2131231823;
        public static final int progress_blue = 2131231959;
        public static final int pubic_btn_back_highlight = 2131231968;
        public static final int public_btn_normal = 2131231970;
        public static final int public_btn_pressed = 2131231971;
        public static final int qr_scan_line = 2131231975;
        public static final int title_btn_share_normal = 2131232155;
        public static final int title_btn_share_pressed = 2131232156;
        public static final int yellow_btn_background = 2131232253;

        private Drawable2() {}
    }

    /**
     * 空间ID
     */
    public static final class Id {
        /**
         * webview (2131367251) and base_web_wenView (2131362457) are two separate ids, even though
         * the latter is labelled webview. A lookup with one will not find a view that was declared
         * with the other.
         */
        public static final int webview = 2131367251;
        public static final int base_web_wenView = 2131362457; // webview
        public static final int web_progressBar = 2131367250;
        public static final int web_error_layout = 2131367246;
        public static final int base_web_title_view = 2131362456;
        public static final int web_error_msg = 2131367247;
        public static final int web_error_retry = 2131367248;
        public static final int xlistview_header_content = 2131367270; // 刷新头
        public static final int xlistview_header_arrow = 2131367269; // 刷新头
        public static final int xlistview_header_progressbar = 2131367272; // 刷新头
        public static final int xlistview_header_hint_textview = 2131367271; // 刷新头
        public static final int xlistview_header_time = 2131367274; // 刷新头
        /**
         * xlistview_header_text and xlistview_header_userinfo carry no label, but they share the
         * header prefix and fall inside the same run of values, 2131367269 to 2131367275.
         */
        public static final int xlistview_header_text = 2131367273;
        public static final int xlistview_header_userinfo = 2131367275;
        public static final int xlistview_footer_content = 2131367266; // 加载脚
        public static final int xlistview_footer_hint_textview = 2131367267; // 加载脚
        public static final int xlistview_footer_progressbar = 2131367268; // 加载脚

        public static final int base_title = 2131362455; // 标题
        public static final int base_content = 2131362454;
        public static final int player_txt_smaller = 2131365067; // 字体大小
        public static final int player_txt_biger = 2131365066; // 字体大小

        public static final int web_bar_left = 2131367242; // 标题头
        public static final int web_bar_title = 2131367244; // 标题头
        public static final int web_bar_right = 2131367243; // 标题头

        // about
        public static final int about_app_icon = 2131361824;
        public static final int about_app_name = 2131361825;
        public static final int about_app_version = 2131361826;
        public static final int about_app_content = 2131361823;
        // dialog
        public static final int dialog_lin = 2131362986;  // 扩展内容
        public static final int iv_title_icon = 2131363749; // 标题图标
        public static final int dialog_title = 2131362998; // 标题
        public static final int iv_close = 2131363661; // 关闭图标
        public static final int dialog_msg = 2131362994; // 内容
        public static final int dilog_left = 2131363020;
        public static final int iv_right = 2131363735;  // 提示
        public static final int dilog_right = 2131363021;
        public static final int dialog_title_zone = 2131362999; // 标题栏
        /**
         * dialog_line (2131362987) shares its label with dialog_btn_line (2131362977), yet the two
         * values differ, so each one names its own view.
         */
        public static final int dialog_line = 2131362987;  // 垂直下划线
        public static final int dialog_great = 2131362985;  // 槽点
        public static final int dialog_again = 2131362975; // 重做
        public static final int dialog_bottom = 2131362976;
        public static final int dialog_btn_line_great = 2131362979;  // 槽点下划线
        public static final int dialog_complaints = 2131362984; // 吐槽
        public static final int dialog_btn_line_complaints = 2131362978;  // 吐槽下划线
        public static final int dialog_btn_right = 2131362980; // 关闭
        public static final int dialog_btn_line = 2131362977;  // 垂直下划线
        public static final int dialog_button_portrait = 2131362982; // 按钮


        /**
         * The playback controls below are scattered across unrelated values, so none can be
         * derived from another by offset. Each must be used by its own name.
         */
        public static final int playButton = 2131365048;  // 播放/暂停
        public static final int previousButton = 2131365144; // 上一个
        public static final int nextButton = 2131364439; // 下一个
        public static final int speedButton = 2131366138; // 倍速
        public static final int trackSeekbar = 2131366635;  // 进度
        public static final int progressTextView = 2131365282;
        public static final int rightButton = 2131365610; // 继续点击
        public static final int image_doteroot = 2131363589; //点的根布局
        public static final int image_viewpager = 2131363603; //图片的viewpager

        public static final int backButton = 2131362433;
        public static final int quit = 2131365493;

        public static final int showToolButton = 2131366046;  // 工具栏
        public static final int return_scan_result = 2131365604;
        public static final int launch_product_query = 2131363776;
        public static final int decode = 2131362958;
        public static final int decode_succeeded = 2131362960;
        public static final int decode_failed = 2131362959;
        public static final int auto_focus = 2131362415;
        public static final int restart_preview = 2131365596;
        public static final int encode_succeeded = 2131363188;
        public static final int encode_failed = 2131363187;
        public static final int auto = 2131362411;
        public static final int titlebarTextView = 2131366579;
        public static final int leftButton = 2131363805;
        public static final int titleTextView = 2131366568;
        public static final int search_book_contents_failed = 2131365778;
        public static final int search_book_contents_succeeded = 2131365779;
        public static final int feedback_btn_commit = 2131363245;
        public static final int feedback_contact = 2131363246;
        public static final int feedback_content = 2131363247;

        private Id() {}
    }

    /**
     * 值
     */
    public static final class Dimen {
        /**
         * An id here is not itself a size: dp_40 is 2131165417 and dp_4 is 2131165416, so
         * arithmetic or comparisons on these constants say nothing about the dimensions they name.
         * The trailing number comments only repeat the name suffix.
         */
        public static final int dp_40 = 2131165417; // 40
        public static final int dp_50 = 2131165428; // 50
        public static final int dp_22 = 2131165392; // 22
        public static final int dp_16 = 2131165379; // 16
        /**
         * dp_0D5 is used as it stands; unlike most of its neighbours, it has no size comment.
         */
        public static final int dp_0D5 = 2131165365;
        public static final int dp_15 = 2131165377;  // 15
        public static final int dp_4 = 2131165416; // 4
        public static final int dp_12 = 2131165370; // 12
        public static final int dp_13 = 2131165372;
        public static final int dp_7 = 2131165450; // 7
        public static final int dp_5 = 2131165427; // 5
        public static final int dp_8 = 2131165457; // 8
        public static final int dp_26 = 2131165399; // 26

        public static final int header_hint_textsize = 2131165468;
        public static final int update_at_textsize = 2131165792;
        public static final int dp_10 = 2131165367;
        public static final int dp_0 = 2131165363;
        public static final int dp_20 = 2131165388;
        public static final int dp_24 = 2131165397;

        public static final int arrow_margin_left = 2131165269;  // 箭头左边距
        public static final int progressbar_margin_left = 2131165742;  // 进度条左边距
        public static final int progress_size = 2131165741; // 进度宽高

        /**
         * sp_14 through sp_17 take the consecutive values 2131165745 to 2131165748 in suffix
         * order, even though they are listed out of that order.
         */
        public static final int dp_2 = 2131165387;
        public static final int sp_16 = 2131165747;
        public static final int sp_15 = 2131165746;
        public static final int sp_14 = 2131165745;
        public static final int sp_17 = 2131165748;
        public static final int dp_11 = 2131165369;

        public static final int jpush_msg_time_size = 2131165483;
        public static final int jpush_msg_title_size = 2131165486;
        public static final int jpush_msg_type_padding = 2131165488;
        public static final int jpush_msg_item_padding = 2131165481;
        public static final int jpush_msg_point_padding = 2131165482;
        public static final int jpush_msg_content_padding = 2131165480;
        public static final int jpush_msg_top_padding = 2131165487;
        public static final int jpush_msg_bottom_padding = 2131165479;

        /**
         * jpush_msg_title_margin and jpush_msg_title_padding are adjacent values (2131165484 and
         * 2131165485), and both are marked as belonging to the title.
         */
        public static final int jpush_msg_title_margin = 2131165484;  // 标题和时间
        public static final int jpush_msg_title_padding = 2131165485;  // 标题

        private Dimen() {}
    }

    /**
     * 样式表
     */
    public static final class Styleable {

        /**
         * CircleImageView的属性id
         * GifView
         * FancyCoverFlow
         */
        public static final int[] CircleImageView = { // 圆图
                2130968700,
                2130968701,
                2130968784,
                2130968785,
                2130968786,
                2130968787

        };
        /**
         * In each attribute array the ids are listed in ascending numeric order, and the Name_attr
         * index constants below give each id's position. An array and its index constants must
         * therefore change together. This array holds Attr.actionDistance, maxRotation,
         * scaleDownGravity, unselectedAlpha, unselectedSaturation and unselectedScale, in that
         * order.
         */
        public static final int[] FancyCoverFlow = { // 环绕效果图片浏览
                2130968592,  // 滑动距离
                2130969364,
                2130969600,
                2130969944,
                2130969945,
                2130969946 //一定程度的缩放
        };

        /**
         * These are positions within GifView: index 1 holds 2130969105, equal to Attr.gif, and
         * index 2 holds 2130969599, equal to Attr.scale. Index 0 holds 2130969101, which has no
         * Attr entry, so freezesAnimation can only be reached through this array.
         */
        public static final int GifView_freezesAnimation = 0;
        public static final int GifView_gif = 1;
        public static final int GifView_scale = 2;
        public static final int[] GifView = { // gif图
                2130969101,
                2130969105,
                2130969599
        };
        /**
         * These are positions within CircleImageView: 0 and 1 hold Attr.border_color and
         * Attr.border_width (2130968700 and 2130968701). Positions 2 to 5 hold 2130968784 to
         * 2130968787, in the order civ border color, overlay, width and fill color.
         */
        public static final int CircleImageView_border_color = 0;
        public static final int CircleImageView_border_width = 1;
        public static final int CircleImageView_civ_border_color = 2;
        public static final int CircleImageView_civ_border_overlay = 3;
        public static final int CircleImageView_civ_border_width = 4;
        public static final int CircleImageView_civ_fill_color = 5;
        /**
         * These are positions within FancyCoverFlow. For example, FancyCoverFlow_unselectedScale
         * is 5, and FancyCoverFlow[5] is 2130969946, the value of Attr.unselectedScale. Inserting
         * an id into the array without renumbering these constants would make every lookup by
         * index after the insertion point return the wrong attribute.
         */
        public static final int FancyCoverFlow_actionDistance = 0;
        public static final int FancyCoverFlow_maxRotation = 1;
        public static final int FancyCoverFlow_scaleDownGravity = 2;
        public static final int FancyCoverFlow_unselectedAlpha = 3;
        public static final int FancyCoverFlow_unselectedSaturation = 4;
        public static final int FancyCoverFlow_unselectedScale = 5;

        private Styleable() {}
    }
    /**
     * Launcher icon ids; Drawable2 declares the same ic_launcher name with a different value.
     */
    public static final class Mipmap{
        public static final int ic_launcher = 2131689642;
        public static final int ic_launcher_round = 2131689643;

        private Mipmap() {}
    }

    /**
     * 字符串
     */
    public static final class Strings {
        /**
         * String ids. dialog_cancel (2131886279) and cancel (2131886206) share the label 取消 but
         * are distinct values. Likewise, mp4file_notexists (2131886789) and file_notexists
         * (2131886507) are separate entries.
         */
        public static final int read_error = 2131887227;
        public static final int app_name = 2131886189;
        public static final int generic_error = 2131886516; // 未知错误
        public static final int generic_server_down = 2131886517; // 服务器出错
        public static final int recommand_title = 2131887228;

        // dialog
        public static final int dialog_cancel = 2131886279; // 取消
        public static final int dialog_complaints = 2131886280;
        public static final int dialog_great = 2131886281;
        public static final int dialog_reminder_title = 2131886283;
        public static final int dialog_ok = 2131886282;
        public static final int dialog_top_right = 2131886284;
        public static final int dialog_try_next = 2131886285;

        // 刷新
        public static final int xlistview_header_hint_normal = 2131887662;
        public static final int xlistview_header_hint_ready = 2131887663;
        public static final int xlistview_header_hint_loading = 2131887661;
        public static final int xlistview_header_last_time = 2131887664;
        public static final int xlistview_updated_at = 2131887667;
        public static final int xlistview_updated_just_now = 2131887668;
        public static final int xlistview_not_updated_yet = 2131887665;
        public static final int xlistview_time_error = 2131887666;
        /**
         * Only normal and ready hints are declared for the footer, whereas the header above also
         * has a loading hint.
         */
        public static final int xlistview_footer_hint_normal = 2131887659;
        public static final int xlistview_footer_hint_ready = 2131887660;

        public static final int about_title = 2131886108; // 关于
        public static final int about_error_not_found_file = 2131886107;

        public static final int feedback_title = 2131886499; // 反馈
        public static final int feedback_error = 2131886497;
        public static final int feedback_success = 2131886498;

        public static final int mp4file_notexists = 2131886789; // 文件不存在
        public static final int update = 2131887615;
        public static final int update_force = 2131887636;
        public static final int file_notexists = 2131886507;
        /**
         * global_no_space (2131886522) and download_no_space (2131886446) are separate values, so
         * the two cannot be used in place of each other.
         */
        public static final int global_no_space = 2131886522;
        public static final int download_no_space = 2131886446;
        public static final int global_uploading = 2131886526;
        public static final int global_please_insert_sdcard= 2131886524;
        public static final int global_please_use_wifi = 2131886525;

        /**
         * no_internet stands apart numerically from the global_ group around it, so its value
         * cannot be inferred from its neighbours.
         */
        public static final int no_internet = 2131886950;
        public static final int global_play_use_wifi = 2131886523;
        public static final int global_error_params = 2131886521;
        public static final int cancel = 2131886206; // 取消

        private Strings() {}
    }
}
