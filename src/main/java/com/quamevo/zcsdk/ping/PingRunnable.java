/*
 * Runs one host's ping on an executor thread by calling PingManager.pingHost with that host and
 * the caller's callback.
 */
package com.quamevo.zcsdk.ping;

class PingRunnable implements Runnable {

    private String host;
    private HostCallback callback;
    final PingManager manager;

    public PingRunnable(PingManager manager, String host, HostCallback callback) {
        this.manager = manager;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void run() {
        manager.pingHost(host, callback);
    }
}
