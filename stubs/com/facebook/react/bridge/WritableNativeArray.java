// Stand-in for React Native's bridge (it needs a device's JS runtime): an array that holds its
// values in Java. Numbers are kept as doubles, as JS keeps them.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements WritableArray {
  private final List<Object> mValues = new ArrayList<>();

  @Override
  public int size() {
    return mValues.size();
  }

  @Override
  public ReadableType getType(int index) {
    return WritableNativeMap.typeOf(mValues.get(index));
  }

  @Override
  public boolean getBoolean(int index) {
    return (Boolean) mValues.get(index);
  }

  @Override
  public double getDouble(int index) {
    return (Double) mValues.get(index);
  }

  @Override
  public String getString(int index) {
    return (String) mValues.get(index);
  }

  @Override
  public ReadableArray getArray(int index) {
    return (ReadableArray) mValues.get(index);
  }

  @Override
  public ReadableMap getMap(int index) {
    return (ReadableMap) mValues.get(index);
  }

  @Override
  public void pushBoolean(boolean value) {
    mValues.add(value);
  }

  @Override
  public void pushDouble(double value) {
    mValues.add(value);
  }

  @Override
  public void pushInt(int value) {
    mValues.add((double) value);
  }

  @Override
  public void pushString(String value) {
    mValues.add(value);
  }

  @Override
  public void pushArray(ReadableArray array) {
    mValues.add(array);
  }

  @Override
  public void pushMap(ReadableMap map) {
    // Keeps the reference, so later puts on the map show in this array; React Native's native
    // array consumes the pushed map, which can't be used again afterwards.
    mValues.add(map);
  }

  WritableNativeArray copy() {
    WritableNativeArray copy = new WritableNativeArray();
    mValues.forEach(value -> copy.mValues.add(WritableNativeMap.copyOf(value)));
    return copy;
  }
}
