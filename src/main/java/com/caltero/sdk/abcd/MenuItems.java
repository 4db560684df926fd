/*
 * Builds a static list of four floating-menu entries once, when the class loads. Each entry has
 * its unread flag cleared, a title and a link, and all four share the same link. The list is
 * public and mutable, so any change made by a caller is seen by every user.
 */
package com.caltero.sdk.abcd;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮窗配置
 */
public class MenuItems {

    public static List<FloatMenuItem> menuItems = new ArrayList<>();

    static {
        FloatMenuItem menuItem = new FloatMenuItem();
        menuItem.unread = false;
        menuItem.title = "账户";
        menuItem.url = "http://www.baidu.com";
        menuItems.add(menuItem);

        // Reassigning the variable to a new object keeps the four entries distinct.
        menuItem = new FloatMenuItem();
        menuItem.unread = false;
        menuItem.title = "红包";
        menuItem.url = "http://www.baidu.com";
        menuItems.add(menuItem);

        menuItem = new FloatMenuItem();
        menuItem.unread = false;
        menuItem.title = "礼包";
        menuItem.url = "http://www.baidu.com";
        menuItems.add(menuItem);

        menuItem = new FloatMenuItem();
        menuItem.unread = false;
        menuItem.title = "客服";
        menuItem.url = "http://www.baidu.com";
        menuItems.add(menuItem);
    }

}
