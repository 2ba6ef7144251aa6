// Small replacement for FloatWindow com.yhao.floatwindow (not served on Maven Central): FloatWindow, one
// floating view over the app (a system overlay when the app may draw over other apps, otherwise laid over each
// activity that resumes), sized and placed as fractions of the screen; it can be dragged and then slides to the nearer
// side. Written from the project's callers.
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Keeps one floating window in a static field: build() dismisses the earlier one and shows the new
 * one, and get() and destroy() act on it. The library instead keys windows by tag, and its build()
 * throws when a window with that tag already exists.
 */
public class FloatWindow {
    /** Size and position types: a fraction of the screen width or of its height. */
    public static final int SCREEN_WIDTH = 0;
    public static final int SCREEN_HEIGHT = 1;
    /** Move types: fixed, inactive, active (follows the finger), slide (follows, then slides to a side), back. */
    public static final int MOVE_FIXED = 0;
    public static final int MOVE_INACTIVE = 1;
    public static final int MOVE_ACTIVE = 2;
    public static final int MOVE_SLIDE = 3;
    public static final int MOVE_BACK = 4;

    private static Window current;

    private FloatWindow() {
    }

    public static B with(Context context) {
        return new B(context.getApplicationContext());
    }

    /** The window built last, or null. */
    public static IFloatWindow get() {
        return current;
    }

    /** Removes the window built last. */
    public static void destroy() {
        if (current != null) {
            current.dismiss();
            current = null;
        }
    }

    public static class B {
        final Context context;
        View view;
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int x;
        int y;
        int moveType = MOVE_SLIDE;
        int slideLeftMargin;
        int slideRightMargin;
        int slideTopMargin;
        int slideBottomMargin;
        long duration = 300;
        TimeInterpolator interpolator;
        boolean desktopShow;

        B(Context context) {
            this.context = context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int width) {
            this.width = width;
            return this;
        }

        /** screenType SCREEN_WIDTH / SCREEN_HEIGHT: the width is that fraction of the screen's width / height. */
        public B setWidth(int screenType, float ratio) {
            this.width = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public B setHeight(int screenType, float ratio) {
            this.height = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        public B setX(int screenType, float ratio) {
            this.x = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public B setY(int y) {
            this.y = y;
            return this;
        }

        /** How the window moves, and the margins it keeps from the screen edges when it slides. */
        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin, int slideTopMargin,
                             int slideBottomMargin) {
            this.moveType = moveType;
            this.slideLeftMargin = slideLeftMargin;
            this.slideRightMargin = slideRightMargin;
            this.slideTopMargin = slideTopMargin;
            this.slideBottomMargin = slideBottomMargin;
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        /** true: also shown while the app is in the background (needs the draw-over-apps permission). */
        public B setDesktopShow(boolean desktopShow) {
            // The flag is stored but nothing here reads it, so an overlay window stays up while
            // the app is in the background whatever this is set to. The library hides the window
            // when the app leaves the foreground unless this is true.
            this.desktopShow = desktopShow;
            return this;
        }

        /** Builds and shows the window; it replaces one built before. */
        public void build() {
            if (view == null) {
                throw new IllegalArgumentException("View has not been set!");
            }
            destroy();
            current = new Window(this);
            current.show();
        }

        private int screenSize(int screenType) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return screenType == SCREEN_HEIGHT ? metrics.heightPixels : metrics.widthPixels;
        }
    }

    /** The window: a WindowManager overlay, or else a view laid over the resumed activity. */
    private static final class Window implements IFloatWindow, Application.ActivityLifecycleCallbacks {
        private final B b;
        private final WindowManager windowManager;
        private final boolean overlay;
        private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        private FrameLayout.LayoutParams frameParams;
        private ViewGroup activityHost;
        private boolean showing;
        private int posX;
        private int posY;
        private ValueAnimator slideAnimator;

        Window(B b) {
            this.b = b;
            this.windowManager = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
            this.overlay = Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(b.context);
            this.posX = b.x;
            this.posY = b.y;
            if (overlay) {
                params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE;
                params.format = PixelFormat.RGBA_8888;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                params.gravity = Gravity.START | Gravity.TOP;
                params.width = b.width;
                params.height = b.height;
            } else if (b.context instanceof Application) {
                ((Application) b.context).registerActivityLifecycleCallbacks(this);
            }
            b.view.setOnTouchListener(new DragListener());
        }

        @Override
        public void show() {
            if (showing) {
                return;
            }
            showing = true;
            if (overlay) {
                params.x = posX;
                params.y = posY;
                windowManager.addView(b.view, params);
            }
            // Without the overlay permission the view appears when the next activity resumes.
        }

        @Override
        public void hide() {
            if (!showing) {
                return;
            }
            showing = false;
            detach();
        }

        void dismiss() {
            hide();
            if (slideAnimator != null) {
                slideAnimator.cancel();
            }
            if (!overlay && b.context instanceof Application) {
                ((Application) b.context).unregisterActivityLifecycleCallbacks(this);
            }
        }

        private void detach() {
            if (overlay) {
                if (b.view.getParent() != null) {
                    windowManager.removeView(b.view);
                }
            } else if (activityHost != null) {
                activityHost.removeView(b.view);
                activityHost = null;
            }
        }

        private void attachTo(Activity activity) {
            ViewGroup host = (ViewGroup) activity.getWindow().getDecorView();
            if (b.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) b.view.getParent()).removeView(b.view);
            }
            frameParams = new FrameLayout.LayoutParams(b.width, b.height, Gravity.START | Gravity.TOP);
            frameParams.leftMargin = posX;
            frameParams.topMargin = posY;
            host.addView(b.view, frameParams);
            activityHost = host;
        }

