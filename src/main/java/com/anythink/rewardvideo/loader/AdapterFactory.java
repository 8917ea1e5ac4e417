/*
 * Builds reward-video adapter instances by reflection, either from a fully qualified class name or
 * from a Class object, through the no-argument constructor even when it is not public. Both paths
 * make that constructor accessible before creating the instance. Reflection failures are not
 * caught here; they reach the caller as the declared checked exceptions.
 */
package com.anythink.rewardvideo.loader;

import android.util.Log;

import com.anythink.core.common.base.Const;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class AdapterFactory {
    public static AdapterFactory instance = new AdapterFactory();

    /**
     * A null name returns null. Class.forName throws ClassNotFoundException for an unknown name,
     * and asSubclass throws ClassCastException if the class does not extend
     * CustomRewardVideoAdapter.
     */
    public static CustomRewardVideoAdapter createAdapter(String adapterClass)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        if (adapterClass != null) {
            Class theClass = Class.forName(adapterClass).asSubclass(CustomRewardVideoAdapter.class);
            if (theClass == null) {
                Log.w(Const.LOG_TAG, "can not find adapter");
                return null;
            }


            // getDeclaredConstructor() with no arguments needs a no-arg constructor, or
            // NoSuchMethodException is thrown; setAccessible lets a private or package-private one
            // be used.
            Constructor constructor = theClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (CustomRewardVideoAdapter) constructor.newInstance();
        } else {
            return null;
        }
    }

    public static CustomRewardVideoAdapter createAdapter(Class<? extends CustomRewardVideoAdapter> theClass)
            throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        if (theClass == null) {
            Log.w(Const.LOG_TAG, "can not find adapter");
            return null;
        }

        Constructor constructor = theClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        return (CustomRewardVideoAdapter) constructor.newInstance();
    }


}
