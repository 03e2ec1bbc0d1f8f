/*
 * Replacement for com.theartofdev.edmodo.cropper.CropImageView (the "Android-Image-Cropper" library,
 * which no Maven registry serves), written from ImageCropActivity's calls: setImageUriAsync,
 * setOnCropImageCompleteListener, getCroppedImageAsync, and CropResult.getBitmap/getOriginalUri.
 *
 * The image (loaded off the main thread, scaled down to at most MAX_IMAGE_SIZE px a side and turned
 * upright by its EXIF orientation) is shown fitted in the view with a crop rectangle over it, the
 * outside dimmed. Dragging inside the rectangle moves it, dragging a corner or an edge resizes it.
 * getCroppedImageAsync cuts that rectangle out of the loaded bitmap on a worker thread and hands the
 * result to the listener on the main thread.
 */
package com.theartofdev.edmodo.cropper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image loaded from a Uri, fitted inside the view under a crop rectangle that can be
 * moved and resized, and cuts that rectangle out on request. setImageUriAsync decodes the image on
 * a new thread, sampled down by powers of two to at most MAX_IMAGE_SIZE px a side and turned by
 * its EXIF orientation. It posts the bitmap back only if no later load has started. cropRect is
 * kept in bitmap pixels and mapped to the view through imageMatrix for drawing and hit-testing.
 * getCroppedImageAsync cuts on another thread and posts a CropResult to the listener. Unlike the
 * library's CropImageView, which is a FrameLayout with many options, this is a plain View offering
 * only these calls.
 */
public class CropImageView extends View {

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** What a crop produced: the cropped bitmap and the Uri of the image it was cut from. */
    public static class CropResult {
        private final Uri originalUri;
        private final Bitmap bitmap;

        CropResult(Uri originalUri, Bitmap bitmap) {
            this.originalUri = originalUri;
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }
    }

    private static final String TAG = "CropImageView";
    private static final int MAX_IMAGE_SIZE = 2048;
    private static final float INITIAL_INSET = 0.1f;
    private static final float MIN_CROP_DP = 40f;
    private static final float TOUCH_RADIUS_DP = 24f;

    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;
    private static final int MOVE = 16;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private OnCropImageCompleteListener onCropImageCompleteListener;
    private Uri imageUri;
    private Bitmap bitmap;
    /** Load generation, so a late result of an older setImageUriAsync is dropped. */
    private int loadId;

    /** Where the bitmap is drawn, in view coordinates. */
    private final RectF imageRect = new RectF();
    private final Matrix imageMatrix = new Matrix();
    /** The crop rectangle, in bitmap pixels. */
    private final RectF cropRect = new RectF();

