/*
 * Starts the stub server as a child JVM that runs stubserver.StubServer, using this JVM's own java
 * binary and class path, unless something already answers on the local host's HTTP port. A
 * shutdown hook destroys the child when the test JVM exits. Start-up is polled every 50 ms, up to
 * 200 times (about ten seconds), before it gives up.
 */
package com.evralix.fvc;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Starts the stand-in server (stubs/server) in its own JVM once per test run, stops it when the
 * run ends, and waits until it answers.
 */
public final class StubServerProcess {
    private static Process process;

    public static synchronized void ensureStarted() throws Exception {
        if (answers()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "stubserver.StubServer")
                .inheritIO().start();
        // The hook is registered right after the start, so the child is stopped even when the wait
        // below throws.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
        for (int i = 0; i < 200 && !answers(); i++) {
            Thread.sleep(50);
        }
        if (!answers()) {
            throw new IllegalStateException("stand-in server did not start");
        }
    }

    private static boolean answers() {
        try {
            // Any HTTP status, even an error, counts as the server being up; only a failure to
            // connect or read within the 200 ms connect timeout counts as down.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/").openConnection();
            c.setConnectTimeout(200);
            c.getResponseCode();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
