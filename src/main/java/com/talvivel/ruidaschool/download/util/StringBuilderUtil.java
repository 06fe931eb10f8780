/*
 * Wraps a StringBuilder in a chainable Builder. getBuilder returns a new Builder on each call, and
 * DownloadUtil uses appendStrList and then build to assemble its storage-status sentences.
 */
package com.talvivel.ruidaschool.download.util;

import android.text.TextUtils;

public class StringBuilderUtil {

    public static Builder getBuilder(){
        return new Builder();
    }


    public static class Builder{

        private StringBuilder mStringBuilder;

        public Builder(){
            mStringBuilder  = new StringBuilder();
        }


        /**
         * Appends the arguments in call order. A null or empty array leaves the text unchanged,
         * while a null element is appended as "null".
         */
        public Builder appendStrList(String... data){
            if(data == null)
                return this;

            if(data.length == 0)
                return this;

            for (int i = 0; i < data.length; i++) {
                mStringBuilder.append(data[i]);
            }
            return this;
        }

        /**
         * 字符串拼接
         * @param data
         * @return
         */
        public Builder appendStr(String data) {
            // Unlike appendStrList, this method skips null and empty strings.
            if(TextUtils.isEmpty(data)){
                return this;
            }

            mStringBuilder.append(data);
            return this;
        }


        /**
         * 整型拼接
         * @param data
         * @return
         */
        public Builder appendInt(int data) {
            // These typed appends use StringBuilder's own text form for the value, so 1.5f becomes
            // "1.5".
            mStringBuilder.append(data);
            return this;
        }


        /**
         * #append float
         * @param data
         * @return
         */
        public Builder appendFloat(float data) {
            mStringBuilder.append(data);
            return this;
        }

        /**
         * double
         * @param data
         * @return
         */
        public Builder appendDouble(double data) {
            mStringBuilder.append(data);
            return this;
        }


        /**
         * long
         * @param data
         * @return
         */
        public Builder appendLong(long data) {
            mStringBuilder.append(data);
            return this;
        }

        /**
         * object
         * @param data
         * @return
         */
        public Builder appendObject(Object data) {
            // A null object appends "null".
            mStringBuilder.append(data);
            return this;
        }

        /**
         * build
         * @return
         */
        public String build() {
            // Does not clear the builder, so later appends extend the same text and a second build
            // returns that longer text.
            return mStringBuilder.toString();
        }
    }
}
