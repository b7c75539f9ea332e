/*
 * Starts screens either from a ready Intent or from a class name resolved against the caller's
 * package. Every Activity start goes through InterstitialGate: prepare runs first, then run
 * receives a LaunchIntentAction wrapping the intent. When the named class is not an Activity, it
 * is instantiated and each of its declared methods named runIntent is invoked with the caller.
 * Lookup and construction failures are logged with the class name and tag and are not thrown.
 */
package com.mivorio.dev526925.app504111;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ActivityLauncher {
    public static void launch(Activity caller, Intent intent) {
        InterstitialGate.prepare();
        InterstitialGate.run(caller, new LaunchIntentAction(caller, intent));
    }

    public static void launch(Activity caller, String activityClass, String tag) {
        // activityClass is relative to the caller's package, so "Settings" in package p resolves
        // to "p.Settings".
        String className = caller.getPackageName() + "." + activityClass;
        try {
            Class<?> clazz = Class.forName(className);
            if (Activity.class.isAssignableFrom(clazz)) {
                Intent intent = new Intent(caller, clazz);
                // CLEAR_TOP makes Android finish the activities above an existing instance of the
                // target in the task instead of stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                InterstitialGate.prepare();
                InterstitialGate.run(caller, new LaunchIntentAction(caller, intent));
                return;
            }
            // newInstance needs an accessible no-argument constructor; without one, the catches
            // below log InstantiationException or IllegalAccessException.
            Object instance = clazz.newInstance();
            // getDeclaredMethods covers only methods declared on this class, not inherited ones,
            // and every overload named runIntent is invoked in turn.
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getName().equals("runIntent")) {
                    try {
                        method.invoke(instance, caller);
                    } catch (InvocationTargetException e) {
                        // Only the cause is logged, and the loop goes on to the remaining matching
                        // methods.
                        Log.e("ActivityLauncher", "'" + className + "' failed to run for '" + tag + "' activity.", e.getCause());
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            String message = "Unknown class '" + className + "' for '" + tag + "' activity.";
            Log.e("ActivityLauncher", message, e);
        } catch (InstantiationException e) {
            Log.e("ActivityLauncher", "Cannot create '" + className + "' for '" + tag + "' activity.", e);
        } catch (IllegalAccessException e) {
            Log.e("ActivityLauncher", "Cannot create '" + className + "' for '" + tag + "' activity.", e);
        }
    }
}
