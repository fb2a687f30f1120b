/*
 * React Native calls createViewInstance once per JS gradient element, then calls the annotated
 * setter of each prop JS sets or changes, and each setter passes its value straight to the
 * matching LinearGradientView method.
 */
package com.BV.LinearGradient;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * Creates the gradient view for JS's BVLinearGradient and hands each prop to its setter.
 */
public class LinearGradientManager extends SimpleViewManager<LinearGradientView> {

    @Override
    public String getName() {
        // JS looks this manager up by name, so it must match the name JS uses for the native
        // component.
        return "BVLinearGradient";
    }

    @Override
    protected LinearGradientView createViewInstance(ThemedReactContext context) {
        return new LinearGradientView(context);
    }

    /**
     * When JS removes an array prop like this one, React Native calls its setter with null, and
     * the view receives that null as is.
     */
    @ReactProp(name = "colors")
    public void setColors(LinearGradientView view, ReadableArray colors) {
        view.setColors(colors);
    }

    @ReactProp(name = "locations")
    public void setLocations(LinearGradientView view, ReadableArray locations) {
        view.setLocations(locations);
    }

    @ReactProp(name = "startPoint")
    public void setStartPosition(LinearGradientView view, ReadableArray startPos) {
        view.setStartPosition(startPos);
    }

    @ReactProp(name = "endPoint")
    public void setEndPosition(LinearGradientView view, ReadableArray endPos) {
        view.setEndPosition(endPos);
    }

    /**
     * An absent or removed useAngle arrives as false.
     */
    @ReactProp(name = "useAngle", defaultBoolean = false)
    public void setUseAngle(LinearGradientView view, boolean useAngle) {
        view.setUseAngle(useAngle);
    }

    @ReactProp(name = "angleCenter")
    public void setAngleCenter(LinearGradientView view, ReadableArray in) {
        view.setAngleCenter(in);
    }

    /**
     * An absent or removed angle arrives as 45.
     */
    @ReactProp(name = "angle", defaultFloat = 45.0f)
    public void setAngle(LinearGradientView view, float angle) {
        view.setAngle(angle);
    }

    @ReactProp(name = "borderRadii")
    public void setBorderRadii(LinearGradientView view, ReadableArray borderRadii) {
        view.setBorderRadii(borderRadii);
    }
}
