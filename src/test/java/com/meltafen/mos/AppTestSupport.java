package com.meltafen.mos;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.meltafen.hs_network_library.RetrofitClient;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/**
 * Shared by the Robolectric tests: one backend stand-in on 127.0.0.1 per test JVM, RetrofitClient
 * pointed at it (HSApplication.onCreate points it at Config's hosts again for every test), a wait
 * that runs the main looper, and a screenshot of a view.
 */
public final class AppTestSupport {

    private static BackendServer backend;

    private AppTestSupport() {
    }

    /**
     * Starts the backend stand-in once (free port) and points RetrofitClient at it. Also turns
     * Butter Knife's click debouncer back on: it is a static flag re-enabled by a main-looper post,
     * so a test that ends before that post runs would leave clicks off for the rest of the JVM.
     */
    public static synchronized BackendServer backend() {
        try {
            Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.setBoolean(null, true);
            if (backend == null) {
                backend = BackendServer.start(Integer.getInteger("backend.port", 0));
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        String host = "http://127.0.0.1:" + backend.getPort() + "/";
        RetrofitClient.getInstance().setBaseUrl(host + "api/");
        RetrofitClient.getInstance().setIconUrl(host + "files/");
        RetrofitClient.getInstance().setCutFileUrl(host + "files/model/");
        return backend;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Draws the view into target/screens/NAME.png (needs @GraphicsMode(NATIVE) on the test). */
    public static File screenshot(View view, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
