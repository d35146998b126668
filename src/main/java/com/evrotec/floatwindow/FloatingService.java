/*
 * Bound service that exposes IMediaAidlInterface, so client processes can start and stop streaming
 * or recording and receive results. A start request is routed to one of three managers by the
 * isPush and isUsedOutCamera flags of MediaArgu, after whatever task is running has been stopped.
 * currentManagerType records which manager is active, so that a stop reaches the right one.
 * Results from all managers, plus errors detected here, are broadcast to every registered
 * IMyCallback through a RemoteCallbackList. startMedia and stopMedia are synchronized because
 * binder calls can arrive on several binder threads at once.
 */
package com.evrotec.floatwindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.evrotec.floatwindow.manager.AndroidCameraRecordManager;
import com.evrotec.floatwindow.manager.UsbCameraPushManager;
import com.evrotec.floatwindow.manager.UsbCameraRecordManager;

/**
 * 直播服务 - 管理推流和录像功能
 * 
 * 根据MediaArgu自动选择推流或录像
 */
public class FloatingService extends Service {

    private static final String TAG = "FloatingService";

    private AndroidCameraRecordManager androidCameraRecordManager; // Android摄像头录像管理器

    private UsbCameraPushManager usbCameraPushManager; // USB摄像头推流管理器

    private UsbCameraRecordManager usbCameraRecordManager; // USB摄像头录像管理器

    /**
     * 回调列表
     */
    private final RemoteCallbackList<IMyCallback> mCallbacks = new RemoteCallbackList<>();

    /**
     * 上下文
     */
    private Context context;

    /**
     * 当前使用的管理器类型标记
     */
    private ManagerType currentManagerType = ManagerType.NONE;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        // 初始化USB摄像头推流管理器
        usbCameraPushManager = new UsbCameraPushManager(context);
        // Each manager's result is forwarded unchanged to all registered clients, so clients see
        // one result stream whichever manager produced it.
        usbCameraPushManager.setCallback(new UsbCameraPushManager.PushCallback() {

            @Override
            public void onResult(ResponseVO responseVO) {
                notifyCallback(responseVO);
            }
        });
        
        // 初始化USB摄像头录像管理器
        usbCameraRecordManager = new UsbCameraRecordManager(context);
        usbCameraRecordManager.setCallback(new UsbCameraRecordManager.RecordCallback() {

            @Override
            public void onResult(ResponseVO responseVO) {
                notifyCallback(responseVO);
            }
        });
        
        // 初始化Android摄像头录像管理器
        androidCameraRecordManager = new AndroidCameraRecordManager(context);
        androidCameraRecordManager.setCallback(new AndroidCameraRecordManager.RecordCallback() {

            @Override
            public void onResult(ResponseVO responseVO) {
                notifyCallback(responseVO);
            }
        });
        
        Log.d(TAG, "FloatingService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // ignored, so a null intent on restart is harmless.
        return START_STICKY;
    }

    /**
     * 开始直播/录像 - 根据类型选择策略
     */
    private synchronized void startMedia(MediaArgu mediaArgu) {
        // A null argument is answered with type 1 and error code -1.
        if (mediaArgu == null) {
            Log.w(TAG, "startMedia: media is null");
            notifyCallback(1, -1, "MediaArgu is null");
            return;
        }
        
        // 先停止当前正在运行的任务
        stopCurrentManager();
        
        // 根据isPush和isUsedOutCamera选择策略
        if (mediaArgu.isPush()) {
            // 推流只支持USB摄像头
            if (mediaArgu.isUsedOutCamera()) {
                Log.i(TAG, "启动USB摄像头推流");
                // The type is set before the manager starts, so a later stop is sent to this
                // manager even if its start reports an error.
                currentManagerType = ManagerType.USB_PUSH;
                usbCameraPushManager.startPush(mediaArgu);
            } else {
                // Android摄像头不支持推流
                Log.w(TAG, "推流仅支持USB摄像头");
                // Reported with error code -4; because the previous task was already stopped and
                // the type reset to NONE, nothing is left running.
                notifyCallback(1, -4, "推流仅支持USB摄像头");
            }
        } else {
            if (mediaArgu.isUsedOutCamera()) {
                Log.i(TAG, "启动USB摄像头录像");
                currentManagerType = ManagerType.USB_RECORD;
                usbCameraRecordManager.startRecord(mediaArgu);
            } else {
                Log.i(TAG, "启动Android相机录像");
                currentManagerType = ManagerType.ANDROID_RECORD;
                androidCameraRecordManager.startRecord(mediaArgu);
            }
        }
    }

