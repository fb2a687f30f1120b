package com.BV.LinearGradient;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * Creates the gradient view for JS's BVLinearGradient and hands each prop to its setter.
 */
public class LinearGradientManager extends SimpleViewManager<b_2> {

    @Override
    public String getName() {
        return "BVLinearGradient";
    }

    @Override
    protected b_2 createViewInstance(ThemedReactContext context) {
        return new b_2(context);
    }

    @ReactProp(name = "colors")
    public void setColors(b_2 view, ReadableArray colors) {
        view.setColors(colors);
    }

    @ReactProp(name = "locations")
    public void setLocations(b_2 view, ReadableArray locations) {
        view.setLocations(locations);
    }

    @ReactProp(name = "startPoint")
    public void setStartPosition(b_2 view, ReadableArray startPos) {
        view.setStartPosition(startPos);
    }

    @ReactProp(name = "endPoint")
    public void setEndPosition(b_2 view, ReadableArray endPos) {
        view.setEndPosition(endPos);
    }

    @ReactProp(name = "useAngle", defaultBoolean = false)
    public void setUseAngle(b_2 view, boolean useAngle) {
        view.setUseAngle(useAngle);
    }

    @ReactProp(name = "angleCenter")
    public void setAngleCenter(b_2 view, ReadableArray in) {
        view.setAngleCenter(in);
    }

    @ReactProp(name = "angle", defaultFloat = 45.0f)
    public void setAngle(b_2 view, float angle) {
        view.setAngle(angle);
    }

    @ReactProp(name = "borderRadii")
    public void setBorderRadii(b_2 view, ReadableArray borderRadii) {
        view.setBorderRadii(borderRadii);
    }
}
