package com.evrotec.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaRecorder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FloatingServiceTest {

    private ServiceClient client;

    @After
    public void tearDown() {
        client.controller.destroy();
    }

    @Test
    public void callbackHearsErrorsUntilUnregistered() throws Exception {
        client = new ServiceClient();
        client.media.basicTypes(1, 2L, true, 3f, 4d, "five");
        client.media.startMedia(null);
        assertEquals("MediaArgu is null", client.next(1, -1).getMessage());

        client.media.unregisterCallback(client.callback);
        client.media.startMedia(null);
        assertNull(client.results.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void pushWithBuiltInCameraIsRefusedAfterStoppingTheRunningTask() throws Exception {
        client = new ServiceClient();
        client.media.startMedia(ServiceClient.argu(false, false, 320, 240));
        client.next(0, 0);
        Object manager = ReflectionHelpers.getField(client.controller.get(), "androidCameraRecordManager");
        MediaRecorder recorder = ReflectionHelpers.getField(manager, "mediaRecorder");

        client.media.startMedia(ServiceClient.argu(true, false, 320, 240));
        client.next(1, -4);
        ShadowMediaRecorder shadow = Shadow.extract(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertTrue(client.results.isEmpty());
    }
}
