package com.ibm.sysmgt.lib.testsupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a command-line tool of the library in its own JVM (the tools end with System.exit), with
 * the test class path, and returns what it printed.
 */
public final class ToolRunner {

    private ToolRunner() {
    }

    public static String run(Class<?> tool, String... args) throws Exception {
        return run(tool, "", List.of(), args);
    }

    /** Runs the tool with the given standard input and system properties (-Dname=value). */
    public static String run(Class<?> tool, String stdin, List<String> props, String... args) throws Exception {
        Process p = start(tool, props, args);
        try (OutputStream in = p.getOutputStream()) {
            in.write(stdin.getBytes(StandardCharsets.US_ASCII));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Thread reader = read(p, out);
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new AssertionError(tool.getSimpleName() + " did not end in 60 s");
        }
        reader.join(5000);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Runs a tool that does not end by itself for a while, then stops it; returns its output. */
    public static String runFor(long millis, Class<?> tool, List<String> props, String... args) throws Exception {
        Process p = start(tool, props, args);
        p.getOutputStream().close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Thread reader = read(p, out);
        Thread.sleep(millis);
        p.destroyForcibly().waitFor();
        reader.join(5000);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static Process start(Class<?> tool, List<String> props, String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.addAll(props);
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(tool.getName());
        cmd.addAll(Arrays.asList(args));
        return new ProcessBuilder(cmd).redirectErrorStream(true).start();
    }

    /** Copies the tool's output into out until it ends. */
    private static Thread read(Process p, ByteArrayOutputStream out) {
        Thread reader = new Thread(() -> {
            try (InputStream in = p.getInputStream()) {
                in.transferTo(out);
            } catch (Exception e) {
                // the process ended
            }
        });
        reader.start();
        return reader;
    }
}
