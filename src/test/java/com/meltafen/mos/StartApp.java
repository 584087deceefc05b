package com.meltafen.mos;

import android.bluetooth.BluetoothAdapter;

import com.meltafen.mos.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.cutter.Cutter;

/**
 * The README's start command (not a test: surefire's default includes skip it): HSApplication and
 * the launcher activity under Robolectric, RetrofitClient on the backend stand-in on 127.0.0.1, a
 * stand-in cutter in range; the screen is saved as target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.backend();
        BluetoothAdapter.getDefaultAdapter().enable();
        Cutter.place(new Cutter("Cutter", "C0:FF:EE:00:00:01"));
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        AppTestSupport.waitFor(() -> true);
        System.out.println("screen saved: "
                + AppTestSupport.screenshot(controller.get().getWindow().getDecorView(), "start").getAbsolutePath());
    }
}
