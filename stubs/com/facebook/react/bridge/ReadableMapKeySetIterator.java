// Stand-in for React Native's bridge (it needs a device's JS runtime): walks a map's keys.
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {
  boolean hasNextKey();

  String nextKey();
}
