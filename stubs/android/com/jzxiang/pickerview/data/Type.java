// Stand-in for TimePickerDialog (com.jzxiang.pickerview), written for this app.
package com.jzxiang.pickerview.data;

/** Which date fields the dialog offers. */
public enum Type {
    /** year, month, day, hour, minute */
    ALL,
    YEAR_MONTH_DAY,
    YEAR_MONTH,
    YEAR
}
