/*
 * Builds the path for a new MP4 recording: a flag picks the storage root, a fixed-name folder and
 * a per-day subfolder are created if absent, and the file is named after the current time.
 * getVideoFilePath calls getVideoFile, which gets the folder from getVideoDirectory and the name
 * from generateVideoFileName. Any folder-creation failure comes back as null through each layer.
 */
package com.evrotec.floatwindow.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 视频文件工具类
 * 用于管理视频文件的创建和存储
 */
public class VideoFileUtils {
    
    private static final String TAG = "VideoFileUtils";
    private static final String VIDEO_DIR_NAME = "FenleRo_VIDEO";
    
    /**
     * 获取当天的视频存储目录（视频根目录下按日期划分的子目录）
     * @param context 上下文
     * @param tfCardFlag TF卡标志位
     * @return 视频存储目录，如果创建失败返回null
     */
    public static File getVideoDirectory(Context context, int tfCardFlag) {
        File baseDir;
        
        // Only the value 1 selects the external storage root; any other value, including 0, uses
        // the app's private files directory.
        if (tfCardFlag == 1) {
            // 使用外部存储（TF卡）
            baseDir = Environment.getExternalStorageDirectory();
        } else {
            // 使用应用内部存储
            baseDir = context.getFilesDir();
        }
        
        // 创建视频根目录
        File videoDir = new File(baseDir, VIDEO_DIR_NAME);
        if (!videoDir.exists()) {
            // mkdirs also creates missing parent folders; if it returns false, this method returns
            // null and so do both callers.
            if (!videoDir.mkdirs()) {
                Log.e(TAG, "Failed to create video directory: " + videoDir.getAbsolutePath());
                return null;
            }
        }
        
        // 按日期创建子目录（格式：YYMMDD）
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd", Locale.getDefault());
        // Two digits each for year, month and day, so each local calendar day gets its own folder.
        String dateDir = dateFormat.format(new Date());
        File dateVideoDir = new File(videoDir, dateDir);
        
        if (!dateVideoDir.exists()) {
            if (!dateVideoDir.mkdirs()) {
                Log.e(TAG, "Failed to create date directory: " + dateVideoDir.getAbsolutePath());
                return null;
            }
        }
        
        return dateVideoDir;
    }
    
    /**
     * 生成视频文件名（格式：HHmmss.mp4）
     * @return 视频文件名
     */
    public static String generateVideoFileName() {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss", Locale.getDefault());
        // Names have one-second resolution, so two calls in the same second yield the same file
        // name.
        String timeString = timeFormat.format(new Date());
        return timeString + ".mp4";
    }
    
    /**
     * 获取视频文件
     * @param context 上下文
     * @param tfCardFlag TF卡标志位
     * @return 视频文件，如果失败返回null
     */
    public static File getVideoFile(Context context, int tfCardFlag) {
        File videoDir = getVideoDirectory(context, tfCardFlag);
        if (videoDir == null) {
            return null;
        }
        
        String fileName = generateVideoFileName();
        // Only the File object is built here; no file is created on disk.
        return new File(videoDir, fileName);
    }
    
    /**
     * 获取视频文件路径字符串
     * @param context 上下文
     * @param tfCardFlag TF卡标志位
     * @return 视频文件路径字符串，如果失败返回null
     */
    public static String getVideoFilePath(Context context, int tfCardFlag) {
        File videoFile = getVideoFile(context, tfCardFlag);
        return videoFile != null ? videoFile.getAbsolutePath() : null;
    }
}
