package com.ibm.sysmgt.lib.protocol.ipmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.sysmgt.lib.protocol.ipmi.test.GetSessionTester;
import com.ibm.sysmgt.lib.protocol.ipmi.test.IPMICmdLine;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestGetChannelAuth;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestGetChannelInfo;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestSession;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestSessionEstablish;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.sp.IpmiState;
import stubs.sp.ServiceProcessor;
import stubs.sp.SpState;

/**
 * The IPMI command-line tools, each run as a user runs it (own JVM, standard input given),
 * against the BMC stand-in on 127.0.0.1 UDP 623.
 */
public class IpmiToolsTest {

    private static ServiceProcessor sp;
    private static SpState state;
    private static IpmiState ipmi;

    @BeforeClass
    public static void startStandIn() throws Exception {
        state = new SpState();
        sp = new ServiceProcessor(state).start("127.0.0.1", ServiceProcessor.ASF_PORT, 0, 0);
        ipmi = sp.getIpmiState();
    }

    @AfterClass
    public static void stopStandIn() {
        sp.stop();
    }

    /** Runs a tool in its own JVM with the given standard input and system properties. */
    static String run(Class<?> tool, String stdin, List<String> props, String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.addAll(props);
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(tool.getName());
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try (OutputStream in = p.getOutputStream()) {
            in.write(stdin.getBytes(StandardCharsets.US_ASCII));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try (InputStream is = p.getInputStream()) {
                is.transferTo(out);
            } catch (Exception e) {
                // the process ended
            }
        });
        reader.start();
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new AssertionError(tool.getSimpleName() + " did not end in 60 s");
        }
        reader.join(5000);
        return out.toString(StandardCharsets.UTF_8);
    }

    static String run(Class<?> tool, String... args) throws Exception {
        return run(tool, "", List.of(), args);
    }

    @Test
    public void ipmiCmdLineSendsRawCommandsAndAWrongPasswordIsRefused() throws Exception {
        String out = run(IPMICmdLine.class, "20 06 00 01\n20 06 00 37\n20 30 00 99 01 02\nquit\n", List.of(),
                "-address", "127.0.0.1", "-userid", "USERID", "-password", "PASSW0RD");
        // Get Device ID: device 20, IPMI 1.5 (51), manufacturer 2
        assertTrue(out, out.contains("response: 00 20 01 01 23 51 bf 02 00 00 dc 00"));
        // Get System GUID: the device's GUID
        StringBuilder guid = new StringBuilder("response: 00");
        for (byte b : state.getGuid()) guid.append(String.format(" %02x", b & 0xFF));
        assertTrue(out, out.contains(guid.toString()));
        // an unknown command: completion code C1 only
        assertTrue(out, out.contains("response: c1\n") || out.contains("response: c1\r"));

        String refused = run(IPMICmdLine.class, "20 06 00 01\nquit\n", List.of("-Dipmi.timeout=500"),
                "-address", "127.0.0.1", "-userid", "USERID", "-password", "wrong");
        assertTrue(refused, refused.contains("caught"));
        assertFalse(refused, refused.contains("response:"));
    }

    @Test
    public void sessionToolsLogOnAndOff() throws Exception {
        String anon = run(GetSessionTester.class, "127.0.0.1");
        assertTrue(anon, anon.contains("exiting."));
        assertFalse(anon, anon.contains("caught"));

        String est = run(TestSessionEstablish.class, "127.0.0.1", "USERID", "PASSW0RD");
        assertTrue(est, est.contains("exiting."));
        assertFalse(est, est.contains("caught"));

        String sess = run(TestSession.class, "127.0.0.1", "USERID", "PASSW0RD");
        assertTrue(sess, sess.contains("Test GetSystemGUID"));
        assertTrue(sess, sess.contains("exit"));
        assertFalse(sess, sess.contains("caught"));

        // an unknown user is refused by the session challenge
        String unknown = run(TestSessionEstablish.class, "127.0.0.1", "nobody", "x");
        assertTrue(unknown, unknown.contains("caught com.ibm.sysmgt.lib.exception.CommAccessException"));
    }

    @Test
    public void channelToolsReadTheChannelOutsideASession() throws Exception {
        String auth = run(TestGetChannelAuth.class, "127.0.0.1");
        assertTrue(auth, auth.contains("Capabilities for channel 1"));
        assertTrue(auth, auth.contains("anonymous login enabled = true"));
        assertTrue(auth, auth.contains("MD5"));

        String info = run(TestGetChannelInfo.class, "127.0.0.1");
        assertTrue(info, info.contains("Completion code = 0x0"));
        assertTrue(info, info.contains("Data length = 9"));
    }
}
