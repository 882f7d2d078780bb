package com.obvalin.pangpan.frame.utils;

import android.os.Build;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SimpleArrayMap;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Static helpers only. The constructor throws, so even reflective instantiation fails.
 */
public final class EmptyUtils {

    private EmptyUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Return whether object is empty or not.
     *
     * @param obj 对象.
     * @return {@code true}: 是 <br> {@code false}: 否
     * <p>
     * null、空字符串、空数组、空集合、空 Map 以及各类空的 Sparse 容器都视为空.
     * SparseLongArray 需要 API 18, android.util.LongSparseArray 需要 API 16.
     * </p>
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) return true;
        // Only String is length-checked, so an empty StringBuilder or other CharSequence counts as
        // not empty.
        if (obj instanceof String && obj.toString().length() == 0) {
            return true;
        }
        // Reflection covers arrays of every component type, including primitive arrays such as
        // int[].
        if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
            return true;
        }
        if (obj instanceof Collection && ((Collection) obj).isEmpty()) {
            return true;
        }
        if (obj instanceof Map && ((Map) obj).isEmpty()) {
            return true;
        }
        if (obj instanceof SimpleArrayMap && ((SimpleArrayMap) obj).isEmpty()) {
            return true;
        }
        if (obj instanceof SparseArray && ((SparseArray) obj).size() == 0) {
            return true;
        }
        if (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0) {
            return true;
        }
        if (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0) {
            return true;
        }
        // The version check keeps the instanceof on SparseLongArray, a platform class older API
        // levels lack, from running there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //noinspection Since15
            if (obj instanceof SparseLongArray && ((SparseLongArray) obj).size() == 0) {
                return true;
            }
        }
        // The support-library LongSparseArray ships with the app, so it needs no version check.
        if (obj instanceof LongSparseArray && ((LongSparseArray) obj).size() == 0) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection Since16,deprecation
            if (obj instanceof android.util.LongSparseArray && ((android.util.LongSparseArray) obj).size() == 0) {
                return true;
            }
        }
        // Any other non-null value is not empty, including whitespace-only strings.
        return false;
    }

    /**
     * Return whether object is not empty or not.
     *
     * @param obj The object.
     * @return {@code true}: not empty<br> {@code false}: empty
     */
    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }


}
