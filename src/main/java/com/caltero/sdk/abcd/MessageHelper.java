package com.caltero.sdk.abcd;

public class MessageHelper {
    public void showToast(String msg){
        RomUtils.reportLineTime(msg, 0);
    }

    public void onClose(){}
}
