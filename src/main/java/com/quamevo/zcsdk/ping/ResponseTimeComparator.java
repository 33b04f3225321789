/*
 * Orders HostLatency objects by ascending latency, so after sorting the fastest host comes first.
 */
package com.quamevo.zcsdk.ping;

import java.util.Comparator;

class ResponseTimeComparator implements Comparator {

    final PingManager manager;

    ResponseTimeComparator(PingManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareLatency((HostLatency) lhs, (HostLatency) rhs);
    }

    public int compareLatency(HostLatency lhs, HostLatency rhs) {
        float left = lhs.getLatency();
        float right = rhs.getLatency();
        // For example, 40 against 120 returns -1, and equal latencies return 0.
        return left > right ? 1 : (left == right ? 0 : -1);
    }
}