    /**
     * 停止当前正在运行的管理器
     */
    private void stopCurrentManager() {
        // Only the manager recorded as active is stopped; with NONE this is a no-op, so calling
        // stop twice is harmless.
        switch (currentManagerType) {
            case USB_PUSH:
                if (usbCameraPushManager != null) {
                    usbCameraPushManager.stopPush();
                }
                break;
            case ANDROID_RECORD:
                if (androidCameraRecordManager != null) {
                    androidCameraRecordManager.stopRecord();
                }
                break;
            case USB_RECORD:
                if (usbCameraRecordManager != null) {
                    usbCameraRecordManager.stopRecord();
                }
                break;
            case NONE:
            default:
                break;
        }
        // Reset after stopping, so the next stop does nothing until another start succeeds in
        // choosing a manager.
        currentManagerType = ManagerType.NONE;
    }

    /**
     * 停止直播/录像
     */
    private synchronized void stopMedia() {
        Log.d(TAG, "stopMedia called");
        stopCurrentManager();
    }

    /**
     * AIDL接口实现
     */
    private final IMediaAidlInterface.Stub mBinder = new IMediaAidlInterface.Stub() {

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
            // Only logs its arguments; it has no effect on media state.
            Log.d(TAG, "basicTypes called: anInt=" + anInt + ", aLong=" + aLong + 
                      ", aBoolean=" + aBoolean + ", aFloat=" + aFloat + 
                      ", aDouble=" + aDouble + ", aString=" + aString);
        }

        @Override
        public void startMedia(MediaArgu media) throws RemoteException {
            Log.d(TAG, "startMedia called via AIDL");
            // Delegates to the synchronized outer method, which serializes concurrent binder
            // calls.
            FloatingService.this.startMedia(media);
        }

        @Override
        public void stopMedia() throws RemoteException {
            Log.d(TAG, "stopMedia called via AIDL");
            FloatingService.this.stopMedia();
        }

        @Override
        public void registerCallback(IMyCallback cb) throws RemoteException {
            // Null callbacks are ignored; RemoteCallbackList also drops clients whose process has
            // died.
            if (cb != null) {
                mCallbacks.register(cb);
                Log.d(TAG, "Callback registered");
            }
        }

        @Override
        public void unregisterCallback(IMyCallback cb) throws RemoteException {
            if (cb != null) {
                mCallbacks.unregister(cb);
                Log.d(TAG, "Callback unregistered");
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind called");
        // Every bind receives the same binder instance, so all clients share one media session and
        // callback list.
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The active task is stopped before the callback list is killed; after kill, broadcasts
        // reach no one.
        stopMedia();
        mCallbacks.kill();
        Log.d(TAG, "FloatingService onDestroy");
    }

    /**
     * 统一回调方法 - 无论成功还是失败都通过此方法回调
     *
     * @param responseVO 响应VO对象
     */
    private void notifyCallback(ResponseVO responseVO) {
        if (responseVO == null) {
            return;
        }

        // beginBroadcast takes a snapshot of the clients and must be paired with finishBroadcast;
        // a RemoteException from one client is logged and the loop continues to the rest.
        int count = mCallbacks.beginBroadcast();
        for (int i = 0; i < count; i++) {
            try {
                IMyCallback listener = mCallbacks.getBroadcastItem(i);
                listener.onResult(responseVO);
            } catch (RemoteException e) {
                Log.e(TAG, "Error notifying callback", e);
            }
        }
        mCallbacks.finishBroadcast();
    }
    
    /**
     * 便捷方法 - 通过参数构建 ResponseVO 并回调
     * 
     * @param type 类型：0-正常，1-异常
     * @param errCode 错误码
     * @param message 错误消息
     */
    private void notifyCallback(int type, int errCode, String message) {
        // Per the parameter doc, type 0 means normal and 1 means error; the local callers shown
        // here pass 1 with negative codes.
        ResponseVO vo = new ResponseVO();
        vo.setType(type);
        vo.setErrCode(errCode);
        vo.setMessage(message);
        notifyCallback(vo);
    }

    /**
     * Records which manager stopCurrentManager must stop; NONE means nothing is running.
     */
    private enum ManagerType {
        NONE,          // 无管理器运行
        USB_PUSH,      // USB摄像头推流
        USB_RECORD,    // USB摄像头录像
        ANDROID_RECORD // Android摄像头录像
    }
}
