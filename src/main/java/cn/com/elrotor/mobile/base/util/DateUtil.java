/*
 * Turns second-based Unix timestamps into text: a full "yyyy-MM-dd HH:mm:ss" string, or a relative
 * label such as 刚刚, N分钟前 or N小时前, falling back past one day to a month-and-day string or "". The
 * getTimeAgo variants round-trip the timestamp through mFormat, formatting then parsing it, before
 * format compares the result with the current time. Both SimpleDateFormat fields are static,
 * shared by every caller, and use the default time zone and locale.
 */
package cn.com.elrotor.mobile.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    private static final String pattern = "yyyy-MM-dd HH:mm:ss";
    private static final String pattern2 = "MM月dd日";
    private static SimpleDateFormat mFormat = new SimpleDateFormat(pattern);
    private static SimpleDateFormat mFormat2 = new SimpleDateFormat(pattern2);

    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_YEAR_AGO = "年前";
    /**
     * Millisecond units used by the thresholds in format.
     */
    private static final long ONE_MINUTE =60 * 1000;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    private static final long ONE_WEEK = 7 * ONE_DAY;

    /**
     * 根据发布时间戳单位转换
     * @param time
     * @return
     */
    public static String getStrTime(long time) {
        String retData = null;
        try {
            // The input is in seconds; multiplying by 1000 gives the milliseconds Date expects, so
            // 1 becomes 1000 ms.
            time *= 1000;
            retData = mFormat.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retData;
    }

    /**
     * 获取当前时间戳
     * @return
     */
    public static String getTime()
    {
        // Unlike the input of getStrTime, this is in milliseconds, returned as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getTimeAgo(long time){
        // Zero or negative timestamps give "".
        if(time>0){

            try {
                String strTime = getStrTime(time);
                // Parsing the formatted string back gives the same instant cut to whole seconds.
                Date date = mFormat.parse(strTime);
                return format(date,false);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getTimeAgoLimit24Hours(long time){
        if(time>0){
            try {
                String strTime = getStrTime(time);
                Date date = mFormat.parse(strTime);
                return format(date, true);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     *
     * @param date
     * @param limit24Hours 显示24小时内的时间
     * @return
     */
    public static String format(Date date, boolean limit24Hours){
        // Compared with the device clock; a date in the future gives a negative diff and lands in
        // the 刚刚 branch.
        Date curDate = new Date();
        long diff = curDate.getTime() - date.getTime();
        if(diff < ONE_MINUTE){
            long sec = toSeconds(diff);
            return "刚刚";
        }
        if(diff < ONE_HOUR){
            long min = toMinutes(diff);
            if(min <= 0) min = 1;
            // Units truncate: a diff of 150000 ms is 150 s, that is 2 minutes, giving "2分钟前".
            return min+ONE_MINUTE_AGO;
        }
        if(diff<ONE_DAY){
            long hour = toHours(diff);
            if(hour <= 0) hour = 1;
            // A diff of 7200000 ms gives "2小时前"; 119 minutes truncates to "1小时前".
            return hour+ ONE_HOUR_AGO;
        }
        // From one day on, the result is "" when limit24Hours is true, otherwise month and day
        // without the year.
        if(limit24Hours){
            return "";
        }else {
            return mFormat2.format(date);
        }
    }

    /**
     *  date2是否在date1之后
     * @param date1
     * @param date2
     * @return
     */
    public static boolean isDate2Bigger(String date1, String date2){
        // Only the date part is parsed, in the default time zone; any unparsable input returns
        // false, and equal dates also return false because the comparison is strict.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = sdf.parse(date1);
            d2 = sdf.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        long c1 = d1.getTime();
        long c2 = d2.getTime();
        return c1<c2 && d1.getTime()<d2.getTime();
    }

    /**
     * Each conversion is integer division and truncates toward zero.
     */
    private static long toSeconds(long date){
        return date/1000L;
    }

    private static long toMinutes(long date){
        return toSeconds(date)/60L;

    }
    private static long toHours(long date){
        return toMinutes(date)/60L;
    }

    private static long toDays(long date){
        return toHours(date)/24L;
    }

    private static long toMonths(long date){
        return toDays(date)/30L;
    }

    private static long toYears(long date){
        return toMonths(date)/365L;
    }

}
