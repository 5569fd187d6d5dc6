/*
 * Converts between server and database date strings, epoch milliseconds, java.util.Date and
 * display text. Server strings with a T separator and an optional +hh:mm offset go through the
 * private rwcDateToJavaDate, which rewrites them so that one pattern ending in Z can parse them.
 * Plain database strings use the yyyy-MM-dd HH:mm:ss pattern directly. Each formatter is created
 * per call with no zone set, so zone-less parsing and every output use the device's default time
 * zone. Text that does not match a pattern raises ParseException.
 */
package com.zenbetix.AndroidClient;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RwcDateFormat
{
    private static final String SQL_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String REGEX_LETTER_T = "T";
    private static final String SINGLE_SPACE = " ";
    private static final String REGEX_PLUS_TO_END = "\\+.*";
    private static final String REGEX_COLON_TO_END = ":00$";
    /**
     * Month, day and year with a 12-hour clock and an AM/PM marker, for example "03/15/1990
     * 12:00:00 AM".
     */
    private static final String DATE_OF_BIRTH_FORMAT = "MM/dd/yyyy hh:mm:ss a";


    public static long rwcDateTimeToLong(String rwcDateTime) throws ParseException
    {
        Date javaDate = rwcDateToJavaDate(rwcDateTime);
        long dateLong = javaDate.getTime();
        return dateLong;
    }

    public static long sqlDateToLong(String rwcDate) throws ParseException {
        // Month-day-year with hyphens, for example "9-24-2011", parsed as midnight in the default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("M-d-y");
        Date d = sdf.parse(rwcDate);
    
        long rwcDateLong = d.getTime();
        return rwcDateLong;
    }

    public static Date sqlDateTimeToJavaDate(String sqlDateTime) throws ParseException
    {   
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat(SQL_DATE_TIME_FORMAT);
        Date javaDate = dateTimeFormat.parse(sqlDateTime);

        return javaDate;
    }
    
    
    public static String newsDateTimeToWrittenDayDif(long dateLong,Context ctx) throws ParseException {
    	String numTimeDif="";
    	
    	// Absolute value, so a future time is described the same as one equally far in the past.
    	long timeDif = Math.abs(System.currentTimeMillis()-dateLong);
    	// Example: 90 minutes is 5,400,000 ms, which fails the one-hour test but passes the
    	// one-day test and gives 5,400,000 / 3,600,000 = 1, so the result is "1 " plus the hours
    	// string; the long division already truncates before Math.floor.
    	if(timeDif<(60*60*1000)){
    		//time dif in minutes
    		int minsDif = (int) Math.floor(timeDif/(60*1000));
    		numTimeDif = minsDif+" "+ctx.getResources().getString(R.string.minutes);
    		
    	}else if (timeDif<(60*60*24*1000)){
    		//time dif in hours
    		int hoursDif = (int) Math.floor(timeDif/(60*60*1000));
    		numTimeDif = hoursDif+" "+ctx.getResources().getString(R.string.hours);	    		
    	}else{
    		//time dif in days
    		int daysDif = (int) Math.floor(timeDif/(24*60*60*1000));
    		numTimeDif = daysDif+" "+ctx.getResources().getString(R.string.days);	    	    		
    	}
    	
    	return numTimeDif;
    }

    public static long sqlDateTimeToLong(String rwcDate) throws ParseException
    {
        SimpleDateFormat sdf = new SimpleDateFormat(SQL_DATE_TIME_FORMAT);
        Date d = sdf.parse(rwcDate);
        
        long rwcDateLong = d.getTime();
        return rwcDateLong;
    }

    public static String javaDateToWrittenDayMonth(Date javaDate)
    {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("d MMMM");
        String writtenDayMonth = dateTimeFormat.format(javaDate);
        return writtenDayMonth;
    }
    
    public static String javaDateToWrittenDayMonthYear(Date javaDate)
    {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("d MMMM yyyy");
        String writtenDayMonthYear = dateTimeFormat.format(javaDate);
        return writtenDayMonthYear;
    }
    
    public static String sqlDateTimeToWrittenDayMonth(String rwcDate) throws ParseException
    {
        Long date = sqlDateTimeToLong(rwcDate);
    
        Date javaDate = new Date(date);
        return javaDateToWrittenDayMonth(javaDate);
    }
    
    public static String sqlDateTimeToWrittenDayMonthYear(String rwcDate) throws ParseException
    {
    	Date javaDate= sqlDateTimeToJavaDate(rwcDate);
    	String writtenDayMonthYear=javaDateToWrittenDayMonthYear(javaDate);
    	return writtenDayMonthYear;
    }    
    
    public static String newsDateTimeToWrittenDayMonthYear(String rwcDate) throws ParseException
    {
    	Date javaDate= sqlDateTimeToJavaDate(rwcDate);
    	SimpleDateFormat newsDateFormat=new SimpleDateFormat("EEEE dd MMMM yyyy");
    	String output=newsDateFormat.format(javaDate);
    	return output;
    }
    
    public static String rwcDateToSqlUtc(String rwcDate) throws ParseException
    {        
        Date date = rwcDateToJavaDate(rwcDate);
        
        // No zone is set on this formatter, so the instant is written in the device's default time
        // zone.
        SimpleDateFormat sqlUtcDateFormat = new SimpleDateFormat(SQL_DATE_TIME_FORMAT);
        return sqlUtcDateFormat.format(date);
    }
    
    public static String rwcDateToSqlUtcHour(String rwcDate) throws ParseException
    {        
        Date date = rwcDateToJavaDate(rwcDate);
        // Uses hh, a 12-hour field, with no AM/PM marker, so 08:30 and 20:30 format alike.
        SimpleDateFormat sqlUtcHourFormat = new SimpleDateFormat("dd MMMM hh:mm");
        return sqlUtcHourFormat.format(date);
    }
    
    public static String sqlDateTimeToWrittenDayMonthHour(String rwcDate) throws ParseException
    {
    	Long date = sqlDateTimeToLong(rwcDate);
        Date javaDate = new Date(date);
        return javaDateToWrittenDayMonthHour(javaDate);
    }

    public static String javaDateToWrittenDayMonthHour(Date date)
    {
    	SimpleDateFormat hourFormat =  new SimpleDateFormat("dd MMMM hh:mm");
    	return hourFormat.format(date);
    }

    public static long sqlTimestampToLong(long sqlTimestamp)
    {
        // MySQL timestamps are Unix timestamps, to get a date Java is happy
        // with, we'd need the time in milliseconds since 1 Jan 1970 (in UTC).
        // A Unix timestamp is seconds since the same date in UTC, so multiply
        // by 1,000 to change seconds into milliseconds to get the result
        // required by Java.
                
        return sqlTimestamp * 1000;
    }
    
    public static String longToSqlUtc(long milliseconds) throws ParseException
    {
        Date date = new Date(milliseconds);

        SimpleDateFormat sqlUtcDateFormat = new SimpleDateFormat(SQL_DATE_TIME_FORMAT);
        return sqlUtcDateFormat.format(date);
    }
    
    public static String longToTime(long milliseconds)
    {
    	Date date = new Date(milliseconds);
    	StringBuffer buf = new StringBuffer();
    	// The deprecated Date getters read the default time zone; hours are not padded but minutes
    	// are, so 9:05 gives "9:05" and 21:30 gives "21:30".
    	buf.append(date.getHours());
    	buf.append(":");
    	if (date.getMinutes() < 10)
    	{
    	    buf.append("0");
    	}
    	buf.append(date.getMinutes());
    	return buf.toString();
    }

    private static Date rwcDateToJavaDate(String rwcDate) throws ParseException
    {
        // Example: "2011-09-24T20:30:00+12:00" becomes "2011-09-24 20:30:00+12:00".
        rwcDate = rwcDate.replaceFirst(REGEX_LETTER_T, SINGLE_SPACE);
        if (rwcDate.contains("+"))
        {
            // The trailing ":00" of the offset collapses to "00", giving "+1200", the form the Z
            // pattern letter accepts; an offset not ending in ":00" is left unchanged.
            rwcDate = rwcDate.replaceFirst(REGEX_COLON_TO_END, "00");
        }
        else
        {
            // Without a plus sign, the time is read as UTC by appending a zero offset.
            rwcDate += "+0000";
        }
        SimpleDateFormat rwcDateFormat = new SimpleDateFormat(SQL_DATE_TIME_FORMAT + "Z");
        
        return rwcDateFormat.parse(rwcDate);
    }
    
    public static String dropSeconds(String hhmmss)
    {
        // Removes the last colon and the digits after it, so "20:30:00" becomes "20:30", while
        // "20:30" would become "20".
        return hhmmss.replaceFirst(":[0-9]+$", "");
    }

    public static String dobToSqlUtc(String dob) throws ParseException
    {
        SimpleDateFormat dobDateFormat = new SimpleDateFormat(DATE_OF_BIRTH_FORMAT);
        Date dobDate = dobDateFormat.parse(dob);
        
        SimpleDateFormat sqlUtcDateFormat = new SimpleDateFormat(SQL_DATE_TIME_FORMAT);
        return sqlUtcDateFormat.format(dobDate);
    }

    public static String stripTimeZone(String rwcDate)
    {
        // Drops everything from the first plus sign, then turns every literal T into a space, so
        // "2011-09-24T20:30:00+12:00" becomes "2011-09-24 20:30:00".
        return rwcDate.replaceFirst(REGEX_PLUS_TO_END, "").replace(REGEX_LETTER_T, SINGLE_SPACE);
    }

    public static String georgeDateToRwcDate(String gDate, String tzOffset) throws ParseException
    {
        // Turns a four-digit offset into hh:mm form, for example "+1200" into "+12:00", which
        // rwcDateToJavaDate then collapses back before parsing.
        String offset24h = tzOffset.replaceFirst("00$", ":00");
        return RwcDateFormat.rwcDateToSqlUtc(gDate + offset24h);
    }
}
