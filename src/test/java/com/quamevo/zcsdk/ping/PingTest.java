/*
 * Starts real pings from PingManager and Pinger and waits on CompletableFutures for at most 20
 * seconds each, so a ping that never reports fails the test with a TimeoutException instead of
 * hanging it.
 */
package com.quamevo.zcsdk.ping;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * PingManager on this machine's own pings (the system ping, or Java's when there is none). The
 * limited broadcast address resolves but every ping of it fails at once: the kernel refuses to
 * send to it without SO_BROADCAST, so nothing leaves the machine. "nohost.invalid" never resolves.
 */
@RunWith(RobolectricTestRunner.class)
public class PingTest {

    /**
     * Completes the future with the one host PingManager hands its callback for the whole list.
     */
    private static String fastest(String... hosts) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<String>();
        new PingManager(hosts).startPing(result::complete);
        return result.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void theFastestAnsweringHostWinsAndFailedOrUnknownHostsStillReport() throws Exception {
        // Only loopback answers; the broadcast address fails and nohost.invalid never resolves,
        // yet a result still arrives.
        assertEquals("127.0.0.1", fastest("255.255.255.255", "127.0.0.1", "nohost.invalid"));
    }

    @Test
    public void noAnsweringHostGivesNone() throws Exception {
        // With no answering host the result is the empty string, not null.
        assertEquals("", fastest("255.255.255.255", "nohost.invalid"));
    }

    @Test
    public void aPingWithoutCountEndsWhenCancelledAndAveragesThePingsMade() throws Exception {
        // Count 0 keeps pinging until cancel(); the listener cancels on the second result.
        final Pinger pinger = Pinger.create("255.255.255.255").setTimeout(40).setCount(0);
        // pings[0] counts results and pings[1] keeps the average, in an array so the anonymous
        // listener can write them.
        final float[] pings = {0, 0};
        CompletableFuture.runAsync(() -> pinger.execute(new PingListener() {
            public void onPingResult(PingResult r) {
                if (++pings[0] == 2) {
                    pinger.cancel();
                }
            }
            public void onAverageTime(float average) {
                pings[1] = average;
            }
        })).get(20, TimeUnit.SECONDS);
        assertEquals(2, pings[0], 0);
        // Both pings fail at once yet average 40, the timeout set above, so a failed ping is
        // averaged as a full timeout.
        assertEquals(40, pings[1], 0);
    }
}
