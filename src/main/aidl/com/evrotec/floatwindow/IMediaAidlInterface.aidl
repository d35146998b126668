package com.evrotec.floatwindow;

import com.evrotec.floatwindow.IMyCallback;
import com.evrotec.floatwindow.MediaArgu;

// FloatingService 对外接口
interface IMediaAidlInterface {
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString);

    void startMedia(in MediaArgu media);

    void stopMedia();

    void registerCallback(IMyCallback cb);

    void unregisterCallback(IMyCallback cb);
}
