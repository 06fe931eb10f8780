/*
 * Reply listing the user's feedback records: code and message, and under Result a list of Feedback
 * items, each with int status and type, the content, creation time, an image string, a fix time
 * and a reply.
 */
package com.talvivel.ruidaschool.mine.model.entity;

import java.io.Serializable;
import java.util.List;

public class FeedbackRecordListBean {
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

    public static class Result {
        private List<Feedback> feedback;

        public List<Feedback> getFeedback() {
            return feedback;
        }

        /**
         * Serializable, so one record can be passed whole in an Intent extra or Bundle.
         */
        public static class Feedback implements Serializable {
            /**
             * status and type stay the server's ints; this class gives them no meaning of its own.
             */
            private int status;
            private int type;
            private String content;
            private String createTime;
            private String image;
            private String fixTime;
            private String reply;

            public int getStatus() {
                return status;
            }

            public int getType() {
                return type;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getImage() {
                return image;
            }

            public String getFixTime() {
                return fixTime;
            }

            public String getReply() {
                return reply;
            }
        }
    }
}
