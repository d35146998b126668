package com.evrotec.floatwindow;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evrotec.floatwindow.util.VideoFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;
import java.time.Duration;

/**
 * 客户端示例：像另一个应用那样绑定 FloatingService，经 AIDL 代理（每次调用都经过 Parcel）录像或推流。
 * mvn -B test -Dtest=MediaClientExample -Dpush=false -DusedOutCamera=true -Dseconds=3 -DtfCardFlag=1 -Dstorage=out
 * 其它参数：-Durl -DuserName -Dpwd -Dwidth -Dheight -DframeRate -DcodeRate -DrecordTime
 */
@RunWith(RobolectricTestRunner.class)
public class MediaClientExample {

    @Test
    public void run() throws Exception {
        String storage = System.getProperty("storage");
        if (storage != null) {
            // 外部存储指向该目录，tfCardFlag=1 的录像和 nvlog 日志在运行结束后保留
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage).toAbsolutePath());
        }
        ServiceController<FloatingService> controller = Robolectric.buildService(FloatingService.class).create();
        IMediaAidlInterface media = IMediaAidlInterface.Stub.asInterface(
                new RemoteBinder(controller.get().onBind(new Intent())));
        media.registerCallback(IMyCallback.Stub.asInterface(new RemoteBinder(new IMyCallback.Stub() {
            @Override
            public void onResult(ResponseVO vo) {
                System.out.println("onResult: type=" + vo.getType() + " errCode=" + vo.getErrCode()
                        + " message=" + vo.getMessage());
            }
        })));

        MediaArgu argu = new MediaArgu();
        argu.setPush(Boolean.getBoolean("push"));
        argu.setUsedOutCamera(Boolean.getBoolean("usedOutCamera"));
        argu.setUrl(System.getProperty("url"));
        argu.setUserName(System.getProperty("userName"));
        argu.setPwd(System.getProperty("pwd"));
        if (System.getProperty("width") != null) {
            argu.setM_screen(new MediaArgu.ScreenSolution(Integer.getInteger("width"), Integer.getInteger("height")));
        }
        argu.setFrameRate(Integer.getInteger("frameRate", 0));
        argu.setCodeRate(Integer.getInteger("codeRate", 0));
        argu.setRecordTime(Integer.getInteger("recordTime", 0));
        argu.setTfCardFlag(Integer.getInteger("tfCardFlag", 0));
        System.out.println("startMedia: " + argu);
        media.startMedia(argu);

        // 主线程 Looper 随时间推进，内置摄像头的录像时长计时因此生效
        for (int i = 0; i < Integer.getInteger("seconds", 3) * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        media.stopMedia();
        controller.destroy();
        System.out.println("video went to: " + (argu.isPush() ? argu.getUrl()
                : VideoFileUtils.getVideoDirectory(controller.get(), argu.getTfCardFlag())));
    }
}
