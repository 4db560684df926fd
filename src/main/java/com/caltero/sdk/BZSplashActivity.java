/*
 * Shows a full-screen splash sequence and then hands control to the game activity. onCreate calls
 * request(), which on Android 6.0+ keeps asking for permissions until the phone permission (and,
 * below Android 13, the storage permissions) are granted; onRequestPermissionsResult and
 * onActivityResult both lead back into request(). Once the grants are present, appendAnimation
 * collects the drawables named bz_splash_img_0, _1, … in order and start() fades each one in and
 * out, calling itself from the animation-end callback. When the list runs out, or no first image
 * exists, onSplashStop launches the game activity and finishes this one.
 */
package com.caltero.sdk;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fensatia.sdkadapter.ChannelSplashActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 开屏界面的activity
 */
public class BZSplashActivity extends ChannelSplashActivity {

    /**
     * Created in appendAnimation together with relativeLayout, so both are null until then and
     * start() must not run earlier.
     */
    public ImageView imageView;                    // 显示开屏图片

    /**
     * Counts the calls to request() on Android 6.0+ and is never reset, so once it passes 7 every
     * later check that still finds a denied permission goes to the settings page.
     */
    public int count = 0;

    public RelativeLayout relativeLayout;

    /**
     * Set while one image is animating so that start() returns at once if called again; the end
     * callback clears it just before starting the next index.
     */
    public boolean animating = false;

    /**
     * Drawable resource IDs in display order, index 0 first, filled by appendAnimation.
     */
    public List<Integer> splashary = new ArrayList<Integer>();

    /**
     * Request code for the settings-page round trip; onActivityResult matches it and runs the
     * permission check again.
     */
    public static final int NOT_NOTICE = 2;

    /**
     * 去请求权限
     */
    private void request() {

        // 如果是安卓6.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 请求通话权限和写SD卡权限
            count++;

            // All three must be granted to go straight to the splash images. From Android 13 on the
            // storage permissions are never granted to this app, so only the phone one counts there.
            if (this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
                    this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                //apply directly
            } else {
                //请求权限
                if (count > 7) {
                    // The test on count comes after the increment, so calls 1 through 7 show the
                    // system dialog and calls 8, 9 and later open the app details page.
                    Toast.makeText(this, "请授予通话权限以继续使用app", Toast.LENGTH_SHORT).show();
                    // 启动应用权限设置页，让用户手动授权
                    Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package: URI makes the settings screen show this app's own page.
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    // When the user comes back, onActivityResult receives NOT_NOTICE and calls
                    // request(), which checks the grants again.
                    startActivityForResult(localIntent, NOT_NOTICE);
                    return;
                } else {
                    // The answer arrives in onRequestPermissionsResult; returning here keeps
                    // appendAnimation from running before then.
                    this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return;
                }
            }
        }
        // Reached when the grants are present, or on versions below Android 6.0 where no runtime
        // check is made.
        appendAnimation();
    }

    /**
     * 启动动画，listindex为 图片列表标号
     */
    private void start(final int listindex) {
        // An index past the end, which is reached after the last image, ends the sequence and
        // launches the game.
        if (splashary.size() <= listindex) {
            onSplashStop();
            return;
        }

        if (animating) {
            return;
        }

        animating = true;

        imageView.setImageResource(splashary.get(listindex));           // 显示图片

        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag is cleared before the recursive call, because start() returns without
                // doing anything while animating is true.
                relativeLayout.setVisibility(View.INVISIBLE);
                animating = false;
                start(listindex + 1);
            }
        };

        // Timing: the fade-in runs from 0 to 500 ms and the fade-out starts at 1500 ms and lasts
        // 500 ms. Each image therefore takes about 2000 ms and is fully opaque from roughly 500 to
        // 1500 ms.
        AlphaAnimation in = new AlphaAnimation(0f, 1.0f);
        in.setInterpolator(new DecelerateInterpolator());
        in.setDuration(500);

        AlphaAnimation out = new AlphaAnimation(1.0f, 0f);
        out.setInterpolator(new AccelerateInterpolator());
        out.setStartOffset(1500);
        out.setDuration(500);

        // false lets each child animation keep its own interpolator instead of sharing the set's.
        final AnimationSet set = new AnimationSet(false);
        set.addAnimation(in);
        set.addAnimation(out);
        set.setAnimationListener(listener);

        relativeLayout.startAnimation(set);
        // The layout starts INVISIBLE; the fade-in begins at alpha 0, so making it visible here
        // shows no flash.
        relativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 添加动画
     */
    public void appendAnimation() {
        // getIdentifier returns 0 when no resource has that name, so a missing first image skips
        // the splash entirely.
        if (this.getResources().getIdentifier("bz_splash_img_0", "drawable", this.getPackageName()) == 0) {
            this.onSplashStop();
            return;
        }
        int i = 0;
        while (true) {

            // Names are tried in sequence and the loop stops at the first gap; with images 0, 1
            // and 3 present, only 0 and 1 are shown.
            int id = this.getResources().getIdentifier("bz_splash_img_" + i, "drawable", this.getPackageName());
            i++;
            if (id == 0) {
                break;
            }
            this.splashary.add(id);
        }
        // The view tree is built in code: a white full-screen layout that holds one ImageView and
        // stays hidden until start() fades it in.
        relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.WHITE);
        relativeLayout.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        imageView = new ImageView(this);
        // FIT_XY stretches each image to the layout's size and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        relativeLayout.addView(imageView, imageParams);
        setContentView(relativeLayout, layoutParams);
        // Plays image 0 and then chains through the rest from the end callback.
        start(0);
    }

    /**
     * 启动游戏并关闭开屏界面
     */
    public void onSplashStop() {
        try {
            // The game activity class is looked up by name. If it is absent, the stack trace is
            // printed and the activity still finishes without starting anything.
            Class<?> aClass = Class.forName("com.fensatia.channel.game.GameActivity");
            startActivity(new Intent(this, aClass));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * 请求结果，如果是granted，启动动画
     *
     * @param requestCode  请求码
     * @param permission   权限
     * @param grantResults 权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        // Any refusal, or an interrupted request (empty results), goes back through request(), which
        // counts toward the settings-page fallback.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Only the first result entry decides; in the array built in request(), that entry is
            // the phone permission.
            request();
            return;
        }
        // Fullscreen is applied again before the splash view is built.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        appendAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it and the fullscreen flag
        // come before super.onCreate and before request() can reach setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        request();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NOT_NOTICE) {
            request();//由于不知道是否选择了允许所以需要再次判断
        }
    }
}
