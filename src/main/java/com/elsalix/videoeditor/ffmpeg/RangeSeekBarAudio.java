/*
 * Keeps the two thumbs as fractions of the bar and converts them both ways. toScreenX turns a
 * fraction into a pixel x inside a margin of one thumb radius at each end, toNormalized clamps a
 * touch x back to 0..1, and valueOf scales a fraction into the bounds' range. A press picks the
 * nearer thumb, each move updates that thumb without letting it pass the other and reports both
 * values to the listener, and any other action releases it. onDraw paints a grey track, the chosen
 * span in blue and the pressed thumb in orange.
 */
package com.elsalix.videoeditor.ffmpeg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that pick a range between absoluteMin and absoluteMax. Values are
 * reported in the type of the bounds: Integer bounds give Integer values, Float bounds Float.
 */
public class RangeSeekBarAudio<T extends Number> extends View {
    private static final int NONE = 0, MIN = 1, MAX = 2;
    /**
     * Kept only for its runtime type, which valueOf uses to choose the boxed type of reported
     * values.
     */
    private final T absoluteMin;
    private final double min;
    private final double max;
    private final float thumbRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The thumbs as fractions of the bar, 0 at the left end and 1 at the right end. */
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    private int pressedThumb = NONE;
    private OnRangeSeekBarChangeListener2<T> listener;

    public RangeSeekBarAudio(T absoluteMin, T absoluteMax, Context context) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.min = absoluteMin.doubleValue();
        this.max = absoluteMax.doubleValue();
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener2<T> listener) {
        this.listener = listener;
    }

    /**
     * Example: bounds 0 and 60 with a fraction of 0.254 give 15.24, which Integer bounds round to
     * 15. Number types other than Integer and Float come back as Double.
     */
    @SuppressWarnings("unchecked")
    private T valueOf(double normalized) {
        double v = min + normalized * (max - min);
        if (absoluteMin instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(v));
        }
        if (absoluteMin instanceof Float) {
            return (T) Float.valueOf((float) v);
        }
        return (T) Double.valueOf(v);
    }

    private float toScreenX(double normalized) {
        // On a 324 px view with a 12 px radius the usable width is 300, so 0.5 maps to 12 + 150 =
        // 162.
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double toNormalized(float x) {
        double width = getWidth() - 2 * thumbRadius;
        // A touch left of the margin clamps to 0 and one right of it to 1. A view no wider than
        // two thumbs returns 0 rather than dividing by zero or by a negative width.
        return width <= 0 ? 0d : Math.min(1d, Math.max(0d, (x - thumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width falls back to twenty radii. The height is always three radii,
        // leaving half a radius above and below each thumb.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (20 * thumbRadius) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, (int) (3 * thumbRadius));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float minX = toScreenX(normalizedMin);
        float maxX = toScreenX(normalizedMax);
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(0xFF2196F3);
        canvas.drawLine(minX, y, maxX, y, paint);
        paint.setColor(pressedThumb == MIN ? 0xFFFF9800 : 0xFF0D47A1);
        canvas.drawCircle(minX, y, thumbRadius, paint);
        paint.setColor(pressedThumb == MAX ? 0xFFFF9800 : 0xFF0D47A1);
        canvas.drawCircle(maxX, y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float dMin = Math.abs(event.getX() - toScreenX(normalizedMin));
                float dMax = Math.abs(event.getX() - toScreenX(normalizedMax));
                // A press farther than two radii from both thumbs is refused, so the later events
                // of that gesture are not sent to this view.
                if (Math.min(dMin, dMax) > 2 * thumbRadius) {
                    return false;
                }
                // Thumbs on one spot: the one that can still move away from the end is taken.
                pressedThumb = dMin < dMax || (dMin == dMax && normalizedMin > 0.5d) ? MIN : MAX;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                double x = toNormalized(event.getX());
                if (pressedThumb == MIN) {
                    // Clamping against the other thumb keeps normalizedMin <= normalizedMax at all
                    // times.
                    normalizedMin = Math.min(x, normalizedMax);
                } else {
                    normalizedMax = Math.max(x, normalizedMin);
                }
                invalidate();
                // The listener is called on every move, even when the values stay the same, for
                // example while a thumb is pushed against the other.
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, valueOf(normalizedMin), valueOf(normalizedMax));
                }
                return true;
            default:
                // UP, CANCEL and any other action end the drag and repaint the thumb in its idle
                // colour.
                pressedThumb = NONE;
                invalidate();
                return true;
        }
    }

    /** Told the selected values each time a thumb is dragged. */
    public interface OnRangeSeekBarChangeListener2<T> {
        /**
         * bar is the bar that changed, and minValue is never greater than maxValue.
         */
        void onRangeSeekBarValuesChanged(RangeSeekBarAudio<?> bar, T minValue, T maxValue);
    }
}
