/*
 * Passes the seconds text to RomUtils.reportLineTime, with 0 as the second argument.
 */
package com.caltero.sdk.abcd;

public class LineTimeReporter {
    public void report(String seconds){
        RomUtils.reportLineTime(seconds, 0);
    }

    public void onCountStart(){}
}
