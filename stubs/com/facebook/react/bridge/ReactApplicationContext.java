// Stand-in for React Native's bridge (it needs a device's JS runtime): the context over the
// application that holds the native modules, the resumed activity and the JS side's modules.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReactApplicationContext extends ContextWrapper {
  private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
  /** Set by the JS side (a test, the example); until it sets one, no React instance is active. */
  private final Map<Class<?>, Object> mJSModules = new HashMap<>();
  private Activity mCurrentActivity;

  public ReactApplicationContext(Context context) {
    super(context.getApplicationContext());
  }

  public void addNativeModule(NativeModule module) {
    // A later module with the same name replaces the earlier one here; React Native throws unless
    // overriding is allowed.
    mNativeModules.put(module.getName(), module);
  }

  public NativeModule getNativeModule(String name) {
    return mNativeModules.get(name);
  }

  public Collection<NativeModule> getNativeModules() {
    return mNativeModules.values();
  }

  public Activity getCurrentActivity() {
    return mCurrentActivity;
  }

  public void onHostResume(Activity activity) {
    mCurrentActivity = activity;
  }

  public void onHostPause() {
    mCurrentActivity = null;
  }

  public <T> void setJSModule(Class<T> type, T module) {
    mJSModules.put(type, module);
  }

  public <T> T getJSModule(Class<T> type) {
    return type.cast(mJSModules.get(type));
  }

  public boolean hasActiveReactInstance() {
    return !mJSModules.isEmpty();
  }
}