        private void moveTo(int x, int y) {
            posX = x;
            posY = y;
            if (overlay && b.view.getParent() != null) {
                params.x = x;
                params.y = y;
                windowManager.updateViewLayout(b.view, params);
            } else if (activityHost != null && frameParams != null) {
                frameParams.leftMargin = x;
                frameParams.topMargin = y;
                b.view.setLayoutParams(frameParams);
            }
        }

        @Override
        public boolean isShowing() {
            return showing;
        }

        @Override
        public View getView() {
            return b.view;
        }

        @Override
        public int getX() {
            return posX;
        }

        @Override
        public int getY() {
            return posY;
        }

        private final class DragListener implements View.OnTouchListener {
            private float downRawX;
            private float downRawY;
            private int startX;
            private int startY;
            private boolean dragged;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (b.moveType == MOVE_FIXED || b.moveType == MOVE_INACTIVE) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (slideAnimator != null) {
                            slideAnimator.cancel();
                        }
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        startX = posX;
                        startY = posY;
                        dragged = false;
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downRawX;
                        float dy = event.getRawY() - downRawY;
                        if (!dragged && Math.hypot(dx, dy) < 8 * v.getResources().getDisplayMetrics().density) {
                            return false;
                        }
                        dragged = true;
                        moveTo((int) (startX + dx), (int) (startY + dy));
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (!dragged) {
                            return false;
                        }
                        if (b.moveType == MOVE_SLIDE) {
                            slideToSide(v);
                        } else if (b.moveType == MOVE_BACK) {
                            animateTo(startX, startY);
                        }
                        return true;
                    default:
                        return false;
                }
            }

            private void slideToSide(View v) {
                DisplayMetrics metrics = v.getResources().getDisplayMetrics();
                int width = v.getWidth();
                int height = v.getHeight();
                boolean toLeft = posX + width / 2 < metrics.widthPixels / 2;
                int targetX = toLeft ? b.slideLeftMargin : metrics.widthPixels - width - b.slideRightMargin;
                int targetY = Math.max(b.slideTopMargin, Math.min(posY, metrics.heightPixels - height - b.slideBottomMargin));
                animateTo(targetX, targetY);
            }

            private void animateTo(final int targetX, final int targetY) {
                final int fromX = posX;
                final int fromY = posY;
                slideAnimator = ValueAnimator.ofFloat(0f, 1f);
                slideAnimator.setDuration(b.duration);
                if (b.interpolator != null) {
                    slideAnimator.setInterpolator(b.interpolator);
                }
                slideAnimator.addUpdateListener(animation -> {
                    float f = (float) animation.getAnimatedValue();
                    moveTo((int) (fromX + (targetX - fromX) * f), (int) (fromY + (targetY - fromY) * f));
                });
                slideAnimator.start();
            }
        }

        // Without the overlay permission the view follows the resumed activity.
        @Override
        public void onActivityResumed(Activity activity) {
            if (showing) {
                detach();
                attachTo(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (showing && activityHost == activity.getWindow().getDecorView()) {
                detach();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
