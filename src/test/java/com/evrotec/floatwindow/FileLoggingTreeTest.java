package com.evrotec.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class FileLoggingTreeTest {

    @Test
    public void entriesGoToTodaysFileAndOldLogsAreDeleted() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "nvlog");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        long now = System.currentTimeMillis();
        File old = logFile(dir, "h264_20200101.log", now - TimeUnit.DAYS.toMillis(4));
        File recent = logFile(dir, "h264_20200102.log", now - TimeUnit.DAYS.toMillis(2));
        File other = logFile(dir, "other_20200101.log", now - TimeUnit.DAYS.toMillis(4));

        // 如进程启动时一样安装日志树
        Timber.uprootAll();
        RuntimeEnvironment.getApplication().onCreate();
        Timber.tag("LogTest").w("hello %d", 42);

        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        String log = new String(Files.readAllBytes(new File(dir, "h264_" + today + ".log").toPath()), "UTF-8");
        assertTrue(log, log.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} W/LogTest: hello 42\n"));
        assertFalse(old.exists());
        assertTrue(recent.exists());
        assertTrue(other.exists());
    }

    @Test
    public void entriesFromThreadsLoggingAtOnceAreAllKept() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "nvlog");
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        File log = new File(dir, "h264_" + today + ".log");
        // 每轮都如首次启动：日志目录尚无，多个线程同时写日志
        for (int round = 0; round < 20; round++) {
            assertTrue(!log.exists() || log.delete() && dir.delete());
            FileLoggingTree tree = new FileLoggingTree();
            CountDownLatch start = new CountDownLatch(1);
            Thread[] threads = new Thread[8];
            for (int i = 0; i < threads.length; i++) {
                threads[i] = new Thread(() -> {
                    try {
                        start.await();
                    } catch (InterruptedException e) {
                        return;
                    }
                    for (int n = 0; n < 100; n++) {
                        tree.log(Log.INFO, "T", "entry", null);
                    }
                });
                threads[i].start();
            }
            start.countDown();
            for (Thread thread : threads) {
                thread.join();
            }

            List<String> lines = Files.readAllLines(log.toPath());
            assertEquals(threads.length * 100, lines.size());
            for (String line : lines) {
                assertTrue(line, line.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} I/T: entry"));
            }
        }
    }

    private static File logFile(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        assertTrue(file.setLastModified(modified));
        return file;
    }
}
