// Stand-in for React Native's bridge (it needs a device's JS runtime): the kinds of a bridge value.
package com.facebook.react.bridge;

public enum ReadableType {
  Null,
  Boolean,
  Number,
  String,
  Map,
  Array
}
