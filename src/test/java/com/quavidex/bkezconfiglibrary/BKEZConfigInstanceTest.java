/*
 * Each test sets up the shared config instance and a speaker, calls configure to send the network
 * and listen, then reads results from a queue the receive callback fills with the receiver and its
 * message (1 for the TCP answer, 2 for the UDP one in these asserts). poll with a timeout returns
 * null when nothing arrived in time, which the negative tests rely on. tearDown stops sending and
 * receiving before the speaker, so the next test can bind the same ports.
 */
package com.quavidex.bkezconfiglibrary;

import android.app.Application;

import com.quavidex.csound.functionmusic.localmusic.util.DeviceUdpServer;
import com.quavidex.stubs.Hosts;
import com.quavidex.stubs.ezconfig.EzConfigSpeakerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The smart-config job through BKEZConfigInstance and WMLTeller against the smart-config speaker
 * stand-in: the TCP and the UDP answer, a wrong key, and the end of the receive threads.
 */
@RunWith(RobolectricTestRunner.class)
public class BKEZConfigInstanceTest {
    private static final String KEY = "smartconfigforbk";
    /**
     * A blocking queue lets the test wait, with a timeout, for results the callback adds.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private BKEZConfigInstance config;
    private EzConfigSpeakerStandIn speaker;

    @Before
    public void setUp() throws Exception {
        Application app = Hosts.android();
        // The local-music listener of an earlier test in this JVM shares UDP port 5366.
        DeviceUdpServer.getInstance().stopUdpServer();
        // getInstance returns one shared instance, so key and port must be set again in every
        // test.
        config = BKEZConfigInstance.getInstance();
        config.initBKEZConfigInstance(app);
        config.setKey(KEY);
        config.setSocketPort(EzConfigSpeakerStandIn.PHONE_TCP_PORT);
        speaker = new EzConfigSpeakerStandIn("A0:B1:C2:D3:E4:31", "Study", KEY);
        speaker.start();
    }

    @After
    public void tearDown() throws Exception {
        config.stopWMLConfig();
        config.stopReceiveThread();
        speaker.stop();
    }

    private void configure() {
        config.startWMLConfig("HomeWifi", "pass word", "token-1");
        config.startReceiveThread((receiver, message) -> results.add(receiver + " " + message));
    }

    @Test
    public void speakerAnswersOnTcp() throws Exception {
        configure();
        assertEquals("1 {\"deviceName\":\"Study\",\"mac\":\"A0:B1:C2:D3:E4:31\"}", results.poll(5, TimeUnit.SECONDS));
        assertEquals("HomeWifi|pass word|token-1", speaker.ssid + "|" + speaker.password + "|" + speaker.token);
        // Nothing more within a second: the speaker's answer produced exactly one result.
        assertNull(results.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void speakerAnswersOnUdpWhenTcpIsNotHeard() throws Exception {
        // With the phone listening one port off, the speaker's TCP answer goes unheard and only
        // the UDP path can deliver a result.
        config.setSocketPort(EzConfigSpeakerStandIn.PHONE_TCP_PORT + 1);
        configure();
        String result = results.poll(5, TimeUnit.SECONDS);
        assertTrue(result, result.startsWith("2 ") && result.contains("127.0.0.1") && result.contains("\"new_conf\":\"1\""));
    }

    @Test
    public void wrongKeyYieldsNoResult() throws Exception {
        // A key that differs from the speaker's: it can't read the network, so neither a result
        // nor an SSID appears.
        config.setKey("anotherkey123456");
        configure();
        assertNull(results.poll(2, TimeUnit.SECONDS));
        assertNull(speaker.ssid);
    }

    @Test
    public void stopReceiveThreadEndsBothThreadsAndFreesThePorts() throws Exception {
        // The wrong key keeps both threads waiting on their sockets, so the stop calls below are
        // what has to end them.
        config.setKey("anotherkey123456");
        configure();
        // Gives both threads time to start and open their sockets before their fields are read.
        Thread.sleep(300);
        Thread tcp = thread("mThreadServer"), udp = thread("mUdpThreadServer");
        config.stopWMLConfig();
        config.stopReceiveThread();
        tcp.join(2000);
        udp.join(2000);
        assertFalse(tcp.isAlive() || udp.isAlive());
        // Binding both ports again succeeds only if the stopped threads closed their sockets;
        // otherwise these constructors throw.
        new ServerSocket(EzConfigSpeakerStandIn.PHONE_TCP_PORT).close();
        new DatagramSocket(EzConfigSpeakerStandIn.PHONE_UDP_PORT).close();
    }

    private Thread thread(String name) throws Exception {
        // The thread fields are private, so reflection reads them by name; renaming them breaks
        // this test.
        Field field = BKEZConfigInstance.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Thread) field.get(config);
    }
}