    private int dragMode = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        dimPaint.setColor(0xAA000000);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        guidelinePaint.setColor(0x88FFFFFF);
        guidelinePaint.setStrokeWidth(density);
        cornerPaint.setColor(0xFFFFFFFF);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(4 * density);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    /** Loads the image behind the Uri on a worker thread and shows it with the crop rectangle. */
    public void setImageUriAsync(final Uri uri) {
        final int id = ++loadId;
        imageUri = uri;
        bitmap = null;
        invalidate();
        final ContentResolver resolver = getContext().getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = loadBitmap(resolver, uri);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id != loadId) return;
                        setLoadedBitmap(loaded);
                    }
                });
            }
        }, "CropImageView-load").start();
    }

    /**
     * Cuts the crop rectangle out of the image on a worker thread; the listener gets the result on
     * the main thread. Nothing happens while no image is loaded.
     */
    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        if (source == null) {
            Log.w(TAG, "getCroppedImageAsync: no image loaded yet");
            return;
        }
        final Uri originalUri = imageUri;
        final Rect rect = new Rect();
        cropRect.round(rect);
        rect.intersect(0, 0, source.getWidth(), source.getHeight());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The crop is cut from the loaded bitmap, so it is never larger than
                // MAX_IMAGE_SIZE px a side. The library instead decodes the crop again from the
                // Uri at full resolution when the image came from a Uri and was sampled down.
                final Bitmap cropped = rect.width() > 0 && rect.height() > 0
                        ? Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height())
                        : source;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onCropImageCompleteListener != null) {
                            onCropImageCompleteListener.onCropImageComplete(CropImageView.this,
                                    new CropResult(originalUri, cropped));
                        }
                    }
                });
            }
        }, "CropImageView-crop").start();
    }

    // ---- loading ----

    private static Bitmap loadBitmap(ContentResolver resolver, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = resolver.openInputStream(uri);
            try {
                BitmapFactory.decodeStream(in, null, bounds);
            } finally {
                if (in != null) in.close();
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                Log.w(TAG, "not an image: " + uri);
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_IMAGE_SIZE) {
                options.inSampleSize *= 2;
            }
            Bitmap decoded;
            in = resolver.openInputStream(uri);
            try {
                decoded = BitmapFactory.decodeStream(in, null, options);
            } finally {
                if (in != null) in.close();
            }
            if (decoded == null) return null;
            int degrees = exifRotation(resolver, uri);
            if (degrees == 0) return decoded;
            Matrix rotation = new Matrix();
            rotation.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), rotation, true);
            if (rotated != decoded) decoded.recycle();
            return rotated;
        } catch (IOException | SecurityException | OutOfMemoryError e) {
            // A failed load only logs and leaves the view empty, with no callback. The library
            // reports load results, errors included, to an OnSetImageUriCompleteListener, which
            // this class does not have.
            Log.w(TAG, "failed to load " + uri, e);
            return null;
        }
    }

    private static int exifRotation(ContentResolver resolver, Uri uri) {
        try {
            ExifInterface exif = null;
            if (Build.VERSION.SDK_INT >= 24) {
                InputStream in = resolver.openInputStream(uri);
                if (in != null) {
                    try {
                        exif = new ExifInterface(in);
                    } finally {
                        in.close();
                    }
                }
            } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
                exif = new ExifInterface(uri.getPath());
            }
            if (exif == null) return 0;
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private void setLoadedBitmap(Bitmap loaded) {
        bitmap = loaded;
        if (loaded != null) {
            float insetX = loaded.getWidth() * INITIAL_INSET;
            float insetY = loaded.getHeight() * INITIAL_INSET;
            cropRect.set(insetX, insetY, loaded.getWidth() - insetX, loaded.getHeight() - insetY);
        } else {
            cropRect.setEmpty();
        }
        updateImageRect();
        invalidate();
    }

    // ---- geometry ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageRect();
    }

    private void updateImageRect() {
        imageMatrix.reset();
        imageRect.setEmpty();
        if (bitmap == null) return;
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (availableWidth <= 0 || availableHeight <= 0) return;
        float scale = Math.min(availableWidth / bitmap.getWidth(), availableHeight / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (availableWidth - width) / 2f;
        float top = getPaddingTop() + (availableHeight - height) / 2f;
        imageRect.set(left, top, left + width, top + height);
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(left, top);
    }

    /** View pixels per bitmap pixel. */
    private float scale() {
        return bitmap == null || imageRect.isEmpty() ? 1f : imageRect.width() / bitmap.getWidth();
    }

    private RectF cropRectInView() {
        RectF r = new RectF();
        imageMatrix.mapRect(r, cropRect);
        return r;
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) return;
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);

        RectF crop = cropRectInView();
        // Dim the image around the crop rectangle.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, crop.top, dimPaint);
        canvas.drawRect(imageRect.left, crop.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, crop.top, crop.left, crop.bottom, dimPaint);
        canvas.drawRect(crop.right, crop.top, imageRect.right, crop.bottom, dimPaint);

        if (dragMode != NONE) {
            // Rule-of-thirds lines while the rectangle is being changed.
            for (int i = 1; i < 3; i++) {
                float x = crop.left + crop.width() * i / 3f;
                float y = crop.top + crop.height() * i / 3f;
                canvas.drawLine(x, crop.top, x, crop.bottom, guidelinePaint);
                canvas.drawLine(crop.left, y, crop.right, y, guidelinePaint);
            }
        }
        canvas.drawRect(crop, borderPaint);

        float arm = Math.min(20 * density, Math.min(crop.width(), crop.height()) / 2f);
        drawCorner(canvas, crop.left, crop.top, arm, arm);
        drawCorner(canvas, crop.right, crop.top, -arm, arm);
        drawCorner(canvas, crop.left, crop.bottom, arm, -arm);
        drawCorner(canvas, crop.right, crop.bottom, -arm, -arm);
    }

    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, cornerPaint);
        canvas.drawLine(x, y, x, y + dy, cornerPaint);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || imageRect.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hitTest(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                if (dragMode != NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return dragMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == NONE) return false;
                float s = scale();
                drag((event.getX() - lastX) / s, (event.getY() - lastY) / s);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                invalidate();
                return true;
            default:
                return dragMode != NONE;
        }
    }

    private int hitTest(float x, float y) {
        RectF crop = cropRectInView();
        float radius = TOUCH_RADIUS_DP * density;
        int mode = NONE;
        boolean withinY = y >= crop.top - radius && y <= crop.bottom + radius;
        boolean withinX = x >= crop.left - radius && x <= crop.right + radius;
        if (withinY && Math.abs(x - crop.left) <= radius) mode |= LEFT;
        else if (withinY && Math.abs(x - crop.right) <= radius) mode |= RIGHT;
        if (withinX && Math.abs(y - crop.top) <= radius) mode |= TOP;
        else if (withinX && Math.abs(y - crop.bottom) <= radius) mode |= BOTTOM;
        if (mode == NONE && crop.contains(x, y)) mode = MOVE;
        return mode;
    }

    /** Applies a drag of (dx, dy) bitmap pixels to the crop rectangle, kept inside the image. */
    private void drag(float dx, float dy) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        if (dragMode == MOVE) {
            dx = Math.max(-cropRect.left, Math.min(width - cropRect.right, dx));
            dy = Math.max(-cropRect.top, Math.min(height - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            return;
        }
        float min = Math.min(MIN_CROP_DP * density / scale(), Math.min(width, height));
        if ((dragMode & LEFT) != 0) {
            cropRect.left = Math.max(0f, Math.min(cropRect.left + dx, cropRect.right - min));
        }
        if ((dragMode & RIGHT) != 0) {
            cropRect.right = Math.min(width, Math.max(cropRect.right + dx, cropRect.left + min));
        }
        if ((dragMode & TOP) != 0) {
            cropRect.top = Math.max(0f, Math.min(cropRect.top + dy, cropRect.bottom - min));
        }
        if ((dragMode & BOTTOM) != 0) {
            cropRect.bottom = Math.min(height, Math.max(cropRect.bottom + dy, cropRect.top + min));
        }
    }
}
