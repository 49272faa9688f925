/*
 * Builds Chinese display labels for message times and ages. The string overload of
 * getMsgFormatTime parses a yyyyMMddhh value and passes the raw text and the parsed millis to the
 * three-argument overload. That overload picks a label by the whole days between the message's
 * local date and today: the same day gives a period word plus the hour taken from the text, one
 * day gives the yesterday word plus getTime, and anything further gives the full date.
 * getAgeFromBirthday works on its own with Calendar.
 */
package com.telreno.snail.util;

import android.support.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Formats a message time relative to now: today, yesterday, or the full date, by the days between
 * the two dates.
 */
public class TimeUtils {
    public static String getMsgFormatTime(String format, Date date, long time) {
        String result;
        // Comparing local dates means a message from late yesterday counts as one day away even if
        // less than 24 hours passed; Math.abs treats future dates like past ones.
        DateTime nowTime = new DateTime();
        DateTime msgTime = new DateTime(time);
        int dayDiff = Math.abs(Days.daysBetween(msgTime.toLocalDate(), nowTime.toLocalDate()).getDays());
        if (dayDiff < 1) {
            // the last two characters of the formatted string are the hour
            String hour = format.substring(format.length() - 2);
            // The hour comes from the text, not from time, so format must end in a two-digit hour;
            // a tail of "14" hits the >= 13 branch and yields the afternoon word plus " 14点".
            int hourOfDay = Integer.valueOf(hour);
            String period;
            // Checked from the top down, the branches cover hours 18-23, 13-17, 11-12, 5-10 and
            // 0-4.
            if (hourOfDay >= 18) {
                period = "晚上";
            } else if (hourOfDay >= 13) {
                period = "下午";
            } else if (hourOfDay >= 11) {
                period = "中午";
            } else if (hourOfDay >= 5) {
                period = "早上";
            } else {
                period = "凌晨";
            }
            result = period + " " + hour + "点";
        } else if (dayDiff == 1) {
            result = "昨天 " + getTime(msgTime);
        } else {
            result = msgTime.toString("yyyy-MM-dd " + getTime(msgTime));
        }
        return result;
    }

    public static String getMsgFormatTime(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddhh");
        String result="";
            Date parsed;
            try {
                parsed = simpleDateFormat.parse(date);
                SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
                SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
                SimpleDateFormat hourFormat = new SimpleDateFormat("hh");
                String month = monthFormat.format(parsed);
                dayFormat.format(parsed);
                String hour = hourFormat.format(parsed);

                LogUtils.w("getMsgFormatTime :" + date + ". str2 = " + month + ", str3:" + hour);
                result = getMsgFormatTime(date, parsed, parsed.getTime());
            } catch (ParseException e) {

            }

            // An unparsable string reaches here with result still empty.
            return result;
    }

    /**
     * Picks the period from the 24-hour value but prints the time as 12-hour hh:mm, so 20:30 gives
     * the evening word plus " 08:30".
     */
    @NonNull
    private static String getTime(DateTime msgTime) {
        String period;
        int hourOfDay = msgTime.getHourOfDay();
        if (hourOfDay >= 18) {
            period = "晚上";
        } else if (hourOfDay >= 13) {
            period = "下午";
        } else if (hourOfDay >= 11) {
            period = "中午";
        } else if (hourOfDay >= 5) {
            period = "早上";
        } else {
            period = "凌晨";
        }
        return period + " " + msgTime.toString("hh:mm");
    }

    public static String getAgeFromBirthday(String birthday) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String result="";
        try {
            Date birthDate = simpleDateFormat.parse(birthday);
            if (birthDate != null) {
                Calendar today = Calendar.getInstance();
                Calendar birth = Calendar.getInstance();
                today.setTime(new Date());
                birth.setTime(birthDate);
                if (birth.after(today)) {
                    LogUtils.w("年龄不能超过当前日期. birthday = " + birthday);
                } else {
                    int years = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                    int todayOfYear = today.get(Calendar.DAY_OF_YEAR);
                    // Moving the birthday into this year makes the two day-of-year values
                    // comparable; with birth day 100 and today day 50, years drops by one and (50
                    // + 365 - 100) % 365 = 315 > 180 adds 半.
                    birth.set(Calendar.YEAR, today.get(Calendar.YEAR));
                    int birthOfYear = birth.get(Calendar.DAY_OF_YEAR);
                    // Before this year's birthday the last full year is not reached yet.
                    if (todayOfYear < birthOfYear) {
                        years--;
                    }
                    // "半" once more than half a year has passed since the last birthday.
                    result = years + "岁" + (((todayOfYear + 365 - birthOfYear) % 365) > 180 ? "半":"");
                }
            }
        } catch (ParseException e) {
            LogUtils.w("日期格式应该为 yyyy-MM-dd. birthday = " + birthday);
        }
        return result;
    }


}
