/*
 * Draws snowflake bitmaps falling across the view. start builds flakeCount flakes at random
 * scales, places them above the top edge, and runs an endlessly repeating ValueAnimator. Its
 * update listener moves each flake by its fixed per-tick speed, sends flakes that leave the view
 * back to the top, and redraws. When snowDuration is over 300 ms, a delayed handler message sets
 * delayElapsed, after which flakes that leave are removed instead, and the animator cancels itself
 * once none remain. Insets, the scale range, drift, speed, count and duration come from XML
 * attributes, and onSizeChanged derives the usable area that random positions use.
 */
package com.velsavan.yalo.widgets.viewa;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.velsavan.yalo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 雪花飘落动画View
 **/
public class SnowFlyView extends View {

    /**
     * 屏幕上的一个雪花
     */
    public class Snowflake {
        /**
         * 雪花速度的缩放因子
         */
        public float speedFactor = 100;
        /**
         * 按比例缩放后的宽和高
         */
        public int scaledHeight, scaledWidth;
        /**
         * 雪花的 X 坐标
         */
        public float posX;
        /**
         * 雪花的 Y 坐标
         */
        public float posY;
        /**
         * 雪花的 X 轴速度
         */
        public float xSpeed;
        /**
         * 雪花的 Y 轴速度
         */
        public float ySpeed;
        /**
         * 雪花的图片
         */
        public Bitmap bitmap;

        /**
         * The scale is uniform in [minScale, maxScale). xSpeed is drift × a value in (-1, 1] ÷
         * 100, and ySpeed lies in [fallSpeed, 2 × fallSpeed) ÷ 100. With the defaults (drift 0,
         * fallSpeed 100), a flake falls straight down at 1 to 2 px per tick. Positions come from
         * the outer view's usable area, so they are only meaningful after onSizeChanged has run.
         */
        public Snowflake(float horizontalDrift, float fallSpeed, Bitmap bitmap) {
            // 实际宽/高的缩放比例
            float randomScale = minScale + (float) (Math.random() * (maxScale - minScale));
            // 根据比例缩放图片
            scaledHeight = (int) (bitmap.getHeight() * randomScale);
            scaledWidth = (int) (bitmap.getWidth() * randomScale);
            // 为雪花的 x 坐标赋值
            posX = randomX(scaledWidth);
            // 为雪花的 y 坐标赋值
            posY = randomStartY(scaledHeight);
            // 为雪花的 xSpeed 赋值
            xSpeed = horizontalDrift * (1 - (float) (Math.random() * 2)) / speedFactor;
            // 为雪花的 ySpeed 赋值
            ySpeed = (fallSpeed + (float) Math.random() * fallSpeed) / speedFactor;
            // 处理bitmap并赋值
            this.bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        }
    }

    /**
     * 雪花的变换矩阵，可以复用
     */
    public Matrix matrix = new Matrix();
    /**
     * Separate generators are kept for horizontal and vertical start positions.
     */
    public Random xRandom = new Random();
    public Random yRandom = new Random();
    /**
     * 吐雪持续时间已到，之后移出屏幕的雪花不再补充
     */
    public boolean delayElapsed;
    /**
     * 是否启用吐雪持续时间
     */
    public boolean delayEnabled;
    /**
     * 该属性用于处理吐雪持续时间，控制延缓结束--handler
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only message: it marks the end of the snow duration, after which
            // flakes stop being refilled.
            if (msg.what == 1) {
                delayElapsed = true;
            }
        }
    };
    /**
     * 该属性用于处理吐雪持续时间，控制延缓结束-延缓时长
     */
    public long snowDuration;

    /**
     * 显示区域宽和高
     */
    public float usableWidth, usableHeight;
    /**
     * 雪花的张数
     */
    public int flakeCount;

    /**
     * The scale range, drift and fall speed all come from XML attributes, and new flakes copy them
     * on creation.
     */
    public float minScale, maxScale, horizontalDrift, fallSpeed;
    /**
     * Pixel insets bounding the emit area. A nonzero emitArea_padding overrides all four.
     */
    public int leftInset, topInset, rightInset, bottomInset;

