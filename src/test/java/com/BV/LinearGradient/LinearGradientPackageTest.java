/*
 * Draws a LinearGradientView into 100 by 100 bitmaps with Robolectric's native graphics and judges
 * pixels by their main colour. Props go through the manager's updateProperties, the path that JS
 * props take, and each test starts from red-to-blue colors.
 */
package com.BV.LinearGradient;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinearGradientPackageTest {
    private LinearGradientManager manager;
    private LinearGradientView view;

    @Before
    public void createView() {
        Application app = RuntimeEnvironment.getApplication();
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(app);
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        // get(0) relies on the package giving exactly one view manager.
        manager = (LinearGradientManager) new LinearGradientPackage().createViewManagers(reactContext).get(0);
        view = manager.createView(new ThemedReactContext(reactContext, app), null, null, null);
        setProps("colors", JavaOnlyArray.of(Color.RED, Color.BLUE));
        // Layout gives the view the same 100 by 100 size as the bitmap, so bitmap pixels map
        // straight to view coordinates.
        view.layout(0, 0, 100, 100);
    }

    private void setProps(Object... keysAndValues) {
        // JavaOnlyMap.of takes alternating keys and values.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(keysAndValues)));
    }

    private Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour's strongest channel, or 0 when the pixel is not painted. */
    private static int main(int pixel) {
        if (Color.alpha(pixel) == 0) return 0;
        // Only red and blue are compared, since the gradient mixes just these two; a tie counts as
        // blue.
        return Color.red(pixel) > Color.blue(pixel) ? Color.RED : Color.BLUE;
    }

    @Test
    public void paintsColorsFromStartToEnd() {
        Bitmap bitmap = draw();
        assertEquals(Color.RED, main(bitmap.getPixel(50, 0)));
        assertEquals(Color.BLUE, main(bitmap.getPixel(50, 99)));
    }

    @Test
    public void angleRadiiAndMismatchedLocations() {
        // Props persist, so the later steps in this test keep the 90-degree angle.
        setProps("useAngle", true, "angle", 90.0);
        Bitmap turned = draw();
        // At 90 degrees the colors run left to right.
        assertEquals(Color.RED, main(turned.getPixel(0, 50)));
        assertEquals(Color.BLUE, main(turned.getPixel(99, 50)));

        // Eight radii of 20 each; the corner pixel at 0,0 falls outside the rounded shape.
        setProps("borderRadii", JavaOnlyArray.of(20.0, 20.0, 20.0, 20.0, 20.0, 20.0, 20.0, 20.0));
        assertEquals(0, main(draw().getPixel(0, 0)));

        // With three locations against two colors, the left edge is still expected to be red, as
        // before the swap, not blue.
        setProps("locations", JavaOnlyArray.of(0.0, 0.5, 1.0), "colors", JavaOnlyArray.of(Color.BLUE, Color.RED));
        assertEquals(Color.RED, main(draw().getPixel(0, 50)));
    }
}
