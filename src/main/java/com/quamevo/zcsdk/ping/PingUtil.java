/*
 * Pings one address by trying NativePinger first and falling back to InetAddress.isReachable if
 * the native path throws.
 */
package com.quamevo.zcsdk.ping;

import com.quamevo.zcsdk.support.Logger;

import java.io.IOException;
import java.net.InetAddress;

public class PingUtil {

    public static PingResult ping(InetAddress addr, int timeOutMillis) {
        PingResult pr;
        try{
            pr = nativePing(addr, timeOutMillis);
        }catch (Exception e){
            e.printStackTrace();
            Logger.logDebug("Native ping failed, using java");
            pr = javaPing(addr, timeOutMillis);
        }
        return pr;
    }

    public static PingResult nativePing(InetAddress addr, int timeOutMillis) throws IOException, InterruptedException {
        return NativePinger.ping(addr, timeOutMillis);
    }

    public static PingResult javaPing(InetAddress addr, int timeout) {
        PingResult pingResult = new PingResult(addr);
        try {
            // The elapsed nanoTime divided by 1e6 gives milliseconds; for example, 25,000,000 ns
            // becomes 25.0.
            long startTime = System.nanoTime();
            boolean isReachable = addr.isReachable(timeout);
            pingResult.timeTaken = (System.nanoTime() - startTime) / 1e6f;
            pingResult.reachable = isReachable;

            // An unreachable address still records the time spent waiting, up to the timeout.
            if (!pingResult.reachable) {
                pingResult.error = "Timed Out";
            }
        } catch (IOException e) {
            pingResult.reachable = false;
            pingResult.error = "IOException";
        }
        return pingResult;
    }

}
