/*
 * Holds one pressure reading or alarm as strings that default to ""; the trend chart parses
 * pressure as a number.
 */
package com.jaldebex.gashelper.entity

class PressureMonitorDetailEntity : BaseEntity(){

    var collectTime = ""
    var pressure = ""
    var temperature = ""
    var butteryPower = ""
    var statue = ""
    var alarmType = ""
    var alarmTime = ""

}
