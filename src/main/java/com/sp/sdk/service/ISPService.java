package com.sp.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.sp.sdk.core.callback.SPInitCallback;
import com.sp.sdk.core.callback.SPLoginCallback;
import com.sp.sdk.core.callback.SPLogoutCallback;
import com.sp.sdk.core.callback.SPPayCallback;

/**
 * Contract between InnerController and the core plug-in's service (com.sp.sdk.service.SPService).
 */
public interface ISPService extends IInterface {

    void doInit(GameParams gameParams, SPInitCallback callback) throws RemoteException;

    void doLogin(SPLoginCallback callback) throws RemoteException;

    void doLogout(SPLogoutCallback callback) throws RemoteException;

    void doPay(PayOrder payOrder, SPPayCallback callback) throws RemoteException;

    void doGameData(GameData gameData) throws RemoteException;

    /**
     * Base of the service's binder. The plug-in runs in the game's own process, so the binder is
     * always local and no Parcel proxy is needed.
     */
    abstract class Stub extends Binder implements ISPService {

        private static final String DESCRIPTOR = "com.sp.sdk.service.ISPService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISPService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (ISPService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
