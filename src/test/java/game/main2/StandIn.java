/*
 * Starts stubs/StandInServer.java in a separate Java process with the argument 0, then reads the
 * port that process prints at the end of its first output line. Tests write lines to the process's
 * standard input with send. A daemon thread copies each later output line into a queue. await
 * reads that queue until a line has the wanted prefix or the time runs out, clear empties the
 * queue so later waits see only fresh lines, and stop destroys the process.
 */
package game.main2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Runs the stand-in server (stubs/StandInServer.java) as its operator does: lines in, output read. */
public final class StandIn {

    /**
     * Taken from the text after the last space of the first output line; for example, a line
     * ending " 40123" gives port 40123.
     */
    public final int port;
    private final Process process;
    private final Writer input;
    /**
     * Unbounded: filled by the pump thread and emptied only by await and clear, so lines that no
     * one waits for pile up.
     */
    private final BlockingQueue<String> output = new LinkedBlockingQueue<String>();

    public StandIn() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The error stream is merged into the output stream, so error text also lands in the
        // queue, where await skips it unless it has the prefix.
        process = new ProcessBuilder(java, "stubs/StandInServer.java", "0").redirectErrorStream(true).start();
        input = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
        final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        // Read on the calling thread before the pump starts, so the constructor blocks until the
        // first line arrives; if the process ends first, readLine gives null and substring throws.
        String first = reader.readLine();
        port = Integer.parseInt(first.substring(first.lastIndexOf(' ') + 1));
        Thread pump = new Thread() {
            public void run() {
                try {
                    for (String line; (line = reader.readLine()) != null; ) {
                        output.add(line);
                    }
                } catch (IOException e) {
                }
            }
        };
        // As a daemon, a pump blocked in readLine does not keep the JVM alive; an IOException just
        // ends the pump.
        pump.setDaemon(true);
        pump.start();
    }

    public void send(String line) throws IOException {
        input.write(line + "\n");
        input.flush();
    }

    /** The next output line that starts with prefix, skipping others; null after the timeout. */
    public String await(String prefix, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The time left is recomputed from a fixed deadline, so lines that do not match still use
        // up time, and they are taken off the queue for good; with 3000 ms and a mismatch after
        // 1000 ms, about 2000 ms remain.
        for (long left = millis; left > 0; left = end - System.currentTimeMillis()) {
            String line = output.poll(left, TimeUnit.MILLISECONDS);
            if (line != null && line.startsWith(prefix)) {
                return line;
            }
        }
        return null;
    }

    /** Forgets the output so far. */
    public void clear() {
        output.clear();
    }

    public void stop() {
        process.destroy();
    }
}
