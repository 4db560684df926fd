/*
 * Returns a new StringBuilder already holding initStr; a null argument appends the text "null".
 */
package com.alnefen.bridge;

public class StringBuilderHelper {
    public static StringBuilder newStringBuilder(String initStr){
        return new StringBuilder().append(initStr);
    }
}
