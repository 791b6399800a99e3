/*
 * Plain calendar date and time held in six int fields, with a one-based month. It is built from
 * explicit values, a Date or the current time, printed in two fixed-width formats, and packed by
 * NetData as six little-endian ints.
 */
package org.alrebex.flig.net;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class UNDateTime
    {
        int Year;
        int Month;
        int Day;
        int Hour;
        int Minute;
        int Second;
        public UNDateTime()
        {
            Year = 0;
            Month = 0;
            Day = 0;
            Hour = 0;
            Minute = 0;
            Second = 0;
        }
        
        /**
         * With now false, this matches the no-argument constructor.
         */
        public UNDateTime(boolean now)
        {
        	Year = 0;
            Month = 0;
            Day = 0;
            Hour = 0;
            Minute = 0;
            Second = 0;
            if(now)
            	Now();
        }
        
        public UNDateTime(int year, int month, int day, int hour, int minute, int second)
        {
            Year = year;
            Month = month;
            Day = day;
            Hour = hour;
            Minute = minute;
            Second = second;
        }
        
        /**
         * Date's getters return years since 1900 and a zero-based month, hence the corrections;
         * the fields are read in the default time zone.
         */
        public UNDateTime(Date date)
        {
        	Year = date.getYear() + 1900;
        	Month = date.getMonth() + 1;
        	Day = date.getDate();
        	Hour = date.getHours();
        	Minute = date.getMinutes();
        	Second = date.getSeconds();
        }
        
        public void Now()
        {
        	// The Calendar only supplies the current instant; the fields are then read through
        	// Date's getters with the same corrections as the Date constructor.
        	Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("MSK"));
            Date date = calendar.getTime();
            Year = date.getYear() + 1900;
            Month = date.getMonth() + 1;
            Day = date.getDate();
            Hour = date.getHours();
            Minute = date.getMinutes();
            Second = date.getSeconds();
        }
        
        public String toStringFormat()
        {
            // Zero-padded to four digits for the year and two for each other field, with a
            // dot-separated date and a colon-separated time; toString gives the same digits with
            // no separators.
            return String.format("%04d.%02d.%02d %02d:%02d:%02d", Year, Month, Day, Hour, Minute, Second);
        }

        @Override
        public String toString()
        {
        	return String.format("%04d%02d%02d%02d%02d%02d", Year, Month, Day, Hour, Minute, Second);
        }
    }
