/*
 * Tests SDK init: with no channel plug-in the defaults are used and init reports code 1. A
 * 32-digit upper-case hex device number is made even without the phone-state permission, and the
 * config is fetched. An empty app key or app id throws, and a configured BZ_APPID wins over the
 * argument.
 */
package com.caltero.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.caltero.sdk.abcd.DefaultPayChannel;
import com.caltero.sdk.abcd.DefaultUserProvider;
import com.caltero.sdk.abcd.SdkConfigManager;
import com.caltero.sdk.plugin.BZPay;
import com.caltero.sdk.plugin.BZUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SdkInitTest extends SdkJobCase {

    @Test
    public void initWithDefaultUserProviderReportsCodeOne() throws Exception {
        startGame(null);
        assertEquals(1, player.inits.size());
        assertEquals(1, player.inits.get(0).getCode());
        assertTrue(BZUser.getInstance().userPlugin instanceof DefaultUserProvider);
        assertTrue(BZPay.getInstance().payPlugin instanceof DefaultPayChannel);
        // The device number must be exactly 32 upper-case hex digits.
        assertTrue(BZSDK.getInstance().getDeviceNo().matches("[0-9A-F]{32}"));
        waitUntil(() -> SdkConfigManager.configMap != null);
        assertEquals("0", SdkConfigManager.configMap.get("payRules"));
        // The stub config gives payRules "0", amount 100 and day 7.
        assertEquals(100, SdkConfigManager.configMap.get("amount"));
        assertEquals(7, SdkConfigManager.configMap.get("day"));
    }

    @Test
    public void deviceIdIsMadeWithoutThePhoneStatePermission() throws Exception {
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // The device number is still produced when reading phone state is not permitted.
        shadowOf(tm).setReadPhoneStatePermission(false);
        startGame(null);
        assertTrue(BZSDK.getInstance().getDeviceNo().matches("[0-9A-F]{32}"));
    }

    @Test
    public void initRefusesEmptyAppKeyAndAppIdMissingEverywhere() {
        BZSDK.getInstance().getMetaData().remove("BZ_USER_PLUGIN");
        BZSDK.getInstance().getMetaData().remove("BZ_PAY_PLUGIN");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String key = BZSDK.getInstance().getAppKey();
        try {
            // An empty app key is refused with a RuntimeException before anything else.
            BZSDK.getInstance().init(activity, "10001", "");
            fail();
        } catch (RuntimeException e) {
            assertEquals("appkey不能为空", e.getMessage());
        }
        // With BZ_APPID removed from the configs there is no fallback, so an empty app id throws.
        BZSDK.getInstance().developInfo.configs.remove("BZ_APPID");
        try {
            BZSDK.getInstance().init(activity, "", key);
            fail();
        } catch (RuntimeException e) {
            assertEquals("appid不能为空", e.getMessage());
        }
        // Once BZ_APPID is configured again, init with "12" still ends with BZ_APPID "10001", the
        // configured value.
        BZSDK.getInstance().developInfo.put("BZ_APPID", "10001");
        BZSDK.getInstance().init(activity, "12", key);
        assertEquals("10001", BZSDK.getInstance().BZ_APPID);
    }
}
