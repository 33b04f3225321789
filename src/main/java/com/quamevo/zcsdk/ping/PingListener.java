/*
 * Receives each single ping result, then the average time of the whole run.
 */
package com.quamevo.zcsdk.ping;

public interface PingListener {

    void onPingResult(PingResult pingResult);

    void onAverageTime(float averageTime);
}
