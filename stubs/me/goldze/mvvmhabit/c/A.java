// Stand-in for the MVVM base library's shared-preferences helper: a(key, default) reads, b(key, value) writes.
package me.goldze.mvvmhabit.c;

import com.blankj.utilcode.util.SPUtils;

public class A {
    private static final A INSTANCE = new A();

    public static A c() {
        return INSTANCE;
    }

    public boolean a(String key, boolean defValue) {
        return SPUtils.getInstance().getBoolean(key, defValue);
    }

    public void b(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }

    public void b(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }
}
