/*
 * Part of the replacement for the Toasty library (es.dmoral.toasty): the toast icons, drawn in code as a
 * ring with a check mark, a cross, an "i" or a "!" inside.
 */
package es.dmoral.toasty;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Toasty takes its icons from bundled drawable resources; this stub draws them in code instead,
 * with a ring whose stroke is a twelfth of the smaller side of the bounds.
 */
final class ToastyIcon extends Drawable {

    enum Kind { SUCCESS, ERROR, INFO, WARNING }

    private final Kind kind;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int intrinsicSize;

    ToastyIcon(Kind kind, int color, float density) {
        this.kind = kind;
        this.intrinsicSize = Math.round(24 * density);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height());
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        float stroke = size / 12f;
        float r = size / 2f - stroke;
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, r, paint);

        float u = r / 2f;
        switch (kind) {
            case SUCCESS: {
                Path check = new Path();
                check.moveTo(cx - u, cy);
                check.lineTo(cx - u / 4f, cy + u * 0.75f);
                check.lineTo(cx + u, cy - u * 0.6f);
                canvas.drawPath(check, paint);
                break;
            }
            case ERROR:
                canvas.drawLine(cx - u * 0.8f, cy - u * 0.8f, cx + u * 0.8f, cy + u * 0.8f, paint);
                canvas.drawLine(cx + u * 0.8f, cy - u * 0.8f, cx - u * 0.8f, cy + u * 0.8f, paint);
                break;
            case INFO:
                canvas.drawLine(cx, cy - u * 0.1f, cx, cy + u, paint);
                drawDot(canvas, cx, cy - u * 0.75f, stroke);
                break;
            case WARNING:
                canvas.drawLine(cx, cy - u, cx, cy + u * 0.1f, paint);
                drawDot(canvas, cx, cy + u * 0.75f, stroke);
                break;
        }
    }

    private void drawDot(Canvas canvas, float x, float y, float stroke) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, stroke * 0.75f, paint);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicSize;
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
}
