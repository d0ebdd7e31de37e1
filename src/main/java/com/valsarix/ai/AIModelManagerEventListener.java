/*
 * Sends named events from native code to JavaScript through the device event emitter. Each
 * on...Event method wraps its argument in a map, with the event name under "event" and the payload
 * under "data". It then passes that map to sendEvent, which drops the event when no React instance
 * is active.
 */
package com.valsarix.ai;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class AIModelManagerEventListener {

    private final String OnInitialized = "onInitialized";
    private final String OnError = "onError";
    private final String OnResults = "onResults";
    private final String OnProcessing = "onProcessing";
    private ReactApplicationContext context;

    public AIModelManagerEventListener(ReactApplicationContext reactContext) {
        context = reactContext;
    }

    public void sendEvent(String eventName, WritableMap params) {
        // Without an active React instance there is no JS module to emit to, so the event is
        // silently dropped instead of raising an error.
        if (!context.hasActiveReactInstance()) {
            return;
        }
        context
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    public void onInitializedEvent(boolean success) {
        WritableMap params = Arguments.createMap();
        params.putString("event", OnInitialized);
        params.putBoolean("data", success);
        sendEvent(OnInitialized, params);
    }

    public void onErrorEvent(String error) {
        WritableMap params = Arguments.createMap();
        params.putString("event", OnError);
        params.putString("data", error);
        sendEvent(OnError, params);
    }

    /**
     * The results map is nested under data as is, so JavaScript receives it one level deeper than
     * the event name.
     */
    public void onResultEvent(ReadableMap results) {
        WritableMap params = Arguments.createMap();
        params.putString("event", OnResults);
        params.putMap("data", results);
        sendEvent(OnResults, params);
    }

    public void onProcessingEvent(boolean processing) {
        WritableMap params = Arguments.createMap();
        params.putString("event", OnProcessing);
        params.putBoolean("data", processing);
        sendEvent(OnProcessing, params);
    }

}
