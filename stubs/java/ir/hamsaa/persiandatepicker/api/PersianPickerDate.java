// Stand-in for the Persian Date Picker Dialog library (ir.hamsaa.persiandatepicker), which no registry serves: only the members this app calls.
package ir.hamsaa.persiandatepicker.api;

/**
 * A Solar Hijri date picked in PersianDatePickerDialog; month and day start at 1.
 */
public class PersianPickerDate {

    private final int year;
    private final int month;
    private final int day;

    public PersianPickerDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getPersianYear() {
        return year;
    }

    public int getPersianMonth() {
        return month;
    }

    public int getPersianDay() {
        return day;
    }
}
