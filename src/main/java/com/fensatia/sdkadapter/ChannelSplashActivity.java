package com.fensatia.sdkadapter;

import android.app.Activity;

/**
 * Channel-side base of the splash screen (BZSplashActivity). It adds nothing to Activity.
 */
public class ChannelSplashActivity extends Activity {
}
