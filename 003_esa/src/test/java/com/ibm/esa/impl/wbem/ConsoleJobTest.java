/*
 * Runs the framework-console commands of the registered CommandProvider by reflection and checks
 * what they print, against the local CIM server. type() splits a command line on spaces and calls
 * the provider's public method named "_" plus the first word. That call gets an interpreter which
 * hands out the remaining words as arguments and collects all printed output. The single test runs
 * its commands in sequence, so later checks rely on earlier ones: sastatus follows setsacallhome
 * off, and listeventlisteners follows set and delete.
 */
package com.ibm.esa.impl.wbem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.esa.symptom.Symptom;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Dictionary;
import java.util.concurrent.TimeUnit;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.Bundle;

/**
 * The console commands typed at the framework console (the registered command provider),
 * against the service processor's CIM server stand-in.
 */
public class ConsoleJobTest {

    private final WbemTestSupport host = new WbemTestSupport();
    private CommandProvider console;

    @Before
    public void setUp() throws Exception {
        host.start();
        console = (CommandProvider) host.context.getService(host.context.getServiceReference(CommandProvider.class.getName()));
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /** Runs one command line the way the console does: _name(interpreter) with the arguments. */
    private String type(String line) throws Exception {
        // Splitting on single spaces means no argument can contain a space, which is why the last
        // word of the gensymptom line uses an underscore.
        Deque<String> words = new ArrayDeque<String>(Arrays.asList(line.split(" ")));
        String command = words.removeFirst();
        StringBuilder out = new StringBuilder();
        CommandInterpreter ci = new CommandInterpreter() {
            // Once the words run out, further calls return null.
            public String nextArgument() { return words.pollFirst(); }
            public Object execute(String cmd) { throw new UnsupportedOperationException(); }
            public void print(Object o) { out.append(o); }
            public void println() { out.append('\n'); }
            public void println(Object o) { out.append(o).append('\n'); }
            public void printStackTrace(Throwable t) { out.append(t).append('\n'); }
            public void printDictionary(Dictionary dic, String title) { out.append(title).append(dic).append('\n'); }
            public void printBundleResource(Bundle bundle, String resource) { }
        };
        // getMethod finds only public methods taking exactly one CommandInterpreter, so "cmmping
        // ..." calls _cmmping; an exception thrown by the command arrives wrapped in an
        // InvocationTargetException.
        console.getClass().getMethod("_" + command, CommandInterpreter.class).invoke(console, ci);
        // Trimming drops the newline that println appends, so the exact comparisons such as "TRUE"
        // below can hold.
        return out.toString().trim();
    }

    @Test
    public void commandsAgainstTheServiceProcessor() throws Exception {
        String sp = "127.0.0.1 " + WbemTestSupport.USER + " " + WbemTestSupport.PASSWORD;
        assertTrue(type("cmmping " + sp).startsWith("SUCCESS"));
        assertTrue(type("listvpd " + sp).contains("system.serial=SN12345"));
        assertEquals("TRUE", type("sastatus " + sp));
        // The output is ignored here; the next sastatus checks the effect.
        type("setsacallhome " + sp + " off");
        assertEquals("FALSE", type("sastatus " + sp));
        assertEquals("SUCCESS", type("setesaeventlistener " + sp + " http://sp-consumer.example:5990/CIMListener/EsaConsumer"));
        assertEquals("http://sp-consumer.example:5990/CIMListener/EsaConsumer", type("listeventlisteners " + sp));
        assertEquals("TRUE", type("ismanagedbyesa " + sp));
        assertEquals("FALSE", type("ismanagedbydirector " + sp));
        assertEquals("Yes", type("hasffdcprofile " + sp));
        assertEquals("SUCCESS", type("delesaeventlistener " + sp));
        // After the delete, listing prints nothing.
        assertEquals("", type("listeventlisteners " + sp));

        File props = Files.createTempFile("symptom", ".properties").toFile();
        try (FileWriter w = new FileWriter(props)) {
            w.write("system.name=test\n");
        }
        type("gensymptom " + props.getPath() + " E100 Disk_failure");
        // The symptom arrives through the reporter queue; poll returns null after 5 seconds, and
        // the next line would then throw a NullPointerException.
        Symptom symptom = host.symptoms.poll(5, TimeUnit.SECONDS);
        assertEquals("E100", symptom.getErrorCode());
        assertEquals("test", symptom.getProperties().get("system.name"));
    }
}
