// Stand-in for React Native's bridge (it needs a device's JS runtime): an array Java hands to JS.
package com.facebook.react.bridge;

/**
 * Has no pushNull, unlike React Native's.
 */
public interface WritableArray extends ReadableArray {
  void pushBoolean(boolean value);

  void pushDouble(double value);

  void pushInt(int value);

  void pushString(String value);

  void pushArray(ReadableArray array);

  void pushMap(ReadableMap map);
}
