package com.evrotec.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AndroidCameraRecordTest {

    private ServiceClient client;

    @Before
    public void setUp() throws Exception {
        client = new ServiceClient();
    }

    @After
    public void tearDown() {
        client.controller.destroy();
    }

    private ShadowMediaRecorder recorder() {
        Object manager = ReflectionHelpers.getField(client.controller.get(), "androidCameraRecordManager");
        MediaRecorder recorder = ReflectionHelpers.getField(manager, "mediaRecorder");
        return Shadow.extract(recorder);
    }

    @Test
    public void recordsAtTheAskedSizeUntilStopped() throws Exception {
        client.media.startMedia(ServiceClient.argu(false, false, 320, 240));
        String path = client.next(0, 0).getMessage();
        String day = new SimpleDateFormat("yyMMdd", Locale.getDefault()).format(new Date());
        File dir = new File(Environment.getExternalStorageDirectory(), "FenleRo_VIDEO/" + day);
        assertTrue(path, path.matches(dir.getAbsolutePath() + "/\\d{6}\\.mp4"));

        ShadowMediaRecorder recorder = recorder();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(path, recorder.getOutputPath());
        assertEquals(320, recorder.getVideoWidth());
        assertEquals(240, recorder.getVideoHeight());
        assertEquals(25, recorder.getVideoFrameRate());
        assertEquals(1000000, recorder.getVideoEncodingBitRate());
        assertEquals(MediaRecorder.VideoEncoder.H264, recorder.getVideoEncoder());

        client.media.stopMedia();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(client.results.isEmpty());
    }

    @Test
    public void recordTimeEndsTheRecordingAndReports() throws Exception {
        MediaArgu argu = ServiceClient.argu(false, false, 320, 240);
        argu.setRecordTime(2);
        argu.setTfCardFlag(0);
        client.media.startMedia(argu);
        String path = client.next(0, 0).getMessage();
        ShadowMediaRecorder recorder = recorder();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(client.results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(path, client.next(0, 0).getMessage());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
    }
}
