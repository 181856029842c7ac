// Example (mvn -B -q test -Dtest=SmartConfigExample): configures a smart-config speaker stand-in through BKEZConfigInstance and prints the result.
package com.quavidex.stubs.ezconfig;

import android.app.Application;

import com.quavidex.bkezconfiglibrary.BKEZConfigInstance;
import com.quavidex.stubs.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Starts the speaker, sends Wi-Fi settings through BKEZConfigInstance, waits up to ten seconds for
 * the first reply, prints it with what the speaker decoded and stops both.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartConfigExample {

    @Test
    public void configure() throws Exception {
        Application app = Hosts.android();
        EzConfigSpeakerStandIn speaker = new EzConfigSpeakerStandIn("A0:B1:C2:D3:E4:40", "Study", "smartconfigforbk");
        speaker.start();
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        BKEZConfigInstance config = BKEZConfigInstance.getInstance();
        config.initBKEZConfigInstance(app);
        System.out.println("Sending Wi-Fi \"" + Hosts.SSID + "\" to the speaker...");
        config.startWMLConfig(Hosts.SSID, "12345678", "example-token");
        config.startReceiveThread((receiver, message) -> results.add(
                (receiver == BKEZConfigInstance.RECEIVER_TCP ? "TCP" : "UDP") + " result: " + message));
        String result = results.poll(10, TimeUnit.SECONDS);
        System.out.println(result == null ? "No answer from the speaker" : result);
        System.out.println("The speaker heard: ssid=" + speaker.ssid + " password=" + speaker.password + " token=" + speaker.token);
        config.stopWMLConfig();
        config.stopReceiveThread();
        speaker.stop();
    }
}
