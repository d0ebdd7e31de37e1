/*
 * Hands the bridge an unmodifiable one-element list holding a new SharedStorage built over the
 * given context; each call makes a fresh module.
 */
package com.valsarix.sharedstorage;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Makes the "SharedStorage" module, whose constructor only this package can call.
 */
public class SharedStoragePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new SharedStorage(reactContext));
    }
}