    /**
     * 雪花
     */
    public List<Snowflake> flakes;

    /**
     * 动画控制器
     */
    public ValueAnimator animator;

    public SnowFlyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnowFlyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 从属性值中读值
        readAttributes(context, attrs);
        // 初始化
        initAnimator();
    }

    @Override
    public void onDetachedFromWindow() {
        // Removing the pending message keeps delayElapsed from changing after the view is
        // detached.
        cancelDelayedRestart();
        if (animator.isRunning()) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public final void cancelDelayedRestart() {
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
    }

    /**
     * 重置View尺寸时回调
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a width of 1080 with 20 px left and right insets gives usableWidth 1040.
        usableWidth = getWidth() - leftInset - rightInset;
        usableHeight = getHeight() - topInset - bottomInset;
    }

    /**
     * 该属性用于处理吐雪持续时间，控制延缓结束
     */
    public void setSnowDuration(long duration) {
        snowDuration = duration;
        // The same 300 ms threshold applies as in readAttributes: 300 keeps the snow endless,
        // while 301 enables the cutoff. The new value takes effect on the next start.
        delayEnabled = snowDuration > 300 ? true : false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < flakes.size(); i++) {
            Snowflake flake = flakes.get(i);
            // The two translations cancel out, even with integer halving (width 5 gives -2 then
            // +2), so each bitmap is drawn with its top-left corner at (posX, posY).
            matrix.setTranslate(-flake.scaledWidth / 2, -flake.scaledHeight / 2);
            matrix.postTranslate(flake.scaledWidth / 2 + flake.posX, flake.scaledHeight / 2 + flake.posY);
            canvas.drawBitmap(flake.bitmap, matrix, null);
        }
    }


    /**
     * 开始下雪
     */
    public void start() {
        // The flag is reset so that a restart refills flakes until the new duration ends.
        delayElapsed = false;
        if (animator.isRunning()) {
            animator.cancel();
        }
        // Any earlier pending message is replaced, so only the latest start's timer can set
        // delayElapsed.
        if (delayEnabled) {
            cancelDelayedRestart();
            // 持续时间到后停止补充雪花
            handler.sendEmptyMessageDelayed(1, snowDuration);
        }
        // createFlakes discards all current flakes and decodes fresh ones before the animator
        // starts ticking.
        createFlakes();
        animator.start();
    }

    /**
     * Stops the snow at once and clears every flake.
     */
    public void stop() {
        // The pending duration message is dropped as well, so a later start begins from a clean
        // timer.
        cancelDelayedRestart();
        if (animator.isRunning()) {
            animator.cancel();
        }
        flakes.clear();
        invalidate();
    }

    /**
     * The animated value is never read. Each update simply serves as one movement step, so speeds
     * are in pixels per tick rather than per second.
     */
    public class FlakeUpdater implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            for (int i = 0; i < flakes.size(); i++) {
                Snowflake flake = flakes.get(i);
                flake.posX = flake.posX + flake.xSpeed;
                flake.posY = flake.posY + flake.ySpeed;

                // A horizontal exit is checked first. A flake counts as gone once it is fully past
                // the left edge or its left side passes the view's right edge (the full width, not
                // the usable width).
                if (flake.posX < -flake.scaledWidth || flake.posX > getWidth()) {
                    if (delayElapsed) {
                        // After a removal, i is stepped back so the element that shifts into slot
                        // i is not skipped.
                        flakes.remove(i);
                        i--;
                    } else {
                        // A flake that exits sideways gets a new random X and a staggered start
                        // height above the view.
                        flake.posX = randomX(flake.scaledWidth);
                        flake.posY = randomStartY(flake.scaledHeight);
                    }
                } else if (flake.posY > getHeight()) {
                    if (delayElapsed) {
                        flakes.remove(i);
                        i--;
                    } else {
                        flake.posX = randomX(flake.scaledWidth);
                        // A flake that passes the bottom re-enters just above the top edge, so it
                        // reappears at once rather than after a random delay.
                        flake.posY = 0 - flake.scaledHeight;
                    }
                }
            }

            // This ends the endless animator once the duration has elapsed and the last flake has
            // left. The invalidate below then draws an empty view.
            if (flakes.size() <= 0 && animator.isRunning()) {
                animator.cancel();
            }

            invalidate();
        }
    }

    /**
     * 生成一个雪花的集合，并初始化好各种参数
     */
    public final void createFlakes() {
        flakes.clear();
        int[] bitmapArray = new int[]{R.drawable.snow1, R.drawable.snow2, R.drawable.snow3, R.drawable.snow4, R.drawable.snow5, R.drawable.snow6};
        int len = bitmapArray.length;
        for (int i = 0; i < flakeCount; i++) {
            // Drawables are assigned cyclically by index. With the default 20 flakes, snow1 and
            // snow2 are used four times each and the other four three times each, and every flake
            // decodes its own bitmap.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), bitmapArray[i % len]);
            Snowflake currentFlake = new Snowflake(horizontalDrift, fallSpeed, bitmap);
            flakes.add(currentFlake); // 初始化
        }
    }

    /**
     * 从属性值中读值
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SnowFlyView);
        int padding = array.getDimensionPixelSize(R.styleable.SnowFlyView_emitArea_padding, 0);
        topInset = array.getDimensionPixelSize(R.styleable.SnowFlyView_emitArea_paddingTop, 0);
        leftInset = array.getDimensionPixelSize(R.styleable.SnowFlyView_emitArea_paddingLeft, 0);
        bottomInset = array.getDimensionPixelSize(R.styleable.SnowFlyView_emitArea_paddingBottom, 0);
        rightInset = array.getDimensionPixelSize(R.styleable.SnowFlyView_emitArea_paddingRight, 0);

        minScale = array.getFloat(R.styleable.SnowFlyView_snowflakeScale_min, 1.0f);
        maxScale = array.getFloat(R.styleable.SnowFlyView_snowflakeScale_max, 1.0f);
        horizontalDrift = array.getFloat(R.styleable.SnowFlyView_horizontalDrift, 0.0f);
        fallSpeed = array.getFloat(R.styleable.SnowFlyView_fallSpeed, 100.0f);

        flakeCount = array.getInt(R.styleable.SnowFlyView_flakeCount, 20);
        // The duration is in milliseconds and defaults to 0, which leaves the cutoff disabled.
        snowDuration = array.getInt(R.styleable.SnowFlyView_snowDuration, 0);

        if (padding != 0) { // 四边统一
            topInset = rightInset = bottomInset = leftInset = padding;
        }

        // The defaults of 1.0 and 1.0 pass this check, but setting only snowflakeScale_min to 1.5
        // throws, because the max stays at its default of 1.0.
        if (minScale <= 0 || minScale > maxScale) {
            throw new IllegalArgumentException("The minScale is illegal");
        }
        // 这里延迟的时间其实也就是从开始执行动画开始到这里控制暂停的时间
        delayEnabled = snowDuration > 300 ? true : false;

        // The TypedArray is recycled only after every value has been read. An exception above
        // skips this step.
        array.recycle();
    }

    /**
     * 随机返回X轴坐标
     */
    public final float randomX(int snowHeight) {
        // The result lies in [leftInset, leftInset + usableWidth − size). With leftInset 20,
        // usableWidth 1040 and size 40, that range is 20 to 1020, which keeps the whole flake
        // inside the usable width.
        return leftInset + xRandom.nextFloat() * (usableWidth - snowHeight);
    }

    /**
     * 随机返回Y轴坐标
     */
    public final float randomStartY(int snowHeight) {
        // Start heights lie between −topInset and −(topInset + usableHeight − size), so flakes
        // enter the view at different times.
        return 0 - (topInset + (yRandom.nextFloat() * (usableHeight - snowHeight))); // 这样得到的 Y 是负数
    }

    /**
     * 初始化动画控制器
     */
    public final void initAnimator() {
        setLayerType(View.LAYER_TYPE_NONE, null);
        flakes = new ArrayList<Snowflake>(flakeCount);
        // The animator runs from 0 to 1 over 300 ms with infinite repeats, so it only stops
        // through cancel in stop, start, onDetachedFromWindow or the update listener.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(300);
        animator.addUpdateListener(new FlakeUpdater());
    }
}
