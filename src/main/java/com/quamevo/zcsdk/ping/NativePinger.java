/*
 * Starts the platform ping tool for one echo, reads all of its output, and fills a PingResult from
 * the first reply line and the exit code. The output is read to the end before waiting on the
 * process, so a full output pipe cannot stall the child, and only then is the result judged.
 */
package com.quamevo.zcsdk.ping;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One ping through the system ping command. An exit status of 0 is a reply and 1 is no reply;
 * anything else means ping itself failed, which is thrown as an IOException so that PingUtil falls
 * back to InetAddress.isReachable. A missing ping command throws from ProcessBuilder.start.
 */
public class NativePinger {
    /**
     * Catches the round trip in a reply line, both the "time=23.4 ms" form and the "time<1ms"
     * form, with or without a space before ms.
     */
    private static final Pattern TIME = Pattern.compile("time[=<]([0-9.]+) ?ms");

    public static PingResult ping(InetAddress host, int timeOutMillis) throws IOException, InterruptedException {
        PingResult pingResult = new PingResult(host);
        // -W takes whole seconds, at least one.
        int timeoutSeconds = Math.max(1, (timeOutMillis + 999) / 1000);
        String command = host instanceof Inet6Address ? "ping6" : "ping";
        // Merging stderr into stdout lets one reader drain both streams, and ping's error text
        // ends up in fullString for the exception below.
        Process process = new ProcessBuilder(command, "-c", "1", "-W", String.valueOf(timeoutSeconds),
                host.getHostAddress()).redirectErrorStream(true).start();

        StringBuilder echo = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                echo.append(line).append("\n");
                Matcher matcher = TIME.matcher(line);
                if (pingResult.result == null && matcher.find()) {
                    // The reply line, e.g. "64 bytes from 1.2.3.4: icmp_seq=1 ttl=57 time=23.4 ms".
                    pingResult.result = line;
                    pingResult.timeTaken = Float.parseFloat(matcher.group(1));
                }
            }
        } finally {
            reader.close();
        }
        int exit = process.waitFor();
        pingResult.fullString = echo.toString();

        if (exit == 0 && pingResult.result != null) {
            pingResult.reachable = true;
        } else if (exit == 1 || exit == 0) {
            pingResult.reachable = false;
            pingResult.error = "Timed Out";
        } else {
            throw new IOException(command + " exited with " + exit + ": " + pingResult.fullString);
        }
        return pingResult;
    }
}
