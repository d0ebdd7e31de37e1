// Stand-in for React Native's event module (it needs a device's JS runtime): the JS side
// implements the emitter and receives each event Java sends.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
  /**
   * Unlike React Native's, this emitter extends no JavaScriptModule.
   */
  public interface RCTDeviceEventEmitter {
    void emit(String eventName, Object data);
  }
}
