/*
 * Holds one bitmap at full size and draws it through imageMatrix, scaled to fit and centred, with
 * a frame of the set ratio on top. fitImage recomputes the matrix, the image rectangle and the
 * frame whenever the bitmap, the ratio or the view size changes; touch only moves the frame.
 * startCrop maps the frame back through the inverted matrix to bitmap pixels, so the crop is cut
 * at full resolution before it is scaled to the output size. The loaded bitmap is stored and
 * fitted only in a task posted to the main thread.
 */
package com.talterio.timetablev4.view.CropImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talterio.timetablev4.view.CropImageView.callback.LoadCallback;
import com.talterio.timetablev4.view.CropImageView.callback.SaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows an image fitted to the view with a crop frame of a fixed ratio, which the user drags.
 * Loading and saving run off the main thread; their callbacks run on it.
 */
public class CropImageView extends View {
    /**
     * Written to the app's files directory and replaced on every crop.
     */
    private static final String OUTPUT_FILE = "cropped_image.png";

    public enum RotateDegrees {
        ROTATE_90D,
        ROTATE_M90D
    }

    /**
     * Carries load and crop results to the main thread, where the callbacks run.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // The full-size image, rotated as shown; imageMatrix maps it onto the view at imageRect.
    private Bitmap bitmap;
    private final Matrix imageMatrix = new Matrix();
    /**
     * The bitmap's bounds after imageMatrix, in view pixels; every frame move is kept inside it.
     */
    private final RectF imageRect = new RectF();
    /**
     * The crop frame in the same view coordinates; fitImage sets its size to the ratio and touch
     * only offsets it.
     */
    private final RectF frame = new RectF();

    /**
     * The ratio starts at 1:1, a square frame.
     */
    private int ratioWidth = 1;
    private int ratioHeight = 1;
    /**
     * Both start at 0. startCrop uses the smaller of each size and its maximum, so a size and its
     * maximum must both be set above 0, or createScaledBitmap throws and the crop ends in onError.
     */
    private int outputWidth;
    private int outputHeight;
    private int outputMaxWidth;
    private int outputMaxHeight;

