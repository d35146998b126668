package com.evrotec.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

public class AndroidCameraRecordTest extends ServiceClient {

    @Test
    public void recordsAtTheAskedSizeUntilStopped() throws Exception {
        media.startMedia(argu(false, false, 320, 240));
        String path = next(0, 0).getMessage();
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

        media.stopMedia();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(results.isEmpty());
    }

    @Test
    public void recordTimeEndsTheRecordingAndReports() throws Exception {
        MediaArgu argu = argu(false, false, 320, 240);
        argu.setRecordTime(2);
        argu.setTfCardFlag(0);
        media.startMedia(argu);
        String path = next(0, 0).getMessage();
        ShadowMediaRecorder recorder = recorder();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(path, next(0, 0).getMessage());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
    }
}
