/*
 * Reply to the app-update check: a status code and message, and under Result an int available
 * value with the offered Version's type, version string, description and download URL.
 */
package com.talvivel.ruidaschool.mine.model.entity;

import java.io.Serializable;

public class AppUpDate {
    private int code;
    private String msg;
    private Result result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Result getResult() {
        return result;
    }

    /**
     * available is kept as the server's int; a missing field leaves it 0 and version null.
     */
    public static class Result {
        private int available;
        private Version version;

        public int getAvailable() {
            return available;
        }

        public Version getVersion() {
            return version;
        }

        /**
         * Serializable, so a Version can be put whole into an Intent extra or Bundle; its
         * enclosing classes are not.
         */
        public static class Version implements Serializable {
            private int type;
            private String version;
            private String description;
            private String downUrl;

            public int getType() {
                return type;
            }

            public String getVersion() {
                return version;
            }

            public String getDescription() {
                return description;
            }

            public String getDownUrl() {
                return downUrl;
            }
        }
    }
}
