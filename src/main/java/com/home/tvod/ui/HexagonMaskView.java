/*
 * Draws the image clipped to a pointy-topped regular hexagon centred in the view, with a stroked
 * hexagonal border. onMeasure sizes the view and derives a radius from it. calculatePath rebuilds
 * both paths from that radius and the measured size, and onDraw strokes the border, clips to the
 * hexagon and draws the image inside. Because the paths use the measured size, they are centred
 * only after a measure pass.
 */
package com.home.tvod.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Region;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.home.tvod.R;

/*
Set View size. Not wrap content
For hexagon use full sized images.
 */
public class HexagonMaskView extends AppCompatImageView {
    private Path hexagonPath;
    private Path hexagonBorderPath;
    private Paint mBorderPaint;

    public HexagonMaskView(Context context) {
        super(context);
        init();
    }

    public HexagonMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HexagonMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        hexagonPath = new Path();
        hexagonBorderPath = new Path();
        // The border is a 30 px round-capped stroke in the primary colour until setBorderColor
        // replaces it.
        mBorderPaint = new Paint();
        mBorderPaint.setColor(getResources().getColor(R.color.primaryColor));
        mBorderPaint.setStrokeCap(Paint.Cap.ROUND);
        mBorderPaint.setStrokeWidth(30);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setRadius(float r) {
        // Uses the current measured size, so a call before measurement centres the hexagon at the
        // top-left corner. The next measure pass replaces this radius with one derived from the
        // view size.
        calculatePath(r);
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    /**
     * Create Hexagon path
     */
    private void calculatePath(float r) {
        // For circumradius r, the top and bottom vertices sit r from centre and the side vertices
        // sit r/2 up or down and √3·r/2 across. For example, a 200×300 view gives r 90, h 45 and w
        // about 77.9, placing vertices at (100,240), (22.1,195), (22.1,105), (100,60), (177.9,105)
        // and (177.9,195).
        float h = r / 2;
        float w = (float) (Math.sqrt(3) * h);
        float halfWidth = getMeasuredWidth() / 2f;
        float halfHeight = getMeasuredHeight() / 2f;
        hexagonPath.reset();
        hexagonPath.moveTo(halfWidth, halfHeight + r);
        hexagonPath.lineTo(halfWidth - w, halfHeight + h);
        hexagonPath.lineTo(halfWidth - w, halfHeight - h);
        hexagonPath.lineTo(halfWidth, halfHeight - r);
        hexagonPath.lineTo(halfWidth + w, halfHeight - h);
        hexagonPath.lineTo(halfWidth + w, halfHeight + h);
        hexagonPath.close();
        //create path for border
        r = r - 5;
        h = r / 2;
        w = (float) (Math.sqrt(3) * h);
        hexagonBorderPath.reset();
        hexagonBorderPath.moveTo(halfWidth, halfHeight + r);
        hexagonBorderPath.lineTo(halfWidth - w, halfHeight + h);
        hexagonBorderPath.lineTo(halfWidth - w, halfHeight - h);
        hexagonBorderPath.lineTo(halfWidth, halfHeight - r);
        hexagonBorderPath.lineTo(halfWidth + w, halfHeight - h);
        hexagonBorderPath.lineTo(halfWidth + w, halfHeight + h);
        hexagonBorderPath.close();

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // draw border
        canvas.drawPath(hexagonBorderPath, mBorderPaint);

        // cut out a hexagon
        canvas.clipPath(hexagonPath, Region.Op.INTERSECT);
        // The border is stroked before clipping, so its outer part survives. Clearing inside the
        // clip removes everything within the hexagon, including the stroke's inner part, before
        // the image is drawn there.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are used whatever the mode, so with an AT_MOST spec the view takes all
        // the space the parent offers.
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);

        // The radius is half the smaller side; a 200×300 view gives 100 before the 10 px inset.
        float r = Math.min(w / 2f, h / 2f);

        //clip path will reduces view span
        calculatePath(r - 10);
    }
}
