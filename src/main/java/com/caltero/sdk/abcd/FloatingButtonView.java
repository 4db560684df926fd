/*
 * Draws a draggable floating icon with an optional red dot and a popup menu of entries. A delayed
 * handler message fades the icon and slides it partly off its edge after 3 seconds without
 * activity. Dragging cancels the fade, and a settled position restarts the timer. The edgeSide,
 * docked, fading and menuShowing flags are shared with the handler, the touch and popup listeners
 * and the menu code. Together they decide which icon, dot margin, animation and popup placement
 * apply.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FloatingButtonView extends FrameLayout {
    public WindowManager.LayoutParams layoutParams;//定义浮动窗口布局参数

    /**
     * Side 1 takes the branches that use the _left resources and a leftward slide. Any other value
     * takes the right-side ones.
     */
    public int edgeSide = 1;
    /**
     * Whether the icon currently shows a docked image. updateIcon compares against it to skip
     * swaps that change nothing.
     */
    public boolean docked = false;

    public Activity activity;
    public FrameLayout container;
    public ImageView iconView;
    public View redDot;
    /**
     * fading is true from the start of the fade animation until cancelFadeOut. menuShowing blocks
     * fades and position-driven icon changes while the popup is open.
     */
    public boolean fading = false;
    public boolean menuShowing = false;
    public FrameLayout.LayoutParams dotLayoutParams;

    public WindowManager windowManager;

    public static class FloatingButtonHandler extends Handler
    {
        /**
         * A weak reference, so a pending delayed message does not keep the view reachable. Once
         * the view is collected, messages are ignored.
         */
        public WeakReference<FloatingButtonView> ownerRef;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FloatingButtonView view = ownerRef.get();

            if (view == null) return;

            // A fade only starts if the menu is closed and no fade is already running, so repeated
            // messages don't restart it.
            if (msg.what == 1001 && !view.menuShowing && !view.fading)
            {
                view.fading = true;
                AnimationSet animationSet = new AnimationSet(true);
                // Dims from full opacity to 30% over 600 ms.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.3f);
                alphaAnimation.setDuration(600);
                Animation translateAnimation;
                // Moves by one full view width on the x axis. It uses -1 for side 1 and +1
                // otherwise, leaving the icon mostly past the screen edge.
                if (view.edgeSide == 1) {
                    translateAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, -1,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f);
                } else {
                    translateAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 1,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f);
                }
                translateAnimation.setDuration(600);
                // The slide waits for the fade to finish, so the whole effect takes 1.2 s.
                translateAnimation.setStartOffset(600);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(translateAnimation);
                // Keeps the dimmed, shifted end state until cancelFadeOut clears the animation.
                animationSet.setFillAfter(true);
                animationSet.setAnimationListener(new FadeAnimationListener(view));

                view.container.startAnimation(animationSet);
            }
        }

        public FloatingButtonHandler(FloatingButtonView owner)
        {
            this.ownerRef = new WeakReference<>(owner);
        }
    }

    /**
     * Created in a field initializer, so it exists before the constructor body calls
     * scheduleFadeOut. The Handler binds to the looper of the thread that builds the view.
     */
    public FloatingButtonHandler handler = new FloatingButtonHandler(this);

    /**
     * Pixel sizes computed once from dp values. At density 2: size 100, halfSize 41, edgeInset 4,
     * dotSize 16, menuPadding 26, menuOffset 98.
     */
    public int size;
    public int halfSize;
    public int edgeInset;
    public int dotSize;
    public int menuMargin;
    public int menuPadding;
    public int menuOffset;

    /**
     * Toggles the menu. If the popup is already showing, this call only dismisses it. Otherwise it
     * stops any fade, restores the floating icon, sets menuShowing and opens the popup beside the
     * button on the given side.
     */
    public void showMenu(final int side) {
        edgeSide = side;
        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
            return;
        }
        cancelFadeOut();
        // With force false, the icon only changes if it is currently docked.
        updateIcon(false, false);
        this.menuShowing = true;
        if (side == 1)
        {
            // The left padding pushes the menu row clear of the button. At density 2 it is 98 - 26
            // = 72 px.
            menuContainer.setPadding(menuOffset - this.menuPadding, 0, 0, 0);
            menuPopup.setAnimationStyle(RomUtils.getStyleId("bzhd_floating_menu_anim_style_left"));
            // showAsDropDown places the popup below the anchor. Raising it by menuOffset (size
            // minus 1 dp) puts its top 1 dp below the button's top.
            menuPopup.showAsDropDown(container, 0, -menuOffset);
        }
        else
        {
            menuContainer.setPadding(0, 0, menuOffset - this.menuPadding, 0);
            // The popup has not been laid out yet, so its width is measured here to compute the
            // leftward x offset.
            menuContainer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            final int width = menuContainer.getMeasuredWidth();
            menuPopup.setAnimationStyle(RomUtils.getStyleId("bzhd_floating_menu_anim_style_right"));
            // On the right side the popup is shifted left by its measured width minus
            // menuOffset, so its right end lines up with the button.
            menuPopup.showAsDropDown(container, -(width - menuOffset), -menuOffset);
        }
    }

    /**
     * force swaps the icon even when the docked state is unchanged. At density 2 the dot
     * margin becomes 68 (left) or 16 (right) when floating, 21 docked left, 63 docked right.
     */
    public final void updateIcon(final boolean force, final boolean dockedState) {
        if (force || this.docked != dockedState) {
            if (!dockedState) {
                this.iconView.setImageResource(RomUtils.getDrawableId("bzhd_floating"));
                if (this.edgeSide == 1) {
                    this.setDotMargin(this.size - this.dotSize * 2);
                } else {
                    this.setDotMargin(this.dotSize);
                }
            } else if (this.edgeSide == 1) {
                this.iconView.setImageResource(RomUtils.getDrawableId("bzhd_floating_left"));
                this.setDotMargin(this.halfSize - this.dotSize - this.edgeInset);
            } else {
                this.iconView.setImageResource(RomUtils.getDrawableId("bzhd_floating_right"));
                this.setDotMargin(this.size - this.halfSize + this.edgeInset);
            }
            this.docked = dockedState;
        }
    }

    /**
     * Removing the pending message first restarts the 3-second countdown instead of queuing a
     * second fade.
     */
    public final void scheduleFadeOut() {
        this.handler.removeMessages(1001);
        this.handler.sendEmptyMessageDelayed(1001, 3000L);
    }

    /**
     * Clears the pending fade and, if a fade had started, drops the held animation so the icon
     * returns to full opacity in place.
     */
    public final void cancelFadeOut() {
        this.handler.removeMessages(1001);
        if (this.fading) {
            this.fading = false;
            container.clearAnimation();
            container.postInvalidate();
        }
    }

    /**
     * Margin changes are dropped while the dot is GONE, so the dot keeps the last margin set while
     * it was visible.
     */
    public final void setDotMargin(final int leftMargin) {
        if (this.redDot.getVisibility() == View.GONE) {
            return;
        }
        this.dotLayoutParams.leftMargin = leftMargin;
        this.redDot.setLayoutParams(this.dotLayoutParams);
    }

    /**
     * Moves the window to x, y on every call. When the menu is closed, side -1 leaves the edge
     * unchanged, and a new side moves the dot to that side's floating margin. settled true stores
     * side as passed and restarts the fade timer. settled false stops any fade and shows the
     * floating icon.
     */
    public void updatePosition(final int x, final int y, final int side, final boolean settled) {
        layoutParams.x = x;
        this.layoutParams.y = y;
        this.windowManager.updateViewLayout(this, this.layoutParams);
        if (!this.menuShowing) {
            if (side != -1 && this.edgeSide != side) {
                this.edgeSide = side;
                if (edgeSide == 1) {
                    setDotMargin(size - dotSize * 2);
                }
                else {
                    setDotMargin(dotSize);
                }
            }
            if (settled) {
                edgeSide = side;
                scheduleFadeOut();
            } else {
                cancelFadeOut();
                updateIcon(false, false);
            }
        }
    }

    public PopupWindow menuPopup;
    public LinearLayout menuRow;
    public FrameLayout menuContainer;
    public List<FloatMenuItem> menuItems;

    /**
     * Builds the icon and dot inside container, attaches the drag listener and prepares the menu
     * popup. It then starts the first fade countdown. The view is not added to any window here.
     */
    public FloatingButtonView(Activity activity, WindowManager.LayoutParams layoutParams)
    {
        super(activity);
        this.activity = activity;
        this.menuItems = new ArrayList<>();
        this.layoutParams = layoutParams;

        size = DisplayUtil.dipToPx(activity, 50.0f);
        halfSize = DisplayUtil.dipToPx(activity, 20.5f);
        edgeInset = DisplayUtil.dipToPx(activity, 2.0f);
        dotSize = DisplayUtil.dipToPx(activity, 8.0f);
        menuMargin = DisplayUtil.dipToPx(activity, 10.0f);
        menuPadding = DisplayUtil.dipToPx(activity, 13.0f);
        menuOffset = this.size - DisplayUtil.dipToPx(activity, 1.0f);

        container = new FrameLayout(activity);
        addView(container);

        redDot = new View(activity);
        redDot.setBackgroundResource(RomUtils.getDrawableId("bzhd_shape_red_dot"));

        dotLayoutParams = new FrameLayout.LayoutParams(this.dotSize, this.dotSize);
        dotLayoutParams.topMargin = DisplayUtil.dipToPx(activity, 5.0f);
        redDot.setLayoutParams(dotLayoutParams);
        // Called while the dot is still visible, so this initial margin sticks. At density 2 it is
        // 100 - 32 = 68.
        setDotMargin(size - dotSize * 2);
        redDot.setVisibility(GONE);

        iconView = new ImageView(activity);
        iconView.setLayoutParams(new FrameLayout.LayoutParams(this.size, this.size));
        // Forced because docked already equals false, which would otherwise skip setting any
        // image.
        updateIcon(true, false);
        container.addView(iconView);
        container.addView(redDot);

        this.windowManager = (WindowManager)this.activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.setOnTouchListener(new FloatDragListener(this.activity, this));
        menuContainer = new FrameLayout(activity);
        this.menuRow = new LinearLayout(activity);
        this.menuRow.setOrientation(LinearLayout.HORIZONTAL);
        this.menuRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPx(activity, 48)));
        this.menuContainer.addView(this.menuRow);
        // The fourth argument makes the popup focusable, so it takes key and outside-touch events
        // while shown.
        this.menuPopup = new PopupWindow(menuContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.menuPopup.setTouchable(true);
        // Lets the popup extend past the screen bounds when the button sits near an edge.
        this.menuPopup.setClippingEnabled(false);
        this.menuPopup.setTouchInterceptor(new PopupTouchListener(this));
        this.menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.menuPopup.setOnDismissListener(new PopupDismissListener(this));
        this.menuContainer.setOnClickListener(new PopupCloseListener(this));
        scheduleFadeOut();
    }

    /**
     * Sets the flag and returns the same value, so callers can use the assignment inside an
     * expression.
     */
    public static boolean setFading(FloatingButtonView view, boolean fading) {
        view.fading = fading;
        return fading;
    }

    public static boolean setMenuShowing(FloatingButtonView view, boolean showing) {
        view.menuShowing = showing;
        return showing;
    }
}
