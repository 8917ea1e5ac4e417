/*
 * Starts the MSA identifier SDK and hands the device OAID to an AppIdsUpdater. getDeviceIds
 * initializes the SDK with this object as its listener. The SDK then calls OnSupport, which
 * records the support flag in CatsApplication and passes the OAID on. When initialization returns
 * one of the listed codes, support is recorded as false together with that code.
 */
package com.pelrevan.cats.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.pelrevan.cats.CatsApplication;

/**
 * 通过 MSA SDK 获取 OAID
 */
public class MiitHelper implements IIdentifierListener {

    // 获取到 OAID 后的回调
    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String oaid);
    }

    /**
     * May be null; the OAID is then read but not delivered.
     */
    public AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callBack) {
        _listener = callBack;
    }


    // 通过 MdidSdkHelper 初始化 SDK
    private int CallFromReflect(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    // 直接通过 MdidSdk 初始化 SDK
    private int DirectCall(Context context){
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(context, this);
    }


    // SDK 返回 OAID 的回调
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier returns early, leaving the support flag unset and the listener uncalled.
        if (_supplier == null) {
            return;
        }

        CatsApplication.setIsSupportOaid(isSupport);

        String oaid = _supplier.getOAID();
        if (_listener != null) {
            _listener.OnIdsAvalid(oaid);
        }
    }
    // 初始化
    public void getDeviceIds(Context context) {

        long begin = System.currentTimeMillis();
        int result  = CallFromReflect(context);
        long end = System.currentTimeMillis();
        // 以下初始化错误码均记为不支持 OAID
        if (result == 1008612) {
            CatsApplication.setIsSupportOaid(false, result);
        } else if(result == 1008613){
            CatsApplication.setIsSupportOaid(false,result);
        } else if(result == 1008611){
            CatsApplication.setIsSupportOaid(false, result);
        } else if(result == 1008614){
            CatsApplication.setIsSupportOaid(false,result);
        } else if(result == 1008615){
            CatsApplication.setIsSupportOaid(false, result);
        }

        Log.d(MiitHelper.class.getSimpleName(), "return value: " + String.valueOf(result));
    }

}
