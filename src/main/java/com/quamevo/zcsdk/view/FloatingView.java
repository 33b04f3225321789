/*
 * Owns one inflated ball view and moves it through three phases: attach() adds it docked and
 * schedules its first show, onTouch drags it and on release starts a slide to the edge, and timer
 * tasks dock it again after idle time. Every move rewrites the shared layoutParams and hands them
 * to windowManager.updateViewLayout. The package-private fields carry state to the task and
 * handler classes, which receive this object. The attached flag stops late messages and a second
 * detach() from touching a window the ball has already left.
 */
package com.quamevo.zcsdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quamevo.zcsdk.support.FloatingPrefs;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;

import java.util.Timer;

/**
 * The floating ball's engine: a small window added through the activity's own WindowManager as
 * TYPE_APPLICATION, so no overlay permission is needed and it goes away with the activity's
 * window. The user drags it; released, it slides to the nearer side edge in 16 ms frames, and
 * after IDLE_DELAY untouched it docks there, showing the docked icon (StatusImageView, the side's
 * own icon in debug mode) instead of the ball image. Its side and place are kept in FloatingPrefs.
 * The timer tasks post to a WindowHandler on the main looper: 1 docks, 2 shows, 3 is a slide frame.
 */
class FloatingView implements View.OnTouchListener {
    // How long the ball stays out untouched before it docks.
    private static final long IDLE_DELAY = 3000L;
    // How long after being added the docked ball comes out.
    private static final long SHOW_DELAY = 500L;

    boolean touching; // a finger is down on the ball
    boolean scrolling; // the ball is being dragged
    boolean longPressed; // this touch became a drag, so a delayed show is skipped
    boolean pressed; // the ball is held; a show arriving now waits for the release
    boolean pendingShow; // a show arrived while pressed

    Handler handler;
    int totalSteps;
    int currentStep;
    // The slide takes duration * 2 * distance / velocity frames.
    float duration = 1f;
    /**
     * Set to 32 dp in pixels; at 3 px per dp it is 96, so a 436 px slide takes (int)(2 * 436 / 96)
     * = 9 frames.
     */
    float velocity;
    float moveDistance;
    float startX;
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    View floatView;

    // The activity whose window holds the ball while attached.
    Activity activity;
    /**
     * Checked before removeView and at the start of a slide.
     */
    boolean attached;
    final ImageView ballImage;

    private final StatusImageView statusImage;
    private final FloatingPrefs prefs;
    private final int size;
    /**
     * A move must exceed this on either axis before the touch becomes a drag.
     */
    private final int touchSlop;
    private Timer timer;
    private AutoHideTask autoHideTask;
    /**
     * Finger and window position at ACTION_DOWN; each move adds the total finger offset to downX
     * and downY instead of summing per-move steps.
     */
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;

    FloatingView(Context context) {
        handler = new WindowHandler(this, Looper.getMainLooper());
        prefs = new FloatingPrefs(context.getApplicationContext());
        size = ResourceValues.dpToPx(context, 48);
        velocity = ResourceValues.dpToPx(context, 32);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Inflated without a parent; the root must be a FrameLayout, since the docked-icon view is
        // added to it by cast.
        floatView = LayoutInflater.from(context)
                .inflate(ResourceIds.getLayoutId(context, "float_ball"), null);
        ballImage = (ImageView) floatView.findViewById(ResourceIds.getViewId(context, "iv_float_ball"));
        // Docked: float_ball_docked; in debug mode float_ball_right or float_ball_left by side.
        statusImage = new StatusImageView(context, prefs,
                ResourceIds.getDrawableId(context, "float_ball_docked"),
                ResourceIds.getDrawableId(context, "float_ball_right"),
                ResourceIds.getDrawableId(context, "float_ball_left"));
        statusImage.setContentDescription(ballImage.getContentDescription());
        ((FrameLayout) floatView).addView(statusImage, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        floatView.setOnTouchListener(this);
    }

    /**
     * Adds the ball, docked at its saved side and height, to the activity's window; it comes out
     * after SHOW_DELAY.
     */
    void attach(Activity activity) {
        this.activity = activity;
        windowManager = activity.getWindowManager();
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Touches outside the ball and the keys go on to the game's window.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = size;
        layoutParams.height = size;
        // Starts at the saved side: right puts x at width - size, e.g. 1080 - 144 = 936; the saved
        // y is clamped so the whole ball stays on screen.
        layoutParams.x = prefs.isRight() ? screen().widthPixels - size : 0;
        layoutParams.y = clamp((int) prefs.getFloatY(), screen().heightPixels - size);
        windowManager.addView(floatView, layoutParams);
        attached = true;

        // Cleared because a previous attach may have ended mid-touch.
        touching = false;
        scrolling = false;
        longPressed = false;
        pressed = false;
        pendingShow = false;
        // Shown docked first, so the ball stays dim until the delayed task fires.
        showMenuState();
        timer = new Timer(true);
        timer.schedule(new DelayedShowTask(this), SHOW_DELAY);
    }

    /**
     * Stops the timers and the slide and takes the ball out of the window.
     */
    void detach() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        if (attached) {
            windowManager.removeView(floatView);
            attached = false;
        }
    }

