/*
 * Turns a textual offset into milliseconds relative to a given duration. parse sends text
 * containing a percent sign to parsePercent and everything else to parseClock. Both helpers return
 * null instead of throwing on bad input, so callers must check the result.
 */
package com.bribetra.sdk.i.offset;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TimeOffset {

    public long millis;

    private TimeOffset(long millis) {
        this.millis = millis;
    }

    /**
     * Permet de parser un offset temporel textuel.
     * Le formattage attendu est : "HH:mm:ss" ou "HH:mm:ss.SSS" (ex : "00:05:12")
     * ou sous forme d'un pourcentage : "45%".
     *
     * @return Un TimeOffset parsé, ou null en cas d'erreur.
     */
    public static TimeOffset parse(String textOffset, long durationInMillis) {
        TimeOffset result = null;

        // A "%" anywhere selects percent parsing, so "12:00%" fails there and yields null; a null
        // textOffset throws NullPointerException here.
        if (textOffset.contains("%")) {
            result = TimeOffset.parsePercent(textOffset, durationInMillis);
        } else {
            result = TimeOffset.parseClock(textOffset, durationInMillis);
        }

        return result;
    }


    public static TimeOffset parseClock(String textClockOffset, long durationInMillis) {
        TimeOffset result = null;

        // matches() requires the whole string with exactly two digits per field, and fields are
        // not range-checked; e.g. "01:02:03.004" gives 3600000 + 120000 + 3000 + 4 = 3723004 ms.
        Pattern p = Pattern.compile("([0-9]{2}):([0-9]{2}):([0-9]{2})(\\.([0-9]{3}))?");
        Matcher m = p.matcher(textClockOffset);
        if (!m.matches()) {
            return result;
        }

        try {
            long hours = Integer.parseInt(m.group(1));
            long minutes = Integer.parseInt(m.group(2));
            long seconds = Integer.parseInt(m.group(3));
            long ms = 0;
            if (m.groupCount() > 3 && m.group(5) != null) {
                ms = Integer.parseInt(m.group(5));
            }

            long msTotal = hours * 3600000L;
            msTotal += minutes * 60000L;
            msTotal += seconds * 1000L;
            msTotal += ms;
            // Clamps to the duration, e.g. "02:00:00" with a 60000 ms duration yields 60000.
            msTotal = (msTotal <= durationInMillis ? msTotal : durationInMillis);

            result = new TimeOffset(msTotal);
        } catch (NumberFormatException ignored) {
        }

        return result;
    }

    private static TimeOffset parsePercent(String textPercentOffset, long durationInMillis) {
        TimeOffset result = null;
        try {
            // Drops only the last character; "45%" gives 45, and out-of-range values throw and end
            // as null.
            int percent = Integer.parseInt(textPercentOffset.substring(0, textPercentOffset.length() - 1));
            if (percent < 0 || percent > 100) {
                throw new IllegalArgumentException();
            }
            // Truncating cast: 45% of 200000 ms gives 90000.
            long millis = (long) (percent / 100.0 * durationInMillis);
            result = new TimeOffset(millis);
        } catch (Throwable e) {
           /* do nothing */
        }
        return result;
    }

}
