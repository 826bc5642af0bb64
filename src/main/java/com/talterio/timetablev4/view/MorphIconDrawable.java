/*
 * Draws a three-line icon that morphs between three horizontal bars and a left-pointing arrow.
 * Each line joins two points, and each point slides along its own pair of paths. PathProgress maps
 * progress 0 to 0.5 onto the first path and 0.5 to 1 onto the second, and PathPair draws the line
 * between the two points. animateForward and animateBackward reset AnimationState and post to
 * AnimationHandler on the main looper. Each message moves progress one step and posts the next
 * until an end is reached; a finish message then calls the end listener.
 */
package com.talterio.timetablev4.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talterio.timetablev4.application.MyApplication;

import java.lang.ref.WeakReference;

public class MorphIconDrawable extends Drawable{
    /**
     * Scratch buffers shared by all three pairs; in draw each pair fills and uses them before the
     * next pair overwrites them, so no arrays are allocated per frame.
     */
    private final float[] leftPoint = {0, 0};
    private final float[] rightPoint = {0, 0};

    private final Paint paint;

    private final AnimationHandler handler = new AnimationHandler(this);
    private final AnimationState animationState = new AnimationState();

    private PathPair topPair;
    private PathPair middlePair;
    private PathPair bottomPair;

    private final Rect bounds;

    private OnAnimationEndListener onAnimationEndListener;

    /**
     * Holds the direction of the last finished run: true after forward, false after backward, so
     * the backward run is drawn vertically flipped.
     */
    private boolean mirrored;
    private float progress;

    public MorphIconDrawable() {
        final float density = MyApplication.appContext.getResources().getDisplayMetrics().density;

        paint = new Paint(
                Paint.ANTI_ALIAS_FLAG |
                        Paint.SUBPIXEL_TEXT_FLAG);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width and icon size scale with density, e.g. 4 px strokes and a 47 px square at
        // density 2; the size is truncated to an int.
        paint.setStrokeWidth(2f * density);

        int size = (int) (23.5f * density);
        bounds = new Rect(0, 0, size, size);

        buildPaths(density);
    }

    @Override
    public void draw(Canvas canvas) {
        // Flips the canvas about the intrinsic centre, so the lines follow the mirrored curves;
        // drawing starts at 0,0 and does not use getBounds().
        if (mirrored) {
            canvas.save();
            canvas.scale(1f, -1f, getIntrinsicWidth() >> 1, getIntrinsicHeight() >> 1);
        }

        topPair.draw(canvas);
        middlePair.draw(canvas);
        bottomPair.draw(canvas);

        if (mirrored) {
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        return bounds.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return bounds.width();
    }

    private void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
        this.onAnimationEndListener = onAnimationEndListener;
    }

    /**
     * Restarts from progress 1 with a step of -0.05, wherever any earlier run stopped;
     * animateForward likewise restarts from 0.
     */
    public void animateBackward() {
        animationState.start(AnimationState.BACKWARD);
        handler.sendEmptyMessage(AnimationHandler.ANIMATION_ADVANCE);
    }

    public void animateForward() {
        animationState.start(AnimationState.FORWARD);
        handler.sendEmptyMessage(AnimationHandler.ANIMATION_ADVANCE);
    }

    private void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    // Path coordinates are defined at a density of 3
    private static void scalePath(Path path, float density) {
        // Scales about the origin by density / 3, e.g. density 2 gives 2/3, so x 64.959 becomes
        // about 43.306; density 3 leaves the path unchanged.
        if (density == 3.0F)
            return;

        Matrix matrix = new Matrix();
        float scale = density / 3.0F;
        matrix.setScale(scale, scale, 0.0F, 0.0F);
        path.transform(matrix);
    }

