/*
 * Joins a real ReactApplicationContext to a proxy CatalystInstance whose getJSModule returns a
 * recording emitter, so each event that code sends through it lands in names and bodies in order.
 * getReactQueueConfiguration returns an empty proxy, and other methods return null.
 */
package com.zensavo;

import static org.mockito.Mockito.mockStatic;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.mockito.MockedStatic;

/**
 * The JS side, as the React Native host would join it: a React context whose
 * RCTDeviceEventEmitter records each event it is sent.
 */
public class RecordingJs {
  public final List<String> names = new ArrayList<>();
  public final List<JavaOnlyMap> bodies = new ArrayList<>();
  public final ReactApplicationContext context;

  public RecordingJs(Context app) {
    // Puts SoLoader in its test mode before the React context is built.
    SoLoader.setInTestMode();
    context = new ReactApplicationContext(app);
    RCTDeviceEventEmitter emitter = (name, body) -> {
      names.add(name);
      // Because of this cast, emitted maps must be JavaOnlyMaps, such as those that javaOnlyMaps
      // makes.
      bodies.add((JavaOnlyMap) body);
    };
    Object queues = proxy(ReactQueueConfiguration.class, null);
    context.initializeWithInstance(proxy(CatalystInstance.class, method ->
        method.equals("getReactQueueConfiguration") ? queues : method.equals("getJSModule") ? emitter : null));
  }

  /** Arguments.createMap() needs React Native's native library: the host's maps are Java-only here. */
  public static MockedStatic<Arguments> javaOnlyMaps() {
    MockedStatic<Arguments> arguments = mockStatic(Arguments.class);
    arguments.when(Arguments::createMap).thenAnswer(invocation -> new JavaOnlyMap());
    // The caller must close this to restore the real Arguments.
    return arguments;
  }

  @SuppressWarnings("unchecked")
  private static <T> T proxy(Class<T> type, java.util.function.Function<String, Object> answer) {
    // Answers depend on the method name alone, so overloads share one answer.
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (self, method, args) -> answer == null ? null : answer.apply(method.getName()));
  }
}
