/*
 * Provides a fluent builder that gathers event properties into a JSONObject and sends them, with
 * an event name, to the Sensors Data SDK. It also offers two lookups from numeric codes to display
 * labels. Callers get a fresh builder from newEvent, chain puts and setEventName, and end with
 * track or one of its aliases. Put errors are printed and swallowed, so the chain always
 * continues.
 */
package com.talvivel.ruidaschool.analytics;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackerUtil {

    /**
     * Returns a new builder on every call, so properties never carry over from one event to the
     * next.
     */
    public static EventBuilder newEvent() {
        return new EventBuilder();
    }

    /**
     * Holds one event's name and properties until track; the name stays null unless setEventName
     * or an alias sets it.
     */
    public static class EventBuilder {
        private String eventName;
        private JSONObject properties = new JSONObject();

        public EventBuilder putInt(String key, int value) {
            try {
                // A failing put, such as one with a null key, only prints a trace and the builder
                // is still returned; putting the same key again replaces the earlier value.
                properties.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public EventBuilder putBoolean(String key, boolean value) {
            try {
                properties.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public EventBuilder putString(String key, String value) {
            try {
                properties.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Overloads that forward to putString and putInt, so either spelling builds the same
         * properties.
         */
        public EventBuilder put(String key, String value) {
            return putString(key, value);
        }

        public EventBuilder put(String key, int value) {
            return putInt(key, value);
        }

        public EventBuilder putStringArray(String key, String... value) {
            try {
                // Wraps the varargs in a JSONArray; a null array removes the key, while calling
                // with no values stores an empty array.
                properties.put(key, value == null ? null : new JSONArray(Arrays.asList(value)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public EventBuilder putList(String key, List<String> value) {
            try {
                // Stores the List object itself as the value, without turning it into a JSONArray.
                properties.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public EventBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        /**
         * setEventId and setSource only set the event name.
         */
        public EventBuilder setEventId(String eventName) {
            return setEventName(eventName);
        }

        public EventBuilder setSource(String eventName) {
            return setEventName(eventName);
        }

        public void track() {
            // The builder is not reset afterwards, so calling this again sends the same event a
            // second time.
            SensorsDataAPI.sharedInstance().track(eventName, properties);
        }

        /**
         * send, commit and report each just call track.
         */
        public void send() {
            track();
        }

        public void commit() {
            track();
        }

        public void report() {
            track();
        }
    }


    /**
     * Course type codes 1 to 7 have labels; any other code returns an empty string.
     */
    public static String getCourseTypeName(int courseType) {
        String courseName = "";
        switch (courseType) {
            case 1:
                courseName = "公开课";
                break;
            case 2:
                courseName = "直播课";
                break;
            case 3:
                courseName = "视频课";
                break;
            case 4:
                courseName = "面授课";
                break;
            case 5:
                courseName = "图书";
                break;
            case 6:
                courseName = "辅导资料";
                break;
            case 7:
                courseName = "刷题批改";
                break;
            default:
                break;
        }

        return courseName;
    }

    /**
     * Role codes run from 0 to 5; any other code takes the default branch and returns an empty
     * string.
     */
    public static String getTeacherRoleName(int roleType) {
        String teacherRoleName = "";
        switch (roleType) {
            case 0:
                teacherRoleName = "独家名师";
                break;
            case 1:
                teacherRoleName = "签约名师";
                break;
            case 2:
                teacherRoleName = "讲师";
                break;
            case 3:
                teacherRoleName = "导学师";
                break;
            case 4:
                teacherRoleName = "其他";
                break;
            case 5:
                teacherRoleName = "规划师";
                break;
            default:
                teacherRoleName = "";
                break;
        }
        return teacherRoleName;
    }

}
