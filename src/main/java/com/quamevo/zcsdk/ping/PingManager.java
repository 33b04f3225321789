/*
 * Pings a fixed list of hosts in parallel on a five-thread pool and reports the host with the
 * lowest average latency. startPing submits one PingRunnable per host. Each runnable calls
 * pingHost, which pings three times with a one-second timeout and reports the average through
 * HostPingCallback into onHostResult. An unresolvable name is reported as Float.MAX_VALUE instead.
 * When the results hold as many entries as there are hosts, the fastest host is passed to the
 * callback and the pool is shut down.
 */
package com.quamevo.zcsdk.ping;

import android.util.Log;

import com.quamevo.zcsdk.support.Logger;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PingManager {
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    private List<HostLatency> results;
    private String[] hosts;
    private boolean finished;

    public PingManager(String[] hosts) {
        this.hosts = hosts;
    }


    public void startPing(HostCallback callback) {
        finished = false;
        // Each run starts a fresh synchronized list, so counting for the current startPing begins
        // at zero.
        results = (List<HostLatency>) Collections.synchronizedList(new LinkedList<HostLatency>());
        for (int i = 0; i < hosts.length; i++) {
            PingRunnable runnable = new PingRunnable(this, hosts[i], callback);
            executor.submit(runnable);
        }
    }

    void pingHost(String url, final HostCallback callback) {
        try {
            final long startTime = System.currentTimeMillis();
            Log.d("Ping", "url: " + url + ";startTime: " + startTime);
            Pinger.create(url).setTimeout(1000).setCount(3).execute(new HostPingCallback(this, url, startTime, callback));
        } catch (UnknownHostException e) {
            e.printStackTrace();
            onHostResult(new HostLatency(url, Float.MAX_VALUE), callback);
        }
    }

    // Synchronized so that the add and the size check are one step for the last two hosts.
    synchronized void onHostResult(HostLatency hostLatency, HostCallback callback) {
        results.add(hostLatency);
        // Only the report that brings the count to hosts.length triggers the callback; for
        // example, with three hosts the third report does.
        if (results.size() == hosts.length) {
            HostLatency hl = pickFastest();
            if (hl == null) {
                callback.onFastestHost("");
            } else {
                callback.onFastestHost(hl.getHost());
            }
            // After shutdown the executor rejects new tasks, so one PingManager serves a single
            // startPing round.
            executor.shutdown();
        }
    }

    /**
     * 找出最快的地址
     */
    private HostLatency pickFastest() {
        List<HostLatency> hostLatencyList = (List<HostLatency>) Collections.synchronizedList(new ArrayList(results));
        Collections.sort(hostLatencyList, new ResponseTimeComparator(this));
        Logger.logDebug("responseTime: " + hostLatencyList.get(0).getLatency());
        // A best latency of 300 or more, including unresolved hosts at Float.MAX_VALUE, yields
        // null. For example, a best of 320 ms leads to an empty string being sent to the callback.
        if (hostLatencyList.get(0).getLatency() < 300.0F) {
            return hostLatencyList.get(0);
        }
        return null;
    }
}
