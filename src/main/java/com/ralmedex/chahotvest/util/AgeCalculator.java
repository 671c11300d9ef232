package com.ralmedex.chahotvest.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AgeCalculator {

    private static String ageText;
    private static int age;
    private static int birthYear;
    private static int birthMonth;
    private static int birthDay;
    private static String birthday;

    /**
     * Expects "yyyy-MM-dd". One is subtracted until this year's birthday is reached: birth June
     * 15, today June 14 gives month 0 and date -1, so the year difference minus one. A zero or
     * negative year difference, including a future birth year or text that does not parse,
     * returns "0".
     */
    public static String calculateAge(String str) {

        birthday = str;
        extractBirthdate(birthday,"yyyy-MM-dd");

        /** 取得当前时间 **/
        Calendar calendar = Calendar.getInstance();

        /** 取得当前 年,月,日 **/
        int currYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to line up with the parsed month.
        int currMon = calendar.get(Calendar.MONTH) + 1;
        int currDate = calendar.get(Calendar.DATE);

        /** 用当前年与生日年相减,取得粗略年龄 **/
        int year = currYear - birthYear;
        /** 用当前月与生日月相减,取得月数 **/
        int month = currMon - birthMonth;
        /** 用当前日期与生日日期相减,取得天数 **/
        int date = currDate - birthDay;
        age = year;
        if (year <= 0){
            age = 0;
            ageText = String.valueOf(age);
            return ageText;
        }else {
            if (month < 0)
                age = year - 1;
            else if (month == 0 && date < 0)
                age = year - 1;
            else
                age = year;
        }
        ageText = String.valueOf(age);
        return ageText;
    }

    /**
     * Returns null when the text does not parse. SimpleDateFormat is lenient by default, so an
     * out-of-range month rolls over into the next year.
     */
    private static Date parseDate(String strTime, String strPattern) {
        Date newDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(strPattern);
            newDate = sdf.parse(strTime);
        } catch (Exception e) {

        }
        return newDate;
    }

    //Extract birth date from birth day
    private static void extractBirthdate(String strBirthDay, String strPattern) {
        // On a parse failure the birth fields take today's date.
        try {
            Calendar birthCal = Calendar.getInstance();

            Date birthDate = parseDate(strBirthDay, strPattern);
            if (birthDate != null) {
                birthCal.setTime(birthDate);
            }
            birthYear = birthCal.get(Calendar.YEAR);
            birthMonth = birthCal.get(Calendar.MONTH) + 1;
            birthDay = birthCal.get(Calendar.DATE);
        } catch (Exception e) {

        }}

}
