/*
 * Pairs a host string with its average ping time, which PingManager sorts to pick the fastest
 * host.
 */
package com.quamevo.zcsdk.ping;

public class HostLatency {
    private String host;
    private float latency;

    public String getHost() {
        return host;
    }

    public float getLatency() {
        return latency;
    }

    public HostLatency(String host, float latency) {
        this.host = host;
        this.latency = latency;
    }
}