    /**
     * Starts the slide from the current x to the nearer side edge.
     */
    void dockToEdge() {
        // A timer message can still arrive after detach.
        if (!attached) {
            return;
        }
        int width = screen().widthPixels;
        // Picks the side holding the ball's center. With width 1080 and size 144, x = 500 gives a
        // center of 572 > 540, so targetX = 936 and moveDistance = -436; x = 300 gives 372 and
        // targetX = 0.
        int targetX = layoutParams.x + size / 2 > width / 2 ? width - size : 0;
        startX = layoutParams.x;
        moveDistance = startX - targetX;
        currentStep = 0;
        // Drops a slide still running, so only one chain of frames moves the ball.
        handler.removeCallbacksAndMessages(null);
        // Zero frames, e.g. when the ball is already at the edge, moves it at once instead of
        // posting a slide.
        if ((int) (duration * 2 * Math.abs(moveDistance) / velocity) > 0) {
            handler.post(new FrameStarter(this));
        } else {
            layoutParams.x = targetX;
            windowManager.updateViewLayout(floatView, layoutParams);
        }
    }

    /**
     * Saves the place the ball docks at (the slide's end) and its side.
     */
    void updateFloatingState() {
        // Equals the slide's target, 0 or width - size, so the side is right exactly when endX is
        // positive.
        float endX = startX - moveDistance;
        prefs.setFloatX(endX);
        prefs.setFloatY(layoutParams.y);
        prefs.setRight(endX > 0);
    }

    /**
     * The docked look: the side icon, half transparent, instead of the ball image.
     */
    void showMenuState() {
        statusImage.refreshImage();
        statusImage.setVisibility(View.VISIBLE);
        ballImage.setVisibility(View.GONE);
        floatView.setAlpha(0.5f);
    }

    /**
     * A show that came while the ball is held: light it up now, the image changes on release.
     */
    void deferShow() {
        // Only the alpha changes; ballImage stays hidden until showFloating runs on release.
        floatView.setAlpha(1f);
    }

    /**
     * Brings the ball image out and docks again after IDLE_DELAY untouched.
     */
    void showFloating() {
        pendingShow = false;
        ballImage.setVisibility(View.VISIBLE);
        statusImage.setVisibility(View.GONE);
        floatView.setAlpha(1f);
        // Cancels the previous dock task so only the latest release or show times the dock.
        if (autoHideTask != null) {
            autoHideTask.cancel();
        }
        // timer is null after detach, so a late show does not schedule a dock.
        if (timer != null) {
            autoHideTask = new AutoHideTask(this);
            timer.schedule(autoHideTask, IDLE_DELAY);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for every action keeps the whole gesture here, so clicks come only from
        // performClick below.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                pressed = true;
                longPressed = false;
                // Stops a running slide; the finger moves the ball now.
                handler.removeCallbacksAndMessages(null);
                // This also drops any dock or show message already posted.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = layoutParams.x;
                downY = layoutParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once the slop is exceeded, the touch stays a drag until release; longPressed
                // records it for a delayed show.
                if (!scrolling && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    scrolling = true;
                    longPressed = true;
                }
                if (scrolling) {
                    // The position is the down position plus the total finger offset, clamped to
                    // 0..screen - size; e.g. downX 900 with dx 200 on a 1080 screen and size 144
                    // gives 936.
                    layoutParams.x = clamp(downX + (int) dx, screen().widthPixels - size);
                    layoutParams.y = clamp(downY + (int) dy, screen().heightPixels - size);
                    windowManager.updateViewLayout(floatView, layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean dragged = scrolling;
                touching = false;
                pressed = false;
                scrolling = false;
                longPressed = false;
                if (dragged) {
                    dockToEdge();
                    // Must follow dockToEdge, which sets the startX and moveDistance this saves.
                    updateFloatingState();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                // Every release, drag or tap, brings the ball image out and restarts the idle
                // timer.
                showFloating();
                break;
            default:
                break;
        }
        return true;
    }

    private DisplayMetrics screen() {
        return activity.getResources().getDisplayMetrics();
    }

    private static int clamp(int value, int max) {
        // Limits the value to 0..max; if max is negative, 0 wins.
        return Math.max(0, Math.min(value, max));
    }
}