    private void buildPaths(float density) {
        // Each start path ends where its end path begins, to within a fraction of a unit, so every
        // point moves without a jump at progress 0.5. At progress 0 the pairs give horizontal
        // lines at y 20, 35 and 50, from x 5.042 to 64.959. At 1 the middle line runs from x
        // 61.853 to 11.054 at y 35. The outer lines then run from about (36.8, 60.7) and (36.8,
        // 9.1) to about (8.8, 32.8) and (8.8, 37.1).
        Path arrowFirstStart = new Path();
        arrowFirstStart.moveTo(5.042F, 20F);
        // The r-variants take offsets from the current point, so this curve ends at (60.532,
        // 17.235), where arrowFirstEnd starts.
        arrowFirstStart.rCubicTo(8.125F, -16.317F, 39.753F, -27.851F, 55.49F, -2.765F);

        Path arrowFirstEnd = new Path();
        arrowFirstEnd.moveTo(60.531F, 17.235F);
        arrowFirstEnd.rCubicTo(11.301F, 18.015F, -3.699F, 46.083F, -23.725F, 43.456F);

        scalePath(arrowFirstStart, density);
        scalePath(arrowFirstEnd, density);

        PathProgress arrowFirst = new PathProgress(arrowFirstStart, arrowFirstEnd);

        Path arrowSecondStart = new Path();
        arrowSecondStart.moveTo(64.959F, 20F);
        arrowSecondStart.rCubicTo(4.457F, 16.75F, 1.512F, 37.982F, -22.557F, 42.699F);

        Path arrowSecondEnd = new Path();
        arrowSecondEnd.moveTo(42.402F, 62.699F);
        arrowSecondEnd.cubicTo(18.333F, 67.418F, 8.807F, 45.646F, 8.807F, 32.823F);

        scalePath(arrowSecondStart, density);
        scalePath(arrowSecondEnd, density);

        PathProgress arrowSecond = new PathProgress(arrowSecondStart, arrowSecondEnd);

        topPair = new PathPair(arrowFirst, arrowSecond);

        Path menuFirstStart = new Path();
        menuFirstStart.moveTo(5.042F, 35F);
        menuFirstStart.cubicTo(5.042F, 20.333F, 18.625F, 6.791F, 35, 6.791F);

        Path menuFirstEnd = new Path();
        menuFirstEnd.moveTo(35F, 6.791F);
        menuFirstEnd.rCubicTo(16.083F, 0F, 26.853F, 16.702F, 26.853F, 28.209F);

        scalePath(menuFirstStart, density);
        scalePath(menuFirstEnd, density);

        PathProgress menuFirst = new PathProgress(menuFirstStart, menuFirstEnd);

        Path menuSecondStart = new Path();
        menuSecondStart.moveTo(64.959F, 35F);
        menuSecondStart.rCubicTo(0, 10.926F, -8.709F, 26.416F, -29.958F, 26.416F);

        Path menuSecondEnd = new Path();
        menuSecondEnd.moveTo(35F, 61.416F);
        menuSecondEnd.rCubicTo(-7.5F, 0, -23.946F, -8.211F, -23.946F, -26.416F);

        scalePath(menuSecondStart, density);
        scalePath(menuSecondEnd, density);

        PathProgress menuSecond = new PathProgress(menuSecondStart, menuSecondEnd);

        middlePair = new PathPair(menuFirst, menuSecond);

        Path closeFirstStart = new Path();
        closeFirstStart.moveTo(5.042F, 50F);
        closeFirstStart.cubicTo(2.5F, 43.312F, 0.013F, 26.546F, 9.475F, 17.346F);

        Path closeFirstEnd = new Path();
        closeFirstEnd.moveTo(9.475F, 17.346F);
        closeFirstEnd.rCubicTo(9.462F, -9.2F, 24.188F, -10.353F, 27.326F, -8.245F);

        scalePath(closeFirstStart, density);
        scalePath(closeFirstEnd, density);

        PathProgress closeFirst = new PathProgress(closeFirstStart, closeFirstEnd);

        Path closeSecondStart = new Path();
        closeSecondStart.moveTo(64.959F, 50F);
        closeSecondStart.rCubicTo(-7.021F, 10.08F, -20.584F, 19.699F, -37.361F, 12.74F);

        Path closeSecondEnd = new Path();
        closeSecondEnd.moveTo(27.598F, 62.699F);
        closeSecondEnd.rCubicTo(-15.723F, -6.521F, -18.8F, -23.543F, -18.8F, -25.642F);

        scalePath(closeSecondStart, density);
        scalePath(closeSecondEnd, density);

        PathProgress closeSecond = new PathProgress(closeSecondStart, closeSecondEnd);

        bottomPair = new PathPair(closeFirst, closeSecond);
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    private static class AnimationHandler extends Handler {

        /**
         * ADVANCE moves one step; FINISH is posted after the last step and notifies the listener
         * in its own message.
         */
        private static final int ANIMATION_ADVANCE = 1;
        private static final int ANIMATION_FINISH = 2;

        private final WeakReference<MorphIconDrawable> drawableRef;

        private AnimationHandler(MorphIconDrawable drawable) {
            // Bound to the main looper, so the steps and the end callback run on the main thread,
            // whichever thread starts the animation.
            super(Looper.getMainLooper());
            // Held weakly so queued messages don't keep the drawable alive; once the drawable is
            // collected, pending messages are ignored.
            this.drawableRef = new WeakReference<>(drawable);
        }

        @Override
        public void handleMessage(Message msg) {
            MorphIconDrawable drawable = this.drawableRef.get();
            if (drawable == null)
                return;

            switch (msg.what) {
                case ANIMATION_ADVANCE:
                    drawable.animationState.advance();
                    break;
                case ANIMATION_FINISH:
                    if (drawable.onAnimationEndListener != null)
                        drawable.onAnimationEndListener.onAnimationEnd();
                    break;
            }
        }
    }

    private class PathPair {
        private final PathProgress first;
        private final PathProgress second;

        private PathPair(PathProgress first, PathProgress second) {
            this.first = first;
            this.second = second;
        }

        private void draw(Canvas canvas) {
            first.getPoint(progress, leftPoint);
            second.getPoint(progress, rightPoint);
            canvas.drawLine(
                    leftPoint[0],
                    leftPoint[1],
                    rightPoint[0],
                    rightPoint[1],
                    paint);
        }
    }

    private static class PathProgress {
        private final PathMeasure startMeasure;
        private final PathMeasure endMeasure;

        private final float startLength;
        private final float endLength;

        private PathProgress(Path start, Path end) {
            // forceClosed is false, so the measured length covers the open curve alone, with no
            // closing segment.
            startMeasure = new PathMeasure(start, false);
            endMeasure = new PathMeasure(end, false);
            startLength = startMeasure.getLength();
            endLength = endMeasure.getLength();
        }

        private void getPoint(float progress, float[] point) {
            // Progress 0–0.5 covers the start path and 0.5–1 the end path, each at twice the rate.
            // For example, 0.25 is halfway along the start path, 0.75 halfway along the end path,
            // and 0.5 gives the start path's end point.
            if (progress <= 0.5f) {
                startMeasure.getPosTan(startLength * (progress * 2.0f), point, null);
            } else {
                endMeasure.getPosTan(endLength * ((progress - 0.5f) * 2.0f), point, null);
            }
        }
    }

    private class AnimationState {
        private static final int FORWARD = 0;
        private static final int BACKWARD = 1;

        private boolean forward;
        private float step;
        /**
         * Separate from the drawable's field and copied to it through setProgress after each step.
         */
        private float progress;
        private boolean finished;

        void start(int direction) {
            forward = (direction == FORWARD);
            // A step of 0.05 gives about 20 steps per run; the clamp in advance snaps the last
            // step to exactly 1 or 0.
            step = forward ? 0.05f : -(0.05f);
            progress = forward ? 0f : 1f;
            finished = false;
        }

        void advance() {
            progress += step;

            if (progress >= 1F && forward) {
                progress = 1F;
                finished = true;
            } else if (progress <= 0F && !forward) {
                progress = 0F;
                finished = true;
            }

            setProgress(progress);

            if (finished) {
                // Mirroring switches only when a run finishes, not when it starts, so a backward
                // run is drawn flipped from its first frame.
                setMirrored(forward);
                handler.sendEmptyMessage(AnimationHandler.ANIMATION_FINISH);
            } else {
                // Posted with no delay, so the steps run back to back as the main queue processes
                // them, not at a fixed frame rate.
                handler.sendEmptyMessage(AnimationHandler.ANIMATION_ADVANCE);
            }
        }
    }
}
