package com.evrotec.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UsbCameraRecordTest {

    private ServiceClient client;

    @Before
    public void setUp() throws Exception {
        client = new ServiceClient();
    }

    @After
    public void tearDown() {
        client.controller.destroy();
    }

    @Test
    public void recordTimeGivesAnH264FileOfTheAskedSizeAndRate() throws Exception {
        MediaArgu argu = ServiceClient.argu(false, true, 320, 240);
        argu.setFrameRate(10);
        argu.setRecordTime(1);
        client.media.startMedia(argu);
        String path = client.next(0, 0).getMessage();
        assertTrue(path, path.matches(".*/FenleRo_VIDEO/\\d{6}/\\d{6}\\.mp4"));
        assertEquals(path, client.next(0, 0).getMessage());
        assertEquals("h264,320,240,10", ServiceClient.probe(new File(path)));
    }

    @Test
    public void stopMediaClosesAPlayableFile() throws Exception {
        client.media.startMedia(ServiceClient.argu(false, true, 160, 120));
        String path = client.next(0, 0).getMessage();
        Thread.sleep(500);
        client.media.stopMedia();
        assertTrue(client.results.isEmpty());
        assertTrue(ServiceClient.probe(new File(path)).matches("h264,160,120,\\d+"));
    }

    @Test
    public void noVideoFolderIsRefusedByBothRecorders() throws Exception {
        assertTrue(new File(Environment.getExternalStorageDirectory(), "FenleRo_VIDEO").createNewFile());
        client.media.startMedia(ServiceClient.argu(false, true, 320, 240));
        client.next(1, -3);
        client.media.startMedia(ServiceClient.argu(false, false, 320, 240));
        client.next(1, -3);
    }
}
