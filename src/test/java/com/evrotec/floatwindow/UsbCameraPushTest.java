package com.evrotec.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

public class UsbCameraPushTest extends ServiceClient {

    private static String freeUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "rtmp://127.0.0.1:" + socket.getLocalPort() + "/live/test";
        }
    }

    @Test
    public void pushesH264ToTheStreamServer() throws Exception {
        String url = freeUrl();
        File flv = File.createTempFile("push", ".flv");
        // Debian 的 ffmpeg 作为 RTMP 服务器，接收一个推流后退出
        Process server = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-listen", "1", "-i", url, "-c", "copy",
                flv.getPath()).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String port = String.format(":%04X ", Integer.parseInt(url.replaceAll(".*:(\\d+)/.*", "$1")));
        for (int i = 0; i < 100 && Files.readAllLines(Paths.get("/proc/net/tcp")).stream()
                .noneMatch(line -> line.contains(port) && line.contains(" 0A ")); i++) {
            Thread.sleep(100);
        }

        MediaArgu argu = argu(true, true, 320, 240);
        argu.setUrl(url);
        argu.setUserName("user");
        argu.setPwd("secret");
        media.startMedia(argu);
        assertEquals(url, next(0, 0).getMessage());
        Thread.sleep(2000);
        media.stopMedia();
        assertTrue(server.waitFor(20, TimeUnit.SECONDS));
        assertTrue(probe(flv).matches("h264,320,240,\\d\\d+"));
    }

    @Test
    public void emptyUrlNoServerAndNoCameraAreRefused() throws Exception {
        MediaArgu argu = argu(true, true, 320, 240);
        media.startMedia(argu);
        next(1, -3);

        argu.setUrl(freeUrl());
        media.startMedia(argu);
        next(1, -3);

        argu.setFrameRate(-1);
        media.startMedia(argu);
        next(1, -2);
    }
}
