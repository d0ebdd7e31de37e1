/*
 * Checks the two detection modules against drawn meter images and tiny model files written for
 * each test. Each model file pairs a label with one of the colours the images are drawn in, so the
 * expected reads follow from the drawing: the black panel reads as screen, and the red mark left
 * of the green one reads as 17. AIModelManager runs a chain of models in one call, while
 * DijitalDijitWorker needs setupDetector before detectObject. Every call is judged by what its
 * JsSide.Result was settled with, and the worker's calls also by the events JsSide recorded.
 */
package com.valsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.valsarix.ai.AIModelManager;
import com.valsarix.objectdetection.DijitalDijitWorker;
import com.valsarix.utils.ImageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DetectionTest {
    /**
     * Each test gets a fresh folder, removed afterwards, so both tests can create files named
     * screen.txt and digits.txt.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A white image; with a screen, a black panel holding a red and, right of it, a green mark. */
    private static Bitmap meter(boolean withScreen) {
        // At 400 by 300, the panel from (100, 80) to (300, 220) sits in the middle with white all
        // round.
        Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        if (withScreen) {
            paint.setColor(Color.BLACK);
            canvas.drawRect(100, 80, 300, 220, paint);
            paint.setColor(Color.RED);
            // Both marks lie inside the panel, the red at x 130 to 170 and the green at 230 to
            // 270, so red comes first reading left to right.
            canvas.drawRect(130, 110, 170, 190, paint);
            paint.setColor(Color.GREEN);
            canvas.drawRect(230, 110, 270, 190, paint);
        }
        return image;
    }

    private String file(String name, String text) throws IOException {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    private String png(Bitmap image) throws IOException {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality of 100, so the file holds exactly the drawn
            // colours.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static ReadableMap model(String code, String path, ReadableMap hyperParameter) {
        WritableMap model = Arguments.createMap();
        model.putString("code", code);
        model.putString("localFilePath", path);
        model.putDouble("threshold", 0.5);
        model.putInt("maxResult", 3);
        // The key is left out when the argument is null, so a model without a size has no
        // hyperParameter key at all rather than a null one.
        if (hyperParameter != null) {
            model.putMap("hyperParameter", hyperParameter);
        }
        return model;
    }

    private static ReadableMap request(ReadableMap... models) {
        WritableArray aiModels = Arguments.createArray();
        Arrays.stream(models).forEach(aiModels::pushMap);
        WritableMap request = Arguments.createMap();
        // The request name is echoed in rejection messages, as the 01 check below shows.
        request.putString("name", "Sayaç");
        request.putArray("aiModels", aiModels);
        return request;
    }

    private static ReadableMap setup(String screenModel, String dijitModel) {
        WritableMap screenOptions = Arguments.createMap();
        screenOptions.putDouble("threshold", 0.6);
        WritableMap data = Arguments.createMap();
        data.putMap("screenOptions", screenOptions);
        data.putMap("dijitOptions", Arguments.createMap());
        data.putString("screenDetectionModel", screenModel);
        data.putString("dijitDetectionModel", dijitModel);
        return data;
    }

    @Test
    public void chainRunsEachModelOnTheFirstDetectionOfThePreviousAndRejects01And02() throws IOException {
        AIModelManager manager = new JsSide().module("AIModelManager");
        String screen = file("screen.txt", "screen #000000\n");
        String digits = file("digits.txt", "1 #ff0000\n7 #00ff00\n");
        WritableMap size = Arguments.createMap();
        size.putInt("width", 320);
        size.putInt("height", 320);

        JsSide.Result result = new JsSide.Result();
        String image = png(meter(true));
        manager.runAIForCustomOptions(request(model("SCR", screen, null), model("DGT", digits, size)), image, result);
        // Every open descriptor of this process is compared with the image path, so the test fails
        // if the image file was left open; the listing exists only where Linux's /proc is mounted.
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            assertFalse(new File(image).getCanonicalPath().equals(descriptor.getCanonicalPath()));
        }
        ReadableMap response = (ReadableMap) result.value;
        ReadableArray detections = response.getArray("detections");
        assertTrue(response.getString("orjinalImage").length() > 0);
        assertEquals(2, detections.size());
        assertEquals("SCR", detections.getMap(0).getString("modelCode"));
        // The first model has no hyperParameter and is expected to report width 640 for a 400-wide
        // image; the second, given 320 by 320, reports 320.
        assertEquals(640, detections.getMap(0).getMap("result").getInt("width"));
        assertEquals("screen", detections.getMap(0).getMap("result").getString("text"));
        assertTrue(detections.getMap(1).getString("image").length() > 0);
        assertEquals(320, detections.getMap(1).getMap("result").getInt("width"));
        assertEquals("DGT", response.getMap("lastModelResponse").getString("modelCode"));
        // lastModelResponse is the chain's final model, whose text joins the marks left to right:
        // 1 then 7.
        assertEquals("17", response.getMap("lastModelResponse").getMap("result").getString("text"));

        JsSide.Result missing = new JsSide.Result();
        // A model file that doesn't exist rejects with 01, and the message names both the request
        // and the model code.
        manager.runAIForCustomOptions(request(model("DGT", folder.getRoot() + "/none.txt", null)), png(meter(true)), missing);
        assertEquals("01", missing.code);
        assertTrue(missing.message, missing.message.contains("'Sayaç' için 'DGT'"));

        JsSide.Result nothing = new JsSide.Result();
        // Without a panel in the image, the chain rejects with 02.
        manager.runAIForCustomOptions(request(model("SCR", screen, null), model("DGT", digits, null)), png(meter(false)), nothing);
        assertEquals("02", nothing.code);
    }

    @Test
    public void setupThenDetectReadsTheDigitsWithEventsAndRejects01And02And03() throws IOException {
        JsSide js = new JsSide();
        // The worker is found by its registered name, which differs from its class name.
        DijitalDijitWorker worker = js.module("DijitalDijitWorkerModule");
        String screen = file("screen.txt", "screen #000000\n");
        String digits = file("digits.txt", "1 #ff0000\n7 #00ff00\n");
        String withScreen = ImageUtils.encodeBitmapToBase64(meter(true));

        JsSide.Result early = new JsSide.Result();
        worker.detectObject(withScreen, early);
        assertEquals("02", early.code);
        // Detecting before setup rejects with 02 yet still emits onProcessing twice; the second
        // one carries data false.
        assertEquals(Arrays.asList("onProcessing", "onProcessing"), js.events);
        assertFalse(js.payloads.get(1).getBoolean("data"));

        JsSide.Result broken = new JsSide.Result();
        // A missing digit model file fails setup with 01 even though the screen model file exists.
        worker.setupDetector(setup(screen, folder.getRoot() + "/none.txt"), broken);
        assertEquals("01", broken.code);

        JsSide.Result ready = new JsSide.Result();
        worker.setupDetector(setup(screen, digits), ready);
        assertEquals(true, ready.value);

        // The lists are cleared so that the indexes below count only this detection's events.
        js.events.clear();
        js.payloads.clear();
        JsSide.Result read = new JsSide.Result();
        worker.detectObject(withScreen, read);
        ReadableMap result = (ReadableMap) read.value;
        assertEquals(1, result.getMap("detectedScreen").getArray("results").size());
        assertEquals("17", result.getMap("dijitResults").getString("text"));
        // onProcessing opens with data true and closes with false, with the screen and result
        // events between; onResults carries the same dijitResults the promise resolves with.
        assertEquals(Arrays.asList("onProcessing", "onScreenDetected", "onResults", "onProcessing"), js.events);
        assertTrue(js.payloads.get(0).getBoolean("data"));
        assertEquals("17", js.payloads.get(2).getMap("data").getMap("dijitResults").getString("text"));
        assertFalse(js.payloads.get(3).getBoolean("data"));

        js.events.clear();
        JsSide.Result none = new JsSide.Result();
        worker.detectObject(ImageUtils.encodeBitmapToBase64(meter(false)), none);
        // After setup a blank image gives 03, while AIModelManager gives 02 for it; the failure
        // also emits onError between the two processing events.
        assertEquals("03", none.code);
        assertEquals(Arrays.asList("onProcessing", "onError", "onProcessing"), js.events);
    }
}
