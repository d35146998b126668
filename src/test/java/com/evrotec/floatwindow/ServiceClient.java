package com.evrotec.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.media.MediaRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 测试基类，作为客户端：绑定真实的 FloatingService，经 Parcel 调用 AIDL，回调结果放入队列
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceClient {

    ServiceController<FloatingService> controller;

    IMediaAidlInterface media;

    final LinkedBlockingQueue<ResponseVO> results = new LinkedBlockingQueue<>();

    final IMyCallback callback = IMyCallback.Stub.asInterface(new RemoteBinder(new IMyCallback.Stub() {
        @Override
        public void onResult(ResponseVO responseVO) {
            results.add(responseVO);
        }
    }));

    @Before
    public void bind() throws Exception {
        controller = Robolectric.buildService(FloatingService.class).create();
        media = IMediaAidlInterface.Stub.asInterface(new RemoteBinder(controller.get().onBind(new Intent())));
        media.registerCallback(callback);
    }

    @After
    public void destroy() {
        controller.destroy();
    }

    /**
     * 等待下一个回调并检查类型和错误码
     */
    ResponseVO next(int type, int errCode) throws InterruptedException {
        ResponseVO vo = results.poll(20, TimeUnit.SECONDS);
        assertNotNull("no callback", vo);
        assertEquals(vo.getMessage(), type, vo.getType());
        assertEquals(vo.getMessage(), errCode, vo.getErrCode());
        return vo;
    }

    /**
     * 内置摄像头管理器当前的 MediaRecorder
     */
    ShadowMediaRecorder recorder() {
        Object manager = ReflectionHelpers.getField(controller.get(), "androidCameraRecordManager");
        MediaRecorder recorder = ReflectionHelpers.getField(manager, "mediaRecorder");
        return Shadow.extract(recorder);
    }

    static MediaArgu argu(boolean push, boolean usedOutCamera, int width, int height) {
        MediaArgu argu = new MediaArgu();
        argu.setPush(push);
        argu.setUsedOutCamera(usedOutCamera);
        argu.setM_screen(new MediaArgu.ScreenSolution(width, height));
        argu.setTfCardFlag(1);
        return argu;
    }

    /**
     * ffprobe 读出的视频流：codec,width,height,帧数
     */
    static String probe(File file) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v", "-count_frames",
                "-show_entries", "stream=codec_name,width,height,nb_read_frames", "-of", "csv=p=0",
                file.getAbsolutePath()).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        process.waitFor();
        return out;
    }
}
