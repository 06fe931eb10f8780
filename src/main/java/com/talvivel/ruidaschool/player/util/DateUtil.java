/*
 * Compares date strings by plain string order, returning true when the first is equal or later,
 * and counts whole days between millisecond timestamps.
 */
package com.talvivel.ruidaschool.player.util;

public class DateUtil {
    public static boolean isNotBefore(String date1, String date2)
    {
        int i = date1.compareTo(date2);
        if(i > 0){
            //date1日期在date2日期后
            return true;
        }else if(i == 0){
            return true;//相等
        }else{

            return false;
        }
    }

    public static int daysBetween(long liveEndTime, long serviceData) {
        // Integer division truncates toward zero, so a 36-hour gap gives 1 and a gap of minus 36
        // hours gives -1.
        return (int)((liveEndTime - serviceData)/(1000 * 60 * 60 * 24));
    }
}
