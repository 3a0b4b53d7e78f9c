/*
 * Host part for tests and the start: presents the app's main process as a device would. The SDK's
 * GameApplication initialises only when /proc/<myPid>/cmdline is the package name; on the JVM that
 * file is java's. A small process whose cmdline is the package name is started once per JVM
 * (bash exec -a, argv holding only that name) and Robolectric's myPid() is pointed at it before the
 * application is created. The check in GameApplication is left as it is.
 */
package stubs.host;

import java.io.IOException;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowProcess;

public class MainProcessPlugin implements TestEnvironmentLifecyclePlugin {

    /** The manifest's package (aapt package com.kbhx001.com). */
    static final String PACKAGE = "com.kbhx001.com";
    /** Shared by all sandboxes of the JVM (each sandbox loads this class anew). */
    private static final String PID_PROPERTY = "demo.main.process.pid";

    @Override
    public void onSetupApplicationState() {
        ShadowProcess.setPid(mainPid());
    }

    private static synchronized int mainPid() {
        String pid = System.getProperty(PID_PROPERTY);
        if (pid == null) {
            try {
                Process process = new ProcessBuilder("bash", "-c", "exec -a " + PACKAGE + " cat").start();
                Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
                pid = String.valueOf(process.pid());
                java.nio.file.Path cmdline = java.nio.file.Paths.get("/proc", pid, "cmdline");
                for (int i = 0; i < 200 && !new String(java.nio.file.Files.readAllBytes(cmdline)).trim().equals(PACKAGE); i++) {
                    Thread.sleep(10); // until bash has exec'd
                }
                System.setProperty(PID_PROPERTY, pid);
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("could not start the main-process stand-in", e);
            }
        }
        return Integer.parseInt(pid);
    }
}
