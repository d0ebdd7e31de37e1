/*
 * Checks that a launch registers exactly SharedStorage, AIModelManager and
 * DijitalDijitWorkerModule in that order, each found again by its own name, and that the resumed
 * MainActivity is the context's current activity.
 */
package com.valsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchRegistersTheThreeModulesByNameAndIsTheCurrentActivity() {
        JsSide js = new JsSide();
        List<String> names = new ArrayList<>();
        for (NativeModule module : js.context.getNativeModules()) {
            names.add(module.getName());
            assertSame(module, js.module(module.getName()));
        }
        // The order follows the packages: one module from the storage package, then two from the
        // detection package.
        assertEquals(Arrays.asList("SharedStorage", "AIModelManager", "DijitalDijitWorkerModule"), names);
        assertSame(js.activity, js.context.getCurrentActivity());
    }
}
