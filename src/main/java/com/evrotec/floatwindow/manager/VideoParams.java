package com.evrotec.floatwindow.manager;

import com.evrotec.floatwindow.MediaArgu;

/**
 * 录像/推流的视频参数，三个管理器按同一含义读取 MediaArgu
 * 0 或 null 取默认值：640x480、25fps、1000000bps
 */
final class VideoParams {

    final int width; // 视频宽

    final int height; // 视频高

    final int frameRate; // 帧率 fps

    final int bitRate; // 码率 bps

    VideoParams(MediaArgu mediaArgu) {
        MediaArgu.ScreenSolution screen = mediaArgu.getM_screen();
        width = screen != null ? screen.getWidth() : 640;
        height = screen != null ? screen.getHeight() : 480;
        frameRate = mediaArgu.getFrameRate() != 0 ? mediaArgu.getFrameRate() : 25;
        bitRate = mediaArgu.getCodeRate() != 0 ? mediaArgu.getCodeRate() : 1000000;
    }
}
