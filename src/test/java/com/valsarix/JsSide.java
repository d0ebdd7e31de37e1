/*
 * Fields are set in declaration order: launching MainActivity first builds the host's context and
 * makes this activity current, so the context read next already holds every package's modules. The
 * constructor then makes the recorder the context's device event emitter. Result keeps only the
 * last value, or the last code and message, it was settled with.
 */
package com.valsarix;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The JS side for tests and the example: launches MainActivity as the launcher does, finds native
 * modules by name as JS does, and keeps the events it receives.
 */
public class JsSide {
    /**
     * setup runs create, start, postCreate, resume and visible in turn.
     */
    public final ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
    public final MainActivity activity = launch.get();
    public final ReactApplicationContext context =
            ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactContext();
    public final List<String> events = new ArrayList<>();
    public final List<ReadableMap> payloads = new ArrayList<>();

    public JsSide() {
        // Setting any JS module makes hasActiveReactInstance report true on this context.
        context.setJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class, (name, data) -> {
            events.add(name);
            // Payloads must be ReadableMap or null; any other type fails this cast inside the
            // emitting call.
            payloads.add((ReadableMap) data);
        });
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String name) {
        // The cast is unchecked: an unknown name gives null, and a wrong T fails with
        // ClassCastException at the caller's assignment.
        return (T) context.getNativeModule(name);
    }

    /** A JS promise: keeps what the native method settled it with. */
    public static class Result implements Promise {
        public Object value;
        public String code;
        public String message;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public void reject(String code, String message, Throwable throwable) {
            // The throwable is dropped, so tests see only the code and the message.
            reject(code, message);
        }
    }
}
