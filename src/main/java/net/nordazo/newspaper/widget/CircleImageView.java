/*
 * Draws the image clipped to a circle. onSizeChanged rebuilds a cached Path whenever the size
 * changes, and onDraw clips the canvas to that path around the normal ImageView drawing, then
 * restores the canvas. The default scale type is applied only once, in the constructor.
 */
package net.nordazo.newspaper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView drawn clipped to the largest circle centred in its content area. Without an
 * android:scaleType it crops to fill (centerCrop).
 */
public class CircleImageView extends AppCompatImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Path clip = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The centerCrop default applies only when the XML attributes carry no android:scaleType;
        // a later setScaleType call still replaces it.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float contentW = w - getPaddingLeft() - getPaddingRight();
        float contentH = h - getPaddingTop() - getPaddingBottom();
        clip.reset();
        // The radius is half the smaller content side. For a 100x60 view with 10px padding the
        // content is 80x40, the centre is (50,30) and the radius is 20. If the padding exceeds the
        // size, the radius is held at 0.
        clip.addCircle(getPaddingLeft() + contentW / 2f, getPaddingTop() + contentH / 2f,
                Math.max(0f, Math.min(contentW, contentH) / 2f), Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the saved count keeps the circular clip from applying to anything drawn on
        // this canvas after onDraw returns.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
