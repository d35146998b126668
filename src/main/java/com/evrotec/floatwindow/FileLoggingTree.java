/*
 * Appends every Timber log call to a daily text file in an "nvlog" directory under external
 * storage, and deletes older files of its own. The synchronized log method builds the file name
 * from today's date, locates or creates the file through getLogFile, formats the entry and appends
 * it. When the day's name differs from the last one used, and on the first call, it runs
 * cleanupExpiredLogFiles with a three-day retention. Every failure is reported to Logcat and
 * swallowed, so a logging call never throws back to its caller.
 */
package com.evrotec.floatwindow;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * 自定义Timber日志树 - 文件日志记录器
 */
public class FileLoggingTree extends Timber.DebugTree {
    
    private static final String LOG_DIR = "nvlog";

    private static final String LOG_PREFIX = "h264_";

    private static final String LOG_SUFFIX = ".log";

    private static final String DATE_FORMAT = "yyyyMMdd";

    private static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    private static final int LOG_RETENTION_DAYS = 3;

    /**
     * Name of the file used by the previous call; it starts null, so the first entry in a process
     * always triggers a cleanup pass.
     */
    private String currentLogFile = null;

    /**
     * SimpleDateFormat instances are not thread-safe; both formatters are only reached from the
     * synchronized log method, so calls use them one at a time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);

    private SimpleDateFormat timestampFormat = new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.CHINA);

    @Override
    protected synchronized void log(int priority, String tag, String message, Throwable t) {
        try {
            // 生成当前日期的日志文件名
            String today = dateFormat.format(new Date());
            // For example, "h264_" plus the eight-digit date plus ".log", so a new file starts at
            // each local midnight.
            String logFileName = LOG_PREFIX + today + LOG_SUFFIX;

            // 如果日期变化，重新获取文件
            if (!logFileName.equals(currentLogFile)) {
                // The name is recorded before the cleanup, so cleanup runs once per day change
                // rather than on every entry.
                currentLogFile = logFileName;

                cleanupExpiredLogFiles(LOG_RETENTION_DAYS);
            }

            // 获取日志文件
            File logFile = getLogFile(logFileName);

            // Null means the directory or file could not be created; the entry is then dropped,
            // with only the Logcat error left as a trace.
            if (logFile == null) {
                return;
            }

            // 格式化日志
            String logEntry = formatLogEntry(priority, tag, message, t);

            // 写入日志
            // Append mode keeps earlier entries, and try-with-resources closes the file after
            // each entry.
            try (FileWriter writer = new FileWriter(logFile, true)) {
                writer.append(logEntry).append("\n");
                writer.flush();
            } catch (IOException e) {
                // Failures go straight to android.util.Log rather than Timber, so they do not
                // re-enter this tree.
                Log.e("FileLoggingTree", "Failed to write log to file", e);
            }
        } catch (Exception e) {
            // Catches any runtime error from formatting or cleanup, so a logging call never
            // propagates an exception.
            Log.e("FileLoggingTree", "Error in FileLoggingTree", e);
        }
    }
    
    /**
     * 获取日志文件（使用外部存储）
     */
    private File getLogFile(String fileName) {
        // The directory and file are created on demand; null is returned when either creation
        // fails or an IOException occurs.
        try {
            // 使用外部存储目录下的 nvlog 目录
            File logDir = new File(Environment.getExternalStorageDirectory(), LOG_DIR);
            
            // 如果目录不存在，尝试创建
            if (!logDir.exists()) {
                // mkdirs also creates any missing parent directories.
                boolean created = logDir.mkdirs();
                if (!created) {
                    Log.e("FileLoggingTree", "Failed to create log directory: " + logDir.getAbsolutePath());
                    return null;
                }
            }
            
            // 获取或创建日志文件
            File logFile = new File(logDir, fileName);
            if (!logFile.exists()) {
                boolean created = logFile.createNewFile();
                if (!created) {
                    Log.e("FileLoggingTree", "Failed to create log file: " + logFile.getAbsolutePath());
                    return null;
                }
            }
            
            return logFile;
            
        } catch (IOException e) {
            Log.e("FileLoggingTree", "Error getting log file", e);
            return null;
        }
    }

    /**
     * 清理过期的日志文件
     * 
     * @param retentionDays 日志保留天数（负数或0表示不删除）
     */
    private void cleanupExpiredLogFiles(int retentionDays) {
        // 如果保留天数为0或负数，不执行删除操作（永久保留）
        if (retentionDays <= 0) {
            return;
        }

        try {
            // 获取日志目录
            File logDir = new File(Environment.getExternalStorageDirectory(), LOG_DIR);
            if (!logDir.exists() || !logDir.isDirectory()) {
                return;
            }

            // 保留天数至少为1天
            long retentionMillis = TimeUnit.DAYS.toMillis(Math.max(1, retentionDays));
            long cutoffTime = System.currentTimeMillis() - retentionMillis;

            // 过滤出匹配前缀和后缀的日志文件
            File[] files = logDir.listFiles(new FileFilter() {

                @Override
                public boolean accept(File pathname) {
                    String name = pathname.getName();
                    // Only files with this tree's prefix and suffix are considered, so other files
                    // in the directory are never deleted.
                    return name.startsWith(LOG_PREFIX) && name.endsWith(LOG_SUFFIX);
                }
            });

            // listFiles returns null when the directory cannot be read.
            if (files == null || files.length == 0) {
                return;
            }

            // 删除过期文件
            for (File file : files) {
                // Age is judged by last modification time, not by the date in the name, so a file
                // written to within the last 72 hours is kept.
                if (file.lastModified() < cutoffTime) {
                    boolean deleted = file.delete();
                    if (deleted) {
                        Log.i("FileLoggingTree", "Deleted expired log file: " + file.getAbsolutePath());
                    } else {
                        Log.w("FileLoggingTree", "Failed to delete expired log file: " + file.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            Log.e("FileLoggingTree", "Error cleaning up expired log files", e);
        }
    }
    
    /**
     * 格式化日志条目
     */
    private String formatLogEntry(int priority, String tag, String message, Throwable t) {
        // An entry looks like "<yyyy-MM-dd HH:mm:ss.SSS> D/<tag>: <message>", followed by the
        // stack trace lines when a Throwable is given.
        StringBuilder sb = new StringBuilder();
        
        // 时间戳
        sb.append(timestampFormat.format(new Date()));
        sb.append(" ");
        
        // 日志级别
        sb.append(getPriorityString(priority));
        sb.append("/");
        
        // 标签
        sb.append(tag);
        sb.append(": ");
        
        // 消息
        sb.append(message);
        
        // 异常堆栈
        if (t != null) {
            sb.append("\n");
            sb.append(Log.getStackTraceString(t));
        }
        
        return sb.toString();
    }
    
    /**
     * 获取日志级别字符串
     */
    private String getPriorityString(int priority) {
        // Maps Android priority constants to single letters; any other value prints "?".
        switch (priority) {
            case Log.VERBOSE: return "V";
            case Log.DEBUG: return "D";
            case Log.INFO: return "I";
            case Log.WARN: return "W";
            case Log.ERROR: return "E";
            case Log.ASSERT: return "A";
            default: return "?";
        }
    }
}
