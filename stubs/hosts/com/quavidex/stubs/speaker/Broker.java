// MQTT broker for tests and the start command: Debian's mosquitto run as a process on 127.0.0.1, stopped at JVM exit.
package com.quavidex.stubs.speaker;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;

/**
 * Writes a config to a temp directory, launches /usr/sbin/mosquitto, destroys it at JVM exit and
 * polls the port every 50 ms, up to 100 times.
 */
public final class Broker {
    private static Process process;
    static int port;

    private Broker() {
    }

    /** Starts mosquitto on 127.0.0.1:port once per JVM and waits until it takes connections. */
    public static synchronized void start(int port) {
        if (process != null) {
            return;
        }
        Broker.port = port;
        try {
            File dir = Files.createTempDirectory("broker").toFile();
            File conf = new File(dir, "mosquitto.conf");
            Files.write(conf.toPath(), ("listener " + port + " 127.0.0.1\nallow_anonymous true\npersistence false\n").getBytes());
            process = new ProcessBuilder("/usr/sbin/mosquitto", "-c", conf.getPath())
                    .redirectErrorStream(true).redirectOutput(new File(dir, "mosquitto.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            for (int i = 0; i < 100; i++) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    return;
                } catch (IOException e) {
                    if (!process.isAlive()) {
                        throw new IllegalStateException("mosquitto exited, see " + dir + "/mosquitto.log");
                    }
                    Thread.sleep(50);
                }
            }
            throw new IllegalStateException("mosquitto did not open port " + port);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
