/*
 * Holds Android resource ids as plain int constants, grouped by resource kind into nested holder
 * classes that cannot be instantiated. DownloadNotifier reads the drawable, layout and view ids
 * from here to build its RemoteViews. The values are literals rather than references to a
 * generated R class, so they must equal the ids that the packaged resources actually receive.
 */
package com.obdera.download;

/**
 * APP资源Id
 *
 */

public final class ResourceIds {
    /**
     * The private constructor blocks instances, so only the static members can be used.
     */
    private ResourceIds() {
    }

    /**
     * Drawable ids. DownloadNotifier gives its smallIcon field ic_launcher as the initial value,
     * and its constructor then assigns the caller's icon over it.
     */
    public static final class DrawableRes {
        public static final int ic_launcher = 2131231450;
        public static final int download_progress_shape = 2131231413;
        public static final int notify_background = 2131231835;

        private DrawableRes() {
        }
    }

    /**
     * String resource ids. They are ids, not text, so a Context or Resources lookup is needed to
     * get the actual message.
     */
    public static final class StringRes {
        public static final int app_name = 2131886189;
        public static final int file_notexists = 2131886507;
        public static final int download_no_space = 2131886446;
        public static final int mp4file_notexists = 2131886789;
        public static final int download_url_error = 2131886471;
        public static final int download_download_size_and_percent = 2131886405;
        public static final int download_pause_other_cause = 2131886454;
        public static final int download_update_time = 2131886469;
        public static final int download_file_size_change = 2131886421;
        public static final int download_file_name = 2131886420;
        public static final int generic_server_down = 2131886517;
        public static final int global_please_insert_sdcard = 2131886524;
        public static final int download_file_and_block_size = 2131886417;
        public static final int global_no_space = 2131886522;
        public static final int generic_error = 2131886516;
        public static final int global_error_params = 2131886521;
        public static final int read_error = 2131887227;
        public static final int no_internet = 2131886950;
        public static final int global_uploading = 2131886526;
        public static final int global_please_use_wifi = 2131886525;
        public static final int global_play_use_wifi = 2131886523;

        private StringRes() {
        }
    }

    /**
     * Theme style ids.
     */
    public static final class StyleRes {
        public static final int AppTheme = 2131951634;
        public static final int AppBaseTheme = 2131951633;

        private StyleRes() {
        }
    }

    /**
     * Dimension ids. Each is an int id, not a pixel value; the size comes from resolving the id
     * against resources.
     */
    public static final class DimenRes {
        public static final int download_activity_horizontal_margin = 2131165350;
        public static final int download_activity_vertical_margin = 2131165351;
        public static final int download_progress_margin_right = 2131165360;
        public static final int download_progress_margin_top = 2131165361;
        public static final int download_progress_radius = 2131165362;
        public static final int download_notify_height = 2131165352;
        public static final int download_notify_image_width_min = 2131165358;
        public static final int download_notify_image_width_max = 2131165357;
        public static final int download_notify_icon_width = 2131165353;
        public static final int download_notify_image_padding = 2131165356;
        public static final int download_notify_image_margin_top = 2131165355;
        public static final int download_notify_image_margin = 2131165354;
        public static final int download_notify_text_size = 2131165359;

        private DimenRes() {
        }
    }

    /**
     * Colour id. Like the others, it is an id to resolve, not an ARGB value.
     */
    public static final class ColorRes {
        public static final int download_text_notification_title_color = 2131099994;

        private ColorRes() {
        }
    }

    /**
     * The layout that DownloadNotifier.buildRemoteViews uses as the custom content of each
     * download notification.
     */
    public static final class LayoutRes {
        public static final int download_notifi_layout = 2131558831;

        private LayoutRes() {
        }
    }

    /**
     * View ids inside that layout. DownloadNotifier sets the icon on notify_imageView, the bar on
     * notify_progressBar, the percent text on notify_textView and the message on msg_textView.
     */
    public static final class IdRes {
        public static final int msg_textView = 2131364294;
        public static final int notify_progressBar = 2131364456;
        public static final int notify_textView = 2131364457;
        public static final int notify_imageView = 2131364455;

        private IdRes() {
        }
    }
}
