/*
 * Formats a millisecond duration for display as zero-padded mm:ss, or as hh:mm:ss beyond an hour.
 */
package com.quavidex.csound.functionmusic.util;

public class TimeUtils {

    /** ---------- 时间转换工具 ---------- **/
    public static String formatTime(long ms) {

        // Zero and negative values both show as 00:00.
        if (ms <= 0){
            return "00:00";
        }else {
            // Up to and including 3600 seconds only minutes and seconds are shown, and the minutes
            // are not wrapped at 60.
            if (ms / 1000 <= 3600) {
                String min = ((ms / (60 * 1000)) + "");
                String s = ms % (60 * 1000) + "";
                if(min.length() < 2){
                    min = "0" + min;
                }
                if(s.length() == 4) {
                    s = "0" + (ms % (60 * 1000));
                } else if(s.length() == 3){
                    s = "00" + (ms % (60 * 1000));
                } else if(s.length() == 2){
                    s = "000" + (ms % (60 * 1000));
                } else if(s.length() == 1){
                    s = "0000" + (ms % (60 * 1000));
                }
                // The millisecond remainder is left-padded to five digits and its first two are
                // kept, which gives whole seconds: 65000 ms leaves 5000, padded to 05000, so the
                // result is 01:05.
                s = (s.trim()).substring(0,2);
                return min + ":" + s;
            }else {
                // Hours are not capped; minutes come from what is left after whole hours, and
                // seconds are handled as in the shorter branch.
                String h = (ms / (3600 * 1000)) + "";
                long hh = ms % (3600 * 1000);
                String min = (hh / (60 * 1000)) + "";
                String s = ms % (60 * 1000) + "";
                if(h.length() < 2){
                    h = "0" + h;
                }
                if(min.length() < 2){
                    min = "0" + min;
                }
                if(s.length() == 4) {
                    s = "0" + (ms % (60 * 1000));
                } else if(s.length() == 3){
                    s = "00" + (ms % (60 * 1000));
                } else if(s.length() == 2){
                    s = "000" + (ms % (60 * 1000));
                } else if(s.length() == 1){
                    s = "0000" + (ms % (60 * 1000));
                }
                s = (s.trim()).substring(0,2);
                return h + ":" + min + ":" + s;
            }
        }
    }
}
