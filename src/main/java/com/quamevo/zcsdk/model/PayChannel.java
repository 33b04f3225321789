/*
 * Payment channels, each tagged with a numeric id: 1 for GOOGLEPLAY and 2 for ZGamePay.
 */
package com.quamevo.zcsdk.model;

public enum PayChannel {

    /**
     * googleplay商店
     */
    GOOGLEPLAY(1),

    /**
     * 网络支付
     */
    ZGamePay(2);

    public int channelId;

    private PayChannel(int channelId) {
        this.channelId = channelId;
    }

}
