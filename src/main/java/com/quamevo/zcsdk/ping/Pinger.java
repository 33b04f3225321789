package com.quamevo.zcsdk.ping;

import android.support.annotation.NonNull;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class Pinger {

    private InetAddress address;
    private int timeout = 1000;
    private int interval = 0;
    private int count = 1;

    private volatile boolean cancelled = false;

    /**
     * Create a new Pinger from a host name or address
     *
     * @param addr host name or address to resolve and attempt to ping
     * @return a new Pinger instance
     * @throws java.net.UnknownHostException
     */
    public static Pinger create(@NonNull String addr) throws UnknownHostException {
        Pinger pinger = new Pinger();
        // Name resolution happens here, blocking, and throws UnknownHostException for a name that
        // cannot be resolved.
        pinger.setAddress(InetAddress.getByName(addr));
        return pinger;
    }

    public Pinger setTimeout(int ms) {
        // Zero is allowed. Only negative values are rejected.
        if(ms < 0) {
            throw new IllegalArgumentException("Times cannot be less than 0");
        }
        timeout = ms;
        return this;
    }

    public Pinger setCount(int count) {
        if(count < 0) {
            throw new IllegalArgumentException("Times cannot be less than 0");
        }
        this.count = count;
        return this;
    }


    private void setAddress(InetAddress address) {
        this.address = address;
    }

    /** Ends a running execute after its current ping, e.g. one with a count of 0. */
    public void cancel() {
        cancelled = true;
    }

    public Pinger execute(PingListener pingListener) {
        // Cleared at the start of each run, so one Pinger can execute again.
        cancelled = false;
        int i = count;
        float timeTaken = 0;
        // A count of 0 keeps repeating until cancelled becomes true.
        while(i > 0 || count == 0) {
            PingResult ret = PingUtil.ping(address, timeout);
            timeTaken += ret.reachable ? ret.getTimeTaken() : timeout;
            if (pingListener != null) {
                pingListener.onPingResult(ret);
            }
            i--;

            if (cancelled) {
                break;
            }

            // An interrupt is printed, kept on the thread, and ends the loop.
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                break;
            }
        }
        if (pingListener != null) {
            // The total is divided by the pings made, for example 30 + 40 + 50 ms over 3 gives 40.
            pingListener.onAverageTime(timeTaken / (count - i));
        }
        return this;
    }
}
