// Stand-in for React Native's bridge (it needs a device's JS runtime): a map JS hands to Java.
package com.facebook.react.bridge;

/**
 * Lacks React Native's isNull and toHashMap.
 */
public interface ReadableMap {
  boolean hasKey(String name);

  ReadableType getType(String name);

  boolean getBoolean(String name);

  double getDouble(String name);

  int getInt(String name);

  String getString(String name);

  ReadableArray getArray(String name);

  ReadableMap getMap(String name);

  ReadableMapKeySetIterator keySetIterator();
}
