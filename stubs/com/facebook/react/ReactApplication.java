// Stand-in for React Native's host (it needs a device's JS runtime): an application with a host.
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
