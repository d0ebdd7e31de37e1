// Stand-in for React Native's bridge (it needs a device's JS runtime): a module JS finds by name.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
}
