package com.veldezo.zendanix.sdk.loader;

import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NativeLibraryInstaller {

    private static File lastLibraryDir;

    public static synchronized boolean installNativeLibraryDir(ClassLoader classLoader, File libraryDir) throws IllegalAccessException, NoSuchFieldException {

        if (classLoader == null || libraryDir == null || !libraryDir.exists()) {
            return false;
        }
        int android_sdk = android.os.Build.VERSION.SDK_INT;
        //Android N MR1
        if (android_sdk >= Build.VERSION_CODES.N_MR1) {
            try {
                NativeDirsV25.injectDirectoriesV25(classLoader, libraryDir);
            } catch (Throwable t) {
                try {
                    NativeDirsV23.injectDirectoriesV23(classLoader, libraryDir);
                } catch (Throwable t2) {
                    NativeDirsV14.injectDirectoriesV14(classLoader, libraryDir);
                }
            }
        } else if (android_sdk >= 23) {
            //Android M
            try {
                NativeDirsV23.injectDirectoriesV23(classLoader, libraryDir);
            } catch (Throwable t) {
                NativeDirsV14.injectDirectoriesV14(classLoader, libraryDir);
            }
        } else if (android_sdk >= 14) {
            NativeDirsV14.injectDirectoriesV14(classLoader, libraryDir);
        }
        lastLibraryDir = libraryDir;
        return true;
    }

    private static final class NativeDirsV14 {
        private static void injectDirectoriesV14(ClassLoader classLoader, File libs) throws IllegalAccessException, NoSuchFieldException {
            Field pathListField = Reflect.findField(classLoader, "pathList");
            Object pathList = pathListField.get(classLoader);

            Reflect.expandFieldArray(pathList, "nativeLibraryDirectories", new File[]{libs});
        }
    }

    private static final class NativeDirsV23 {
        private static void injectDirectoriesV23(ClassLoader classLoader, File libs) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
            Field pathListField = Reflect.findField(classLoader, "pathList");
            Object pathList = pathListField.get(classLoader);

            Field nativeLibraryDirectoriesField = Reflect.findField(pathList, "nativeLibraryDirectories");
            List<File> nativeLibraryDirectories = (List<File>) nativeLibraryDirectoriesField.get(pathList);
            if (nativeLibraryDirectories == null) {
                nativeLibraryDirectories = new ArrayList<>(2);
            }
            Iterator<File> i = nativeLibraryDirectories.iterator();
            while (i.hasNext()) {
                final File f = i.next();
                if (libs.equals(f) || libs.equals(lastLibraryDir)) {
                    i.remove();
                    break;
                }
            }
            nativeLibraryDirectories.add(0, libs);

            Field systemNativeLibraryDirectoriesField = Reflect.findField(pathList, "systemNativeLibraryDirectories");
            List<File> systemNativeLibraryDirectories = (List<File>) systemNativeLibraryDirectoriesField.get(pathList);
            if (systemNativeLibraryDirectories == null) {
                systemNativeLibraryDirectories = new ArrayList<>(2);
            }

            Method makeElements = Reflect.findMethod(pathList, "makePathElements", List.class, File.class, List.class);
            List<IOException> suppressedExceptions = new ArrayList<>();
            nativeLibraryDirectories.addAll(systemNativeLibraryDirectories);
            Object[] elements = (Object[]) makeElements.invoke(pathList, nativeLibraryDirectories, null, suppressedExceptions);

            Field nativeLibraryPathElementsField = Reflect.findField(pathList, "nativeLibraryPathElements");
            nativeLibraryPathElementsField.setAccessible(true);
            nativeLibraryPathElementsField.set(pathList, elements);

        }
    }

    private static final class NativeDirsV25 {

        private static void injectDirectoriesV25(ClassLoader classLoader, File libs) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
            Field pathListField = Reflect.findField(classLoader, "pathList");
            Object pathList = pathListField.get(classLoader);

            Field nativeLibraryDirectoriesField = Reflect.findField(pathList, "nativeLibraryDirectories");
            List<File> nativeLibraryDirectories = (List<File>) nativeLibraryDirectoriesField.get(pathList);
            if (nativeLibraryDirectories == null) {
                nativeLibraryDirectories = new ArrayList<>(2);
            }
            Iterator<File> i = nativeLibraryDirectories.iterator();
            while (i.hasNext()) {
                final File f = i.next();
                if (libs.equals(f) || libs.equals(lastLibraryDir)) {
                    i.remove();
                    break;
                }
            }
            nativeLibraryDirectories.add(0, libs);

            Field systemNativeLibraryDirectoriesField = Reflect.findField(pathList, "systemNativeLibraryDirectories");
            List<File> systemNativeLibraryDirectories = (List<File>) systemNativeLibraryDirectoriesField.get(pathList);
            if (systemNativeLibraryDirectories == null) {
                systemNativeLibraryDirectories = new ArrayList<>(2);
            }

            Method makeElements = Reflect.findMethod(pathList, "makePathElements", List.class);
            nativeLibraryDirectories.addAll(systemNativeLibraryDirectories);
            Object[] elements = (Object[]) makeElements.invoke(pathList, nativeLibraryDirectories);

            Field nativeLibraryPathElementsField = Reflect.findField(pathList, "nativeLibraryPathElements");
            nativeLibraryPathElementsField.setAccessible(true);
            nativeLibraryPathElementsField.set(pathList, elements);
        }
    }
}
