// Stand-in for React Native's bridge (it needs a device's JS runtime): a map that holds its values
// in Java. Numbers are kept as doubles, as JS keeps them.
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class WritableNativeMap implements WritableMap {
  private final Map<String, Object> mValues = new LinkedHashMap<>();

  static ReadableType typeOf(Object value) {
    if (value == null) return ReadableType.Null;
    if (value instanceof Boolean) return ReadableType.Boolean;
    if (value instanceof Double) return ReadableType.Number;
    if (value instanceof String) return ReadableType.String;
    return value instanceof ReadableMap ? ReadableType.Map : ReadableType.Array;
  }

  /** Maps and arrays of the bridge are copied whole; other values are immutable. */
  static Object copyOf(Object value) {
    if (value instanceof WritableNativeMap) return ((WritableNativeMap) value).copy();
    if (value instanceof WritableNativeArray) return ((WritableNativeArray) value).copy();
    return value;
  }

  @Override
  public boolean hasKey(String name) {
    return mValues.containsKey(name);
  }

  @Override
  public ReadableType getType(String name) {
    return typeOf(mValues.get(name));
  }

  @Override
  public boolean getBoolean(String name) {
    return (Boolean) mValues.get(name);
  }

  @Override
  public double getDouble(String name) {
    return (Double) mValues.get(name);
  }

  @Override
  public int getInt(String name) {
    return ((Double) mValues.get(name)).intValue();
  }

  @Override
  public String getString(String name) {
    // A missing key gives null here, as it does from getMap and getArray, and getType reports it
    // as Null; React Native's map throws NoSuchKeyException instead, while the number and boolean
    // getters here throw NullPointerException.
    return (String) mValues.get(name);
  }

  @Override
  public ReadableArray getArray(String name) {
    return (ReadableArray) mValues.get(name);
  }

  @Override
  public ReadableMap getMap(String name) {
    return (ReadableMap) mValues.get(name);
  }

  @Override
  public ReadableMapKeySetIterator keySetIterator() {
    Iterator<String> keys = mValues.keySet().iterator();
    return new ReadableMapKeySetIterator() {
      @Override
      public boolean hasNextKey() {
        return keys.hasNext();
      }

      @Override
      public String nextKey() {
        return keys.next();
      }
    };
  }

  @Override
  public void putBoolean(String key, boolean value) {
    mValues.put(key, value);
  }

  @Override
  public void putDouble(String key, double value) {
    mValues.put(key, value);
  }

  @Override
  public void putInt(String key, int value) {
    mValues.put(key, (double) value);
  }

  @Override
  public void putString(String key, String value) {
    mValues.put(key, value);
  }

  @Override
  public void putArray(String key, ReadableArray value) {
    mValues.put(key, value);
  }

  @Override
  public void putMap(String key, ReadableMap value) {
    // Keeps the reference, so later puts on the value show here; React Native's native map
    // consumes the map put into it.
    mValues.put(key, value);
  }

  @Override
  public WritableMap copy() {
    WritableNativeMap copy = new WritableNativeMap();
    mValues.forEach((key, value) -> copy.mValues.put(key, copyOf(value)));
    return copy;
  }
}
