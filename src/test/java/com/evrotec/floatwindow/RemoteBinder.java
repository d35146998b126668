package com.evrotec.floatwindow;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 模拟另一个进程的 Binder：queryLocalInterface 返回 null，AIDL 的 asInterface 因此给出 Proxy，
 * 每次调用和回调都经过 Parcel
 */
public class RemoteBinder extends Binder {

    private final IBinder target; // 真正的 Binder

    public RemoteBinder(IBinder target) {
        this.target = target;
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return null;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return target.transact(code, data, reply, flags);
    }
}
