/*
 * Holds the result of pinging one address: whether it was reachable, the time taken, an error
 * string and raw output strings. Only the address is fixed at construction; whichever pinger
 * produced the result fills in the public fields.
 */
package com.quamevo.zcsdk.ping;

import java.net.InetAddress;

public class PingResult {
    public final InetAddress address;
    public float timeTaken;

    public String fullString;
    public String error=null;

    public String result;
    public boolean reachable;

    public PingResult(InetAddress address) {
        this.address= address;
    }

    public float getTimeTaken() {
        return timeTaken;
    }

    @Override
    public String toString() {
        return "PingResult{" +
                "ia=" + address +
                ", isReachable=" + reachable +
                ", error='" + error + '\'' +
                ", timeTaken=" + timeTaken +
                ", fullString='" + fullString + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
