package com.alrozo.itubemusic.serviceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.alrozo.itubemusic.configbase.ConstantConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {
    private final long delay = ConstantConfig.TIMER_ADS_DELAY, period = ConstantConfig.TIMER_ADS_SERVICE;

    /** The timings are static: left short, every later test's ads service would tick at once. */
    @After
    public void restoreTimings() {
        ConstantConfig.TIMER_ADS_DELAY = delay;
        ConstantConfig.TIMER_ADS_SERVICE = period;
    }

    @Test
    public void countsDownToRegisteredClientsAndStopsAfterTheNegativeValue() throws Exception {
        ConstantConfig.TIMER_ADS_DELAY = 1000;
        ConstantConfig.TIMER_ADS_SERVICE = 20;
        AppService.sleepAdsTimer = 2;
        final List<String> got = new ArrayList<String>();
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what == 3 ? "3:" + msg.arg1 : "4:" + msg.getData().getString("str1"));
            }
        });
        ServiceController<AppService> controller = Robolectric.buildService(AppService.class).create();
        assertTrue(AppService.isRunning());
        Message register = Message.obtain(null, 1);
        register.replyTo = client;
        new Messenger(controller.get().onBind(null)).send(register);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 1000 && got.size() < 6; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        assertEquals("[3:1, 4:ab1cd, 3:0, 4:ab0cd, 3:-1, 4:ab-1cd]", got.toString());
        controller.destroy();
        assertFalse(AppService.isRunning());
    }
}
