package com.samsung.android.mdecservice.nms.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionUtils {
    private static final String LOG_TAG = "ReflectionUtils";

    private ReflectionUtils() {
    }

    /** The class of that name, or null when it is not on this device. */
    public static Class getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /** The value of a static field of the class, or null when it has no such field. */
    public static Object getValueOf(String fieldName, Class klass) {
        if (klass == null) {
            return null;
        }
        try {
            Field field = klass.getField(fieldName);
            return field.get(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            NMSLog.e(LOG_TAG, "getValueOf " + fieldName + ": " + e);
            return null;
        }
    }

    /** Invokes the method; null when the method is null or the call fails. */
    public static Object invoke(Method method, Object target, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
            NMSLog.e(LOG_TAG, "invoke2 " + method.getName() + ": " + e);
            return null;
        }
    }
}
