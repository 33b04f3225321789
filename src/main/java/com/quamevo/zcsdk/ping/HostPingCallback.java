/*
 * Links one host's Pinger run back to PingManager. Individual ping results are ignored. The
 * average time becomes a HostLatency, which is reported to the manager along with the caller's
 * callback.
 */
package com.quamevo.zcsdk.ping;

import com.quamevo.zcsdk.support.Logger;

class HostPingCallback implements PingListener {

    final PingManager manager;
    private final long startTime;
    private final HostCallback callback;
    private final String host;

    HostPingCallback(PingManager manager, String host, long startTime, HostCallback callback) {
        this.manager = manager;
        this.host = host;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void onPingResult(PingResult pingResult) {
    }

    @Override
    public void onAverageTime(float averageTime) {
        // Logs the wall-clock time since this host's ping started, which is separate from the
        // averaged latency.
        Logger.logDebug("url: " + host + ";consumed time: " + (System.currentTimeMillis() - startTime));
        HostLatency hostLatency = new HostLatency(host, averageTime);
        manager.onHostResult(hostLatency, callback);
    }
}
