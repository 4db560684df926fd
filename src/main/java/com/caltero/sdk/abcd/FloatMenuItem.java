/*
 * Plain data holder for one floating-menu entry: its label, its target URL and an unread flag.
 */
package com.caltero.sdk.abcd;

public class FloatMenuItem
{
    public String title;
    public String url;
    public boolean unread;

    public String getTitle() {
        return title;
    }

    public boolean isUnread() {
        return unread;
    }
}
