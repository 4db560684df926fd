/*
 * Reads SDK metadata to switch on three tracking plugins and load their ids and keys into static
 * fields. A plugin is enabled only when its status key equals exactly "start". Otherwise its
 * fields keep the defaults declared above.
 */
package com.fensatia.plugins;

import com.caltero.sdk.BZSDK;

public class Constants {

    public static boolean BAIDU_OCPC_STATUS = false;
    public static long BAIDU_USER_ACTION_SET_ID;
    public static String BAIDU_APP_SECRET_KEY = "";

    public static boolean QUICK_AD_STATUS = false;
    public static String QUICK_AD_APPID = "";

    public static boolean DOU_YIN_STATUS = false;
    public static String DOU_YIN_APPID = "";

    public static void init(){
        if("start".equals(BZSDK.getInstance().getMetDataByKey("BAIDU_OCPC_STATUS"))) {
            BAIDU_OCPC_STATUS=true;
            // Every letter "a" is stripped before parsing. The text left over must be a whole
            // number in int range, or NumberFormatException escapes init.
            BAIDU_USER_ACTION_SET_ID=Integer.parseInt(BZSDK.getInstance().getMetDataByKey("BAIDU_USER_ACTION_SET_ID").replace("a",""));
            BAIDU_APP_SECRET_KEY=BZSDK.getInstance().getMetDataByKey("BAIDU_APP_SECRET_KEY");
        }

        if("start".equals(BZSDK.getInstance().getMetDataByKey("DOU_YIN_STATUS"))) {
            DOU_YIN_STATUS=true;
            DOU_YIN_APPID=BZSDK.getInstance().getMetDataByKey("DOU_YIN_APPID").replace("a","");
        }

        if("start".equals(BZSDK.getInstance().getMetDataByKey("QUICK_AD_STATUS"))) {
            QUICK_AD_STATUS=true;
            QUICK_AD_APPID= BZSDK.getInstance().getMetDataByKey("QUICK_AD_APPID").replace("a","");
        }
    }

}
