/*
 * Sends named events to the JavaScript side through the device event emitter. Each event method
 * builds a map with the event name under "event" and its payload under "data", then passes it to
 * sendEvent. sendEvent drops the event when no React instance is active.
 */
package com.valsarix.objectdetection;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ObjectDetectionEventListener {
  private ReactApplicationContext context;

  /**
   * Each name is used twice: as the emitted event name JS subscribes to, and as the "event" field
   * inside the payload itself.
   */
  private final String OnInitialized = "onInitialized";
  private final String OnError = "onError";
  private final String OnResults = "onResults";
  private final String OnScreenDetected = "onScreenDetected";
  private final String OnProcessing = "onProcessing";

  public ObjectDetectionEventListener(ReactApplicationContext context) {
    this.context = context;
  }

  /**
   * Events raised while the React instance is inactive are discarded rather than queued, so
   * anything sent before startup finishes or after teardown is lost.
   */
  public void sendEvent(String eventName, WritableMap params) {
    if (!context.hasActiveReactInstance()) {
      return;
    }

    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
  }

  public void onInitializedEvent(boolean isInitialized) {
    WritableMap params = Arguments.createMap();
    params.putString("event", OnInitialized);
    params.putBoolean("data", isInitialized);
    sendEvent(OnInitialized, params);
  }

  public void onErrorEvent(String message) {
    WritableMap params = Arguments.createMap();
    params.putString("event", OnError);
    params.putString("data", message);
    sendEvent(OnError, params);
  }

  public void onResultEvent(ReadableMap data) {
    WritableMap params = Arguments.createMap();
    params.putString("event", OnResults);
    params.putMap("data", data);
    sendEvent(OnResults, params);
  }

  /**
   * This method follows the same shape as the others and carries a map payload, even though its
   * name lacks the Event suffix.
   */
  public void onScreenDetected(ReadableMap data) {
    WritableMap params = Arguments.createMap();
    params.putString("event", OnScreenDetected);
    params.putMap("data", data);
    sendEvent(OnScreenDetected, params);
  }

  public void onProcessingEvent(boolean isProcessing) {
    WritableMap params = Arguments.createMap();
    params.putString("event", OnProcessing);
    params.putBoolean("data", isProcessing);
    sendEvent(OnProcessing, params);
  }
}
