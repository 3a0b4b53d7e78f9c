package com.melraria.util;

/**
 * 反射创建插件
 */
public class ClassUtils {

    /**
     * Creates the class through its public no-argument constructor; null when it cannot be
     * loaded or created.
     */
    public static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            MelraRiaLog.e("ClassUtils", "newInstance " + className + " 失败: " + e);
        }
        return null;
    }
}
