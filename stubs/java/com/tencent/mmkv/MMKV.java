// Stand-in for Tencent MMKV (native key-value store): the default instance, kept in SharedPreferences; parcelables are stored as marshalled parcels.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.Set;

public class MMKV {

    private static Context sContext;
    private static MMKV sDefault;

    public static String initialize(Context context) {
        sContext = context.getApplicationContext();
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (sDefault == null) sDefault = new MMKV();
        return sDefault;
    }

    private SharedPreferences prefs() {
        // Here a missing initialize() shows only on the first read or write; MMKV throws this
        // already in defaultMMKV().
        if (sContext == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return sContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE);
    }

    /**
     * Always true because apply() writes later and reports nothing, while MMKV returns whether its
     * write succeeded.
     */
    private boolean put(SharedPreferences.Editor editor) {
        editor.apply();
        return true;
    }

    public boolean encode(String key, String value) {
        return put(prefs().edit().putString(key, value));
    }

    public boolean encode(String key, float value) {
        return put(prefs().edit().putFloat(key, value));
    }

    public boolean encode(String key, boolean value) {
        return put(prefs().edit().putBoolean(key, value));
    }

    public boolean encode(String key, int value) {
        return put(prefs().edit().putInt(key, value));
    }

    public boolean encode(String key, long value) {
        return put(prefs().edit().putLong(key, value));
    }

    public boolean encode(String key, double value) {
        return put(prefs().edit().putLong(key, Double.doubleToRawLongBits(value)));
    }

    public boolean encode(String key, byte[] value) {
        return put(prefs().edit().putString(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP)));
    }

    public boolean encode(String key, Set<String> value) {
        return put(prefs().edit().putStringSet(key, value));
    }

    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return encode(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    /**
     * A key written as another type makes SharedPreferences throw ClassCastException here; MMKV
     * keeps untyped bytes and does not throw.
     */
    public int decodeInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public double decodeDouble(String key, double defaultValue) {
        return Double.longBitsToDouble(prefs().getLong(key, Double.doubleToRawLongBits(defaultValue)));
    }

    public long decodeLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public float decodeFloat(String key, float defaultValue) {
        return prefs().getFloat(key, defaultValue);
    }

    public byte[] decodeBytes(String key) {
        String value = prefs().getString(key, null);
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    public String decodeString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        return prefs().getStringSet(key, defaultValue);
    }

    /** A fresh copy each call, rebuilt through the class's CREATOR; null when the key is absent. */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        byte[] bytes = decodeBytes(key);
        if (bytes == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return ((Parcelable.Creator<T>) tClass.getField("CREATOR").get(null)).createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public void removeValueForKey(String key) {
        put(prefs().edit().remove(key));
    }

    public void clearMemoryCache() {
    }

    public void clearAll() {
        put(prefs().edit().clear());
    }
}
