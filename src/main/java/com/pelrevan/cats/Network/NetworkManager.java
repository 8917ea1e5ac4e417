/*
 * A process-wide singleton. init registers one broadcast receiver on the application, and
 * registerObserver reflects over an observer's public methods once, caching the matching methods
 * for that observer. On each broadcast the receiver classifies the active network, and dispatch
 * walks a snapshot of the observer map, so a callback may register or unregister observers.
 * Observers are called in registration order, because the map is a LinkedHashMap.
 */
package com.pelrevan.cats.Network;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Watches connectivity (Constants.ACTION_CONNECTIVITY_CHANGE) and calls each registered observer's
 * methods annotated with {@link Network} that take one NetType, on the main thread (where the
 * receiver runs): an AUTO method gets every change, a WIFI method gets WIFI and NONE, a MOBILE
 * method gets MOBILE and NONE.
 */
public class NetworkManager {
    private static NetworkManager sInstance;
    private final Map<Object, List<Method>> mObservers = new LinkedHashMap<>();
    private Application mApplication;

    public static synchronized NetworkManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkManager();
        }
        return sInstance;
    }

    /** Starts listening for the process's application (CatsApplication calls it). */
    public synchronized void init(Application application) {
        // A repeat call with the same application does nothing, so no second receiver is added; a
        // different application clears every observer and registers a new receiver.
        if (mApplication == application) return;
        mApplication = application;
        mObservers.clear();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Constants.ACTION_CONNECTIVITY_CHANGE.equals(intent.getAction())) {
                    dispatch(getNetType(context));
                }
            }
        };
        IntentFilter filter = new IntentFilter(Constants.ACTION_CONNECTIVITY_CHANGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            application.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            application.registerReceiver(receiver, filter);
        }
    }

    private static NetType getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return NetType.NONE;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return NetType.WIFI;
        // A connected network that is neither Wi-Fi nor mobile, such as Ethernet, is reported as
        // AUTO, and only methods that want AUTO receive it.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetType.MOBILE : NetType.AUTO;
    }

    public synchronized void registerObserver(Object observer) {
        // Null is ignored, and so is an object that is already registered, so a second call never
        // doubles its callbacks.
        if (observer == null || mObservers.containsKey(observer)) return;
        List<Method> methods = new ArrayList<>();
        // getMethods returns only public methods, inherited ones included, so a non-public
        // annotated method is never found; a @Network method whose single parameter is not NetType
        // is skipped without notice.
        for (Method m : observer.getClass().getMethods()) {
            Network network = m.getAnnotation(Network.class);
            if (network != null && m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == NetType.class) {
                methods.add(m);
            }
        }
        mObservers.put(observer, methods);
    }

    public synchronized void unRegisterObserver(Object observer) {
        mObservers.remove(observer);
    }

    private void dispatch(NetType type) {
        Map<Object, List<Method>> observers;
        synchronized (this) {
            // Copying under the lock lets registration change the map while the callbacks run
            // outside it, with no concurrent modification error.
            observers = new LinkedHashMap<>(mObservers);
        }
        for (Map.Entry<Object, List<Method>> e : observers.entrySet()) {
            for (Method m : e.getValue()) {
                NetType wanted = m.getAnnotation(Network.class).netType();
                if (wanted == NetType.AUTO || wanted == type || type == NetType.NONE) {
                    try {
                        m.invoke(e.getKey(), type);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
