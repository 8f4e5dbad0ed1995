// Stand-in for the PersianDate library (saman.zamani.persiandate), which no registry serves: only the members this app calls.
package saman.zamani.persiandate;

import java.util.Calendar;
import java.util.Date;

/**
 * A Solar Hijri date converted from a Gregorian one in the device's time zone. Leap years follow
 * the astronomical calendar by way of Borkowski's break-year table (valid for years 1 to 3177).
 */
public class PersianDate {

    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    private int shYear;
    private int shMonth;
    private int shDay;

    /** Today. */
    public PersianDate() {
        this(new Date());
    }

    /** The day that holds the given moment (used by the date picker stand-in). */
    public PersianDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int gy = c.get(Calendar.YEAR);
        long day = epochDay(gy, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        int jy = gy - 621;
        int[] cal = yearInfo(jy);
        long k = day - epochDay(gy, 3, cal[1]);
        if (k >= 0) {
            if (k <= 185) {
                shYear = jy;
                shMonth = 1 + (int) (k / 31);
                shDay = (int) (k % 31) + 1;
                return;
            }
            k -= 186;
        } else {
            jy--;
            k += 179;
            // cal[0] == 1: the year before jy was a leap year, so its last month has 30 days.
            if (cal[0] == 1) k++;
        }
        shYear = jy;
        shMonth = 7 + (int) (k / 30);
        shDay = (int) (k % 30) + 1;
    }

    public int getShYear() {
        return shYear;
    }

    public int getShMonth() {
        return shMonth;
    }

    public int getShDay() {
        return shDay;
    }

    /** Days in the given month (1-12) of the given Solar Hijri year (used by the date picker stand-in). */
    public static int getMonthLength(int shYear, int shMonth) {
        if (shMonth <= 6) return 31;
        if (shMonth <= 11) return 30;
        return yearInfo(shYear)[0] == 0 ? 30 : 29;
    }

    /**
     * For Solar Hijri year jy: {years since the last leap year (0 = jy is leap), day in March of
     * the Gregorian year jy + 621 on which jy begins}.
     */
    private static int[] yearInfo(int jy) {
        int gy = jy + 621;
        int leapJ = -14;
        int jp = BREAKS[0];
        int jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            int jm = BREAKS[i];
            jump = jm - jp;
            if (jy < jm) break;
            leapJ += jump / 33 * 8 + (jump % 33) / 4;
            jp = jm;
        }
        int n = jy - jp;
        leapJ += n / 33 * 8 + (n % 33 + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4) leapJ++;
        int leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150;
        int march = 20 + leapJ - leapG;
        if (jump - n < 6) n = n - jump + (jump + 4) / 33 * 33;
        int leap = ((n + 1) % 33 - 1) % 4;
        if (leap == -1) leap = 4;
        return new int[]{leap, march};
    }

    /** Days since 1970-01-01 of a proleptic Gregorian date. */
    private static long epochDay(int y, int m, int d) {
        if (m <= 2) y--;
        long era = (y >= 0 ? y : y - 399) / 400;
        long yoe = y - era * 400;
        long doy = (153 * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        return era * 146097 + doe - 719468;
    }
}