    /**
     * The previous touch point, so each move adds only the distance since the last event.
     */
    private float lastTouchX;
    private float lastTouchY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // A 2 dp stroke: 2 times the screen density, so 6 px at density 3.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCustomRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        // Refits at once, which resets any dragged frame to the centre; before a bitmap or a
        // layout it only stores the ratio.
        fitImage();
    }

    public void setOutputMaxWidth(int maxWidth) {
        outputMaxWidth = maxWidth;
    }

    public void setOutputMaxHeight(int maxHeight) {
        outputMaxHeight = maxHeight;
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /**
     * Decodes the whole image on a new thread. A failure or exception goes to onError and leaves
     * any earlier bitmap in place.
     */
    public void startLoad(final Uri uri, final LoadCallback callback) {
        new Thread(() -> {
            Bitmap loaded = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                // decodeStream returns null for data it cannot decode, and that is handled like an
                // exception.
                loaded = BitmapFactory.decodeStream(in);
            } catch (IOException | RuntimeException e) {
                // Reported below as an error.
            }
            final Bitmap result = loaded;
            // The bitmap is stored and fitted on the main thread, the one that draws and handles
            // touch.
            mainHandler.post(() -> {
                if (result == null) {
                    callback.onError();
                    return;
                }
                bitmap = result;
                fitImage();
                callback.onSuccess();
            });
        }).start();
    }

    /**
     * Turns the image a quarter turn clockwise or anticlockwise and fits the frame anew.
     */
    public void rotateImage(RotateDegrees degrees) {
        // Nothing to rotate before a load.
        if (bitmap == null) {
            return;
        }
        Matrix rotation = new Matrix();
        // Positive degrees turn clockwise on screen.
        rotation.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        // The rotated copy has its width and height swapped, so fitImage refits the frame, centred
        // again.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
        fitImage();
    }

    /**
     * Cuts the frame's part out of the full-size image, scales it to the output size, capped by
     * the maxima, and saves it as OUTPUT_FILE.
     */
    public void startCrop(final SaveCallback callback) {
        // The bitmap and the frame, mapped to bitmap pixels, are taken on the calling thread
        // before the worker starts, so a later drag or rotation cannot change this crop.
        final Bitmap source = bitmap;
        final RectF area = new RectF(frame);
        Matrix viewToImage = new Matrix();
        imageMatrix.invert(viewToImage);
        // Example: a 2000×1000 bitmap shown at scale 0.54 in imageRect (0,690,1080,1230). A frame
        // of (270,690,810,1230) then maps to (500,0,1500,1000) in bitmap pixels.
        viewToImage.mapRect(area);
        final File file = new File(getContext().getFilesDir(), OUTPUT_FILE);
        new Thread(() -> {
            boolean saved = false;
            // Any exception here, including one from a null source before a load, leaves saved
            // false.
            try {
                Rect bounds = new Rect();
                area.round(bounds);
                // Rounding may reach a pixel past the image.
                bounds.intersect(0, 0, source.getWidth(), source.getHeight());
                Bitmap cropped = Bitmap.createBitmap(source, bounds.left, bounds.top, bounds.width(), bounds.height());
                // Example: an output of 800×800 with maxima of 600×600 gives 600×600, whatever the
                // frame's own pixel size.
                Bitmap output = Bitmap.createScaledBitmap(cropped,
                        Math.min(outputWidth, outputMaxWidth), Math.min(outputHeight, outputMaxHeight), true);
                try (OutputStream out = new FileOutputStream(file)) {
                    // compress returns false when it cannot write, which also ends in onError.
                    saved = output.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } catch (IOException | RuntimeException e) {
                // Reported below as an error.
            }
            final boolean success = saved;
            mainHandler.post(() -> {
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onError();
                }
            });
        }).start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Also runs on the first layout, which fits a bitmap that loaded while the view still had
        // no size.
        fitImage();
    }

    /**
     * Fits the image into the view, and the frame, the largest of its ratio, into the image,
     * centred.
     */
    private void fitImage() {
        // With no bitmap or no measured size there is nothing to fit; a later load or
        // onSizeChanged calls this again.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF source = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // CENTER scales by the smaller of the two ratios and centres the image, leaving bands on
        // the other axis.
        imageMatrix.setRectToRect(source, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        imageMatrix.mapRect(imageRect, source);

        // Tries the full image width first and falls back to the full height. Example: a 1080×1920
        // view and a 2000×1000 bitmap give imageRect (0,690,1080,1230). At 1:1, a width of 1080
        // needs a height of 1080, which is more than 540, so the frame becomes 540×540 at
        // (270,690,810,1230).
        float frameWidth = imageRect.width();
        float frameHeight = frameWidth * ratioHeight / ratioWidth;
        if (frameHeight > imageRect.height()) {
            frameHeight = imageRect.height();
            frameWidth = frameHeight * ratioWidth / ratioHeight;
        }
        frame.set(imageRect.centerX() - frameWidth / 2, imageRect.centerY() - frameHeight / 2,
                imageRect.centerX() + frameWidth / 2, imageRect.centerY() + frameHeight / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, imageMatrix, null);
            // Drawn after the bitmap, so the frame sits on top.
            canvas.drawRect(frame, framePaint);
        }
    }

    /**
     * Dragging moves the frame, which stays inside the image.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Returning true here is what makes the view receive the move events that follow.
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamps the step between the gaps to the image's edges. Example: a frame at
                // 270..810 inside 0..1080 allows dx from -270 to 270, so a drag of 400 px to the
                // right moves it 270.
                float dx = Math.max(imageRect.left - frame.left, Math.min(event.getX() - lastTouchX, imageRect.right - frame.right));
                float dy = Math.max(imageRect.top - frame.top, Math.min(event.getY() - lastTouchY, imageRect.bottom - frame.bottom));
                frame.offset(dx, dy);
                // Stored from the finger, not from the clamped frame, so moving back moves the
                // frame at once.
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
