package com.evrotec.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.util.concurrent.TimeUnit;

public class FloatingServiceTest extends ServiceClient {

    @Test
    public void callbackHearsErrorsUntilUnregistered() throws Exception {
        media.basicTypes(1, 2L, true, 3f, 4d, "five");
        media.startMedia(null);
        assertEquals("MediaArgu is null", next(1, -1).getMessage());

        media.unregisterCallback(callback);
        media.startMedia(null);
        assertNull(results.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void pushWithBuiltInCameraIsRefusedAfterStoppingTheRunningTask() throws Exception {
        media.startMedia(argu(false, false, 320, 240));
        next(0, 0);
        ShadowMediaRecorder recorder = recorder();

        media.startMedia(argu(true, false, 320, 240));
        next(1, -4);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(results.isEmpty());
    }
}
