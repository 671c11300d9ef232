/*
 * Formats dates, times and durations into display strings. formatTimestamp and formatDate apply a
 * SimpleDateFormat pattern, and formatRelativeTime shortens a date according to how far it lies
 * from today. formatDuration spells out a count of seconds in Chinese day, hour, minute and second
 * units, formatSeconds gives mm:ss, and formatEnglishDate builds a month-name date from a
 * string-array resource. Each method works only from its arguments plus the current clock or app
 * resources.
 */
package com.ralmedex.chahotvest.util;

import android.content.Context;

import com.ralmedex.chahotvest.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;

public class TimeFormatUtils {

    public static String DATE_FORMAT_PATTERN = "yyyy.MM.dd HH:mm";

    public static String DURATION_FORMAT_PATTERN = "mm:ss";

    public static String formatTimestamp(long timestamp, String pattern) {
        // A new SimpleDateFormat is made on each call, using the default locale and time zone, so
        // no formatter instance is shared between threads.
        DateFormat df = new SimpleDateFormat(pattern);
        Date d = new Date(timestamp);
        return df.format(d);
    }

    public static String formatRelativeTime(Date date) {
        if (date == null) {
            return null;
        }

        // Today's day-of-year and year are read before ca is moved to the given date; the same
        // Calendar is then reused for the date's fields.
        Calendar ca = Calendar.getInstance();
        int today = ca.get(Calendar.DAY_OF_YEAR);
        int thisYear = ca.get(Calendar.YEAR);

        ca.setTime(date);
        int day = ca.get(Calendar.DAY_OF_YEAR);
        int year = ca.get(Calendar.YEAR);
        int minute = ca.get(Calendar.MINUTE);
        // Hours are not padded but minutes are padded to two digits, so 9:05 comes out as "9:05".
        String time = ca.get(Calendar.HOUR_OF_DAY) + ":";

        if (minute < 10) {
            time = time + "0" + minute;
        } else {
            time = time + minute;
        }

        int week = ca.get(Calendar.DAY_OF_WEEK);
        if (today == day) {
            //今 天
            return time;
        }

        // The difference uses day-of-year only; for example, today as day 100 and the date as day
        // 99 give 1, and dates in another year still get their year through the thisYear checks
        // below.
        int daysAgo = today - day;
        if (daysAgo == 1) {
            if (thisYear == year) {
                //昨 天
                return "yesterday " + time;
            } else {
                return year + "." + (ca.get(Calendar.MONTH) + 1) + "." + ca.get(Calendar.DAY_OF_MONTH) + " " + time + " ";
            }
        } else if (daysAgo > 1) {
            if (thisYear == year) {
                return (ca.get(Calendar.MONTH) + 1) + "." + (ca.get(Calendar.DAY_OF_MONTH)) + " " + time + " ";
            } else {
                return year + "." + (ca.get(Calendar.MONTH) + 1) + "." + ca.get(Calendar.DAY_OF_MONTH) + " " + time + " ";
            }
        } else {
            // Here daysAgo is negative, as for a later day of the year or a past-year date with a
            // higher day-of-year, so the full year.month.day form is used; like the other dated
            // forms, it ends with a trailing space.
            return year + "." + (ca.get(Calendar.MONTH) + 1) + "." + ca.get(Calendar.DAY_OF_MONTH) + " " + time + " ";
        }
    }

    public static String formatDuration(long duration) {
        String result;
        // duration is a count of seconds, and values up to and including 60 are shown in seconds
        // alone.
        result = duration + "秒";
        // After this step duration holds whole minutes and m the leftover seconds; the next step
        // turns duration into whole hours and h into leftover minutes, so 3725 gives "1小时2分5秒".
        if (duration > 60) {
            long m = duration % 60;
            duration = duration / 60;
            result = duration + "分" + m + "秒";
            if (duration > 60) {
                long h = duration % 60;
                duration = duration / 60;
                result = duration + "小时" + h + "分" + m + "秒";
                long d = duration % 24;
                // Whole days with no remainder collapse to the day count, so 86400 gives "1天";
                // more than 24 hours with a remainder, such as 90000, gives "1天1小时0分0秒".
                if (d == 0 && h == 0 && m == 0) {
                    result = (duration / 24) + "天";
                } else {
                    if (duration > 24) {
                        result = (duration / 24) + "天" + d + "小时" + h + "分" + m + "秒";
                    }
                }
            }
        }

        return result;
    }

    public static String formatDate(Date date, String pattern) {
        DateFormat df = new SimpleDateFormat(pattern);
        return df.format(date);
    }

    public static String formatSeconds(int seconds) {
        // Seconds become a zero-padded minutes:seconds pair, so 75 gives "01:15" and 45 gives
        // "00:45"; minutes are not capped at 59.
        if (seconds < 60) {
            return new Formatter().format("%02d:%02d", 0, seconds).toString();
        } else {
            int s = seconds % 60;
            int m = seconds / 60;
            return new Formatter().format("%02d:%02d", m, s).toString();
        }
    }

    public static String formatEnglishDate(Context context,long time) {
        // A time of zero or below returns an empty string.
        if(time>0){
            Date date = new Date(time);
            String year= String.format("%tY", date);
            String month=String.format("%tm", date);
            String day=String.format("%td", date);
            String hour=String.format("%tH", date);
            String minute=String.format("%tM", date);
            String second=String.format("%tS", date);

            String[] englishMonth = context.getResources().getStringArray(R.array.month_english);

            StringBuffer buffer = new StringBuffer() ;
            // %tm yields a two-digit month from 01 to 12, which selects the matching entry of
            // month_english, so the array must hold at least twelve names.
            switch (month) {
                case "01":
                    buffer.append(englishMonth[0]);
                    break;
                case "02":
                    buffer.append(englishMonth[1]);
                    break;
                case "03":
                    buffer.append(englishMonth[2]);
                    break;
                case "04":
                    buffer.append(englishMonth[3]);
                    break;
                case "05":
                    buffer.append(englishMonth[4]);
                    break;
                case "06":
                    buffer.append(englishMonth[5]);
                    break;
                case "07":
                    buffer.append(englishMonth[6]);
                    break;
                case "08":
                    buffer.append(englishMonth[7]);
                    break;
                case "09":
                    buffer.append(englishMonth[8]);
                    break;
                case "10":
                    buffer.append(englishMonth[9]);
                    break;
                case "11":
                    buffer.append(englishMonth[10]);
                    break;
                case "12":
                    buffer.append(englishMonth[11]);
                    break;
            }
            // The result is the month name, a space, the two-digit day, a comma and the four-digit
            // year, with no space after the comma.
            return buffer.append(" ").append(day).append(",").append(year).toString();
        }
        return "";
    }
}
