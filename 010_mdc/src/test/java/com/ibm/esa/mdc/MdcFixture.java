package com.ibm.esa.mdc;

import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import stubs.support.SupportServer;

/**
 * Lays an installed tree at the program's install root from the shipped tree
 * (src/main/install), starts the support-service stand-in on 127.0.0.1 and points the installed
 * settings at it, and runs the program's jobs as their own processes (they end with System.exit
 * on some paths and keep state in statics).
 */
public class MdcFixture {

    public static final File ROOT = new File("/opt/ibm/mdc");
    static final File SHIPPED = new File("src/main/install");
    static final String MARKER = ".laid-by-tests";

    /** Held while a test uses the install root, so test runs of several checkouts take turns. */
    static final File LOCK = new File(ROOT.getParentFile(), ".mdc-tests.lock");
    static FileChannel lockChannel;
    static FileLock lock;

    public SupportServer support;
    public File supportData;

    /** Removes an earlier test tree and lays a fresh one. Refuses to touch a tree it did not lay. */
    public void lay() throws IOException {
        if (lock == null) {
            LOCK.getParentFile().mkdirs();
            lockChannel = new RandomAccessFile(LOCK, "rw").getChannel();
            lock = lockChannel.lock();
        }
        if (ROOT.exists() && !new File(ROOT, MARKER).exists()) {
            fail(ROOT + " holds an installation that the tests did not lay; move it away to run the tests");
        }
        delete(ROOT);
        copy(SHIPPED.toPath(), ROOT.toPath());
        for (String d : new String[] { "collection/mdc", "collection/dsa", "logs", "tmp" }) {
            new File(ROOT, d).mkdirs();
        }
        new File(ROOT, MARKER).createNewFile();
    }

    /** Removes the test tree and lets other test runs have the install root. */
    public void remove() throws IOException {
        if (new File(ROOT, MARKER).exists()) {
            delete(ROOT);
        }
        if (lock != null) {
            lock.release();
            lockChannel.close();
            lock = null;
        }
    }

    public void startSupport() throws IOException {
        supportData = Files.createTempDirectory("support").toFile();
        support = new SupportServer(0, supportData);
        support.start();
        File ecc = new File(ROOT, "callhome_support/eccConnect.properties");
        Properties p = load(ecc);
        p.setProperty("ECC_SERVICE_URL", support.getUrl());
        store(p, ecc);
        File xml = new File(ROOT, "callhome_support/serviceProviderIBM.xml");
        String s = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
        Files.write(xml.toPath(), s.replace(":8095/", ":" + support.getPort() + "/").getBytes(StandardCharsets.UTF_8));
    }

    public void stop() throws IOException {
        if (support != null) {
            support.stop();
            delete(supportData);
        }
    }

    /** Files the support service received as status reports. */
    public List<String> statusFiles() {
        List<String> names = new ArrayList<String>();
        File[] fs = new File(supportData, "status").listFiles();
        if (fs != null) {
            for (File f : fs) {
                if (!f.getName().equals("index.log")) {
                    names.add(f.getName().substring(5));
                }
            }
        }
        return names;
    }

    public String supportLog(String name) throws IOException {
        File f = new File(supportData, name);
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    public static Properties load(File f) throws IOException {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(f.toPath())) {
            p.load(in);
        }
        return p;
    }

    public static void store(Properties p, File f) throws IOException {
        try (OutputStream out = new FileOutputStream(f)) {
            p.store(out, null);
        }
    }

    public static void write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    public static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(t);
                } else {
                    Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
    }

    public static void delete(File f) throws IOException {
        if (!f.exists()) {
            return;
        }
        try (Stream<Path> s = Files.walk(f.toPath())) {
            s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    /** Starts a job (main class and arguments) in its own JVM, without a display. */
    public static Job start(String mainClass, String... args) throws IOException {
        return start(null, mainClass, args);
    }

    /** As start, with a folder put first on the job's PATH (stand-in system commands), or null. */
    public static Job start(File pathFirst, String mainClass, String... args) throws IOException {
        List<String> cmd = new ArrayList<String>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add("-Djava.awt.headless=true");
        cmd.add(mainClass);
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd);
        pb.environment().remove("DISPLAY");
        if (pathFirst != null) {
            pb.environment().put("PATH", pathFirst.getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
        }
        pb.redirectErrorStream(true);
        pb.directory(ROOT.exists() ? ROOT : new File(System.getProperty("java.io.tmpdir")));
        return new Job(pb.start());
    }

    /** A running job: its output so far, and answers typed one line after each prompt. */
    public static class Job {
        public final Process process;
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        int consumed;

        Job(Process process) {
            this.process = process;
            Thread t = new Thread(() -> {
                byte[] b = new byte[4096];
                int n;
                try (InputStream in = process.getInputStream()) {
                    while ((n = in.read(b)) > 0) {
                        synchronized (output) {
                            output.write(b, 0, n);
                        }
                    }
                } catch (IOException e) {
                    // process ended
                }
            });
            t.setDaemon(true);
            t.start();
        }

        public String output() {
            synchronized (output) {
                return output.toString(StandardCharsets.UTF_8);
            }
        }

        /** Waits until the output shows prompt after what was answered already, then types line. */
        public Job answer(String prompt, String line) throws IOException, InterruptedException {
            expect(prompt);
            process.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
            process.getOutputStream().flush();
            return this;
        }

        /** Waits (at most 60 s) until text shows after what was answered already. */
        public Job expect(String text) throws InterruptedException {
            long end = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < end) {
                String out = output();
                int i = out.indexOf(text, consumed);
                if (i >= 0) {
                    consumed = i + text.length();
                    return this;
                }
                if (!process.isAlive()) {
                    Thread.sleep(200);
                    if (output().indexOf(text, consumed) < 0) {
                        fail("job ended without showing \"" + text + "\":\n" + output());
                    }
                }
                Thread.sleep(50);
            }
            fail("no \"" + text + "\" within 60 s:\n" + output());
            return this;
        }

        /** Waits (at most 120 s) for the end of the job and returns its exit code. */
        public int waitFor() throws InterruptedException {
            if (!process.waitFor(120, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                fail("job did not end within 120 s:\n" + output());
            }
            Thread.sleep(100);
            return process.exitValue();
        }

        public void kill() {
            process.destroyForcibly();
        }
    }
}
