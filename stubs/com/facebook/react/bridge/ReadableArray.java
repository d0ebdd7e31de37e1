// Stand-in for React Native's bridge (it needs a device's JS runtime): an array JS hands to Java.
package com.facebook.react.bridge;

/**
 * Has no getInt, unlike React Native's.
 */
public interface ReadableArray {
  int size();

  ReadableType getType(int index);

  boolean getBoolean(int index);

  double getDouble(int index);

  String getString(int index);

  ReadableArray getArray(int index);

  ReadableMap getMap(int index);
}
