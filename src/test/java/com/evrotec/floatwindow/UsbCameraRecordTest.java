package com.evrotec.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;

import java.io.File;

public class UsbCameraRecordTest extends ServiceClient {

    @Test
    public void recordTimeGivesAnH264FileOfTheAskedSizeAndRate() throws Exception {
        MediaArgu argu = argu(false, true, 320, 240);
        argu.setFrameRate(10);
        argu.setRecordTime(1);
        media.startMedia(argu);
        String path = next(0, 0).getMessage();
        assertTrue(path, path.matches(".*/FenleRo_VIDEO/\\d{6}/\\d{6}\\.mp4"));
        assertEquals(path, next(0, 0).getMessage());
        assertEquals("h264,320,240,10", probe(new File(path)));
    }

    @Test
    public void stopMediaClosesAPlayableFile() throws Exception {
        media.startMedia(argu(false, true, 160, 120));
        String path = next(0, 0).getMessage();
        Thread.sleep(500);
        media.stopMedia();
        assertTrue(results.isEmpty());
        assertTrue(probe(new File(path)).matches("h264,160,120,\\d+"));
    }

    @Test
    public void noVideoFolderIsRefusedByBothRecorders() throws Exception {
        assertTrue(new File(Environment.getExternalStorageDirectory(), "FenleRo_VIDEO").createNewFile());
        media.startMedia(argu(false, true, 320, 240));
        next(1, -3);
        media.startMedia(argu(false, false, 320, 240));
        next(1, -3);
    }
}
