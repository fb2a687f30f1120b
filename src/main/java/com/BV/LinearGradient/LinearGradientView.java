/*
 * Renders a linear gradient across the view, clipped to a rounded rectangle once the view has a
 * size. React Native setters store gradient points as fractions of width and height, plus colors,
 * stop locations, angle settings and corner radii, and each one rebuilds the shader. onSizeChanged
 * rebuilds the clip path first and then the shader, because the shader's pixel coordinates depend
 * on the current size. onDraw fills the whole canvas until the first size change creates the path,
 * and after that draws only the rounded path.
 */
package com.BV.LinearGradient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.PixelUtil;

public class LinearGradientView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path;

    private float[] startPosition = {0.0f, 0.0f};
    private float[] endPosition = {0.0f, 1.0f};
    private int[] mColors;
    private float[] mLocations;
    private boolean useAngle = false;
    private float[] angleCenter = {0.5f, 0.5f};
    private float angle = 45;
    private float[] borderRadii = {0, 0, 0, 0, 0, 0, 0, 0};
    private int[] size = {0, 0};
    private LinearGradient gradient;
    private RectF bounds;

    public LinearGradientView(Context context) {
        super(context);
    }

    private void updateShader() {
        // Without colors, or with stop locations whose count differs from the color count, the old
        // shader is kept, since Android's LinearGradient rejects mismatched arrays.
        if (mColors == null || (mLocations != null && mColors.length != mLocations.length)) {
            return;
        }

        float x0 = startPosition[0];
        float y0 = startPosition[1];
        float x1 = endPosition[0];
        float y1 = endPosition[1];
        // In angle mode the start and end points are replaced by a segment through angleCenter,
        // and startPosition and endPosition are ignored.
        if (useAngle && angleCenter != null) {
            float[] angleVector = computeAngleVector(angle);

            // Offset vector by angleCenter so the configured angle center is
            // the center
            x0 = angleCenter[0] - (angleVector[0] / 2);
            y0 = angleCenter[1] - (angleVector[1] / 2);
            x1 = angleCenter[0] + (angleVector[0] / 2);
            y1 = angleCenter[1] + (angleVector[1] / 2);
        }

        // Fractions become pixels here; before the first onSizeChanged the size is 0 by 0, so both
        // points sit at the origin. CLAMP repeats the end colors outside the segment.
        gradient = new LinearGradient(
                x0 * size[0],
                y0 * size[1],
                x1 * size[0],
                y1 * size[1],
                mColors,
                mLocations,
                Shader.TileMode.CLAMP
        );

        paint.setShader(gradient);
        invalidate();
    }

    private void updatePath() {
        if (path == null) {
            path = new Path();
            bounds = new RectF();
        }
        // Reset drops the previous rectangle so that shapes do not pile up across size or radius
        // changes.
        path.reset();
        bounds.set(0, 0, size[0], size[1]);

        // addRoundRect reads eight radii, an x and y pair for each corner clockwise from top-left,
        // so borderRadii must hold at least eight values.
        path.addRoundRect(
                bounds,
                borderRadii,
                Path.Direction.CW
        );
    }

    /**
     * Subtracting 90 makes 0 degrees point up in screen coordinates, and the length is the unit
     * square's diagonal. For 90 degrees the radians are 0 and the vector is (1.414, 0); with
     * center 0.5 that gives x0 = -0.207 and x1 = 1.207, a left-to-right gradient.
     */
    private float[] computeAngleVector(float angleInDegrees) {
        float magnitude = (float) Math.sqrt(2);
        float radians = (angleInDegrees - 90) * 0.017453292f;
        return new float[]{
                (float) Math.cos(radians) * magnitude,
                (float) Math.sin(radians) * magnitude
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is still null before the first size change, so the paint covers the whole
        // canvas without rounding.
        if (path == null) {
            canvas.drawPaint(paint);
        } else {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        size = new int[]{w, h};
        updatePath();
        updateShader();
    }

    public void setAngle(float angle) {
        this.angle = angle;
        updateShader();
    }

    public void setAngleCenter(ReadableArray array) {
        // Only the first two entries are read, as x and y fractions.
        this.angleCenter = new float[]{(float) array.getDouble(0), (float) array.getDouble(1)};
        updateShader();
    }

    public void setBorderRadii(ReadableArray array) {
        float[] radii = new float[array.size()];
        for (int i = 0; i < radii.length; i++) {
            // Radii arrive in density-independent units and are converted to pixels to match the
            // path's pixel bounds.
            radii[i] = PixelUtil.toPixelFromDIP((float) array.getDouble(i));
        }
        this.borderRadii = radii;
        updatePath();
        updateShader();
    }

    public void setColors(ReadableArray array) {
        int[] colors = new int[array.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getInt(i);
        }
        this.mColors = colors;
        updateShader();
    }

    public void setEndPosition(ReadableArray array) {
        this.endPosition = new float[]{(float) array.getDouble(0), (float) array.getDouble(1)};
        updateShader();
    }

    public void setLocations(ReadableArray array) {
        float[] locations = new float[array.size()];
        for (int i = 0; i < locations.length; i++) {
            locations[i] = (float) array.getDouble(i);
        }
        this.mLocations = locations;
        updateShader();
    }

    public void setStartPosition(ReadableArray array) {
        this.startPosition = new float[]{(float) array.getDouble(0), (float) array.getDouble(1)};
        updateShader();
    }

    public void setUseAngle(boolean useAngle) {
        this.useAngle = useAngle;
        updateShader();
    }
}
