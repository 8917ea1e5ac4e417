/*
 * Receives the device identifier callback and forwards the result to an AppIdsUpdater. OnSupport
 * reports OnError when the supplier is null, when the device is unsupported, or when the OAID is
 * null. Otherwise it passes the OAID to OnIdsAvalid. A null updater drops every result.
 */
package com.od.util;

import androidx.annotation.NonNull;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public final class DSMiitHelper implements IIdentifierListener {

    public AppIdsUpdater updater;


    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);

        void OnError(String message);
    }

    public DSMiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (_supplier == null) {
            AdLogger.getInstance().error("oaid获取失败", "idSupplier为null");
            if (this.updater != null) {
                this.updater.OnError("idSupplier为null");
            }

            return;
        }
        String oaid = _supplier.getOAID();
        if (this.updater != null) {
            if (isSupport && oaid != null) {
                this.updater.OnIdsAvalid(oaid);
            } else {
                this.updater.OnError("不支持的设备");
            }
        }

    }
}
