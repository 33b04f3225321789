/*
 * Receives the chosen fastest host, or an empty string when no host qualifies.
 */
package com.quamevo.zcsdk.ping;

public interface HostCallback {
    void onFastestHost(String url);
}
