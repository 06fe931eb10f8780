/*
 * Android string resource identifiers stored as int constants and grouped in the nested StringIds
 * class. Neither class can be instantiated, so the values are only read statically, for example
 * when passed to a resource lookup by ID.
 */
package com.obdera.dlconfig;

public final class ResourceIds {
    /**
     * The private constructor leaves only static access.
     */
    private ResourceIds() {
    }

    public static final class StringIds {
        public static final int app_name = 2131886189;
        public static final int download_no_space = 2131886446;
        public static final int file_notexists = 2131886507;
        public static final int generic_error = 2131886516;
        public static final int generic_server_down = 2131886517;
        public static final int global_error_params = 2131886521;
        public static final int global_no_space = 2131886522;
        public static final int global_play_use_wifi = 2131886523;
        public static final int global_please_insert_sdcard = 2131886524;
        public static final int global_please_use_wifi = 2131886525;
        public static final int global_uploading = 2131886526;
        public static final int mp4file_notexists = 2131886789;
        public static final int no_internet = 2131886950;
        public static final int read_error = 2131887227;

        private StringIds() {
        }
    }
}
