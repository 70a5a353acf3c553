/*
 * Part of the stand-in host (the management server cannot be had): a console command called as if
 * typed at the osgi> prompt, for a program (or test) that drives the launched framework without
 * the prompt.
 */
package stubs.host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public final class ConsoleCommand {

	private ConsoleCommand() {
	}

	/**
	 * Calls the command of the first CommandProvider of context that has it, with args; gives what
	 * it printed (on the console or System.out), which is also printed on System.out.
	 */
	public static synchronized String run(BundleContext context, String command, String... args) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream out = new PrintStream(buffer, true, "UTF-8");
		PrintStream saved = System.out;
		System.setOut(out);
		try {
			ServiceReference<?>[] refs = context.getServiceReferences(CommandProvider.class.getName(), null);
			for (int i = 0; refs != null && i < refs.length; i++) {
				Object provider = context.getService(refs[i]);
				Method m;
				try {
					m = provider.getClass().getMethod("_" + command, CommandInterpreter.class);
				} catch (NoSuchMethodException e) {
					continue;
				}
				m.setAccessible(true);
				m.invoke(provider, new Interpreter(context, args, out));
				return buffer.toString("UTF-8");
			}
			throw new IllegalArgumentException("no command " + command);
		} finally {
			System.setOut(saved);
			saved.print(buffer.toString("UTF-8"));
		}
	}

	/** The console's side of a command: its arguments and its output. */
	static final class Interpreter implements CommandInterpreter {
		private final BundleContext context;
		private final LinkedList<String> args;
		private final PrintStream out;

		Interpreter(BundleContext context, String[] args, PrintStream out) {
			this.context = context;
			this.args = new LinkedList<String>(Arrays.asList(args));
			this.out = out;
		}

		public String nextArgument() {
			return args.poll();
		}

		public Object execute(String cmd) {
			List<String> words = new ArrayList<String>(Arrays.asList(cmd.trim().split("\\s+")));
			try {
				return run(context, words.remove(0), words.toArray(new String[words.size()]));
			} catch (Exception e) {
				return e;
			}
		}

		public void print(Object o) {
			out.print(o);
		}

		public void println() {
			out.println();
		}

		public void println(Object o) {
			out.println(o);
		}

		public void printStackTrace(Throwable t) {
			t.printStackTrace(out);
		}

		@SuppressWarnings("rawtypes")
		public void printDictionary(Dictionary dic, String title) {
			out.println(title + ": " + dic);
		}

		public void printBundleResource(Bundle bundle, String resource) {
			out.println(bundle.getEntry(resource));
		}
	}
}
