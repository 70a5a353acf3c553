package com.ibm.esa.director.dsa.local;

/**
 * ExecCommand - Run a command and capture the output and exit code.
 * Simply invoke the "runCommand" method of this class and 
 * you will get back an ExecResult instance.
 *
 *
 * This class is threadsafe, as it has no state.
 */
public class ExecCommand {

	/**
	 * Milliseconds per join. A collector thread can be waited on twice, so a stream that never
	 * closes can hold the caller for up to 30 s, or 60 s for both streams.
	 */
	private static final long IO_THREAD_WAIT_TIMEOUT = 15000;

	public static ExecResult runCommand(String[] cmds) {
		return runCommand(cmds, null);
	}

	/**
	 * Runs a command line; its arguments are separated by white space, as Runtime.exec(String) does.
	 */
	public static ExecResult runCommand(String cmd) {
		java.util.StringTokenizer st = new java.util.StringTokenizer(cmd);
		String[] cmds = new String[st.countTokens()];
		for (int i = 0; st.hasMoreTokens(); i++) {
			cmds[i] = st.nextToken();
		}
		return runCommand(cmds, null);
	}


	/**
	 * Runs a program and collects its output and exit code.
	 * This method wraps up stream handling, the exec, and the handling of the output and return codes
	 * into a single call. This still is not very efficient if you run lots of commands because
	 * you need a thread for each stream to asyncronously gather the output as it is generated simultaneously.
	 * @param cmds  An String array of command line argument strings, just as you would pass to the Runtime.exec method.
	 * @param envp  Environment variables for the process, or null to inherit the current environment.
	 * @return      An ExecResult instance with the relevent data from the process that was run.
	 *              If an error occurs within this method the ExecResult.exitValue will be -1 and the
	 *              and the exception text will be in the ExecResult.error stream.
	 */


	public static ExecResult runCommand(String[] cmds, String[] envp) {
		return runCommand(cmds, envp, null);
	}

	/**
	 * Runs a program in the given working directory (null: this process's one); see
	 * runCommand(String[], String[]).
	 */
	public static ExecResult runCommand(String[] cmds, String[] envp, java.io.File dir) {
		ExecResult ret = new ExecResult();
		// Preset so that a throw before waitFor returns leaves -1, which
		// LocalProgramOutput.isTimeoutExpired reports as a failed run.
		ret.setExitValue(-1);
		StreamCollectorThread stdOut = null;
		StreamCollectorThread stdErr = null;
		String exceptionText = null;
		try {
			// Setup for the program run
			Process process = Runtime.getRuntime().exec(cmds, envp, dir);

			// Both streams need to be captured at the same time. 
			// You can't sequentially read first one then the other or it will hang.
			// The collector threads end when their stream reaches its end.
			stdOut = new StreamCollectorThread(process.getInputStream(), true);
			stdErr = new StreamCollectorThread(process.getErrorStream(), true);

			// Both readers run before waitFor so that neither pipe fills up and stalls the child
			// process.
			stdErr.start();
			stdOut.start();

			// Wait for the process to finish.
			int exitValue = process.waitFor();
			ret.setExitValue(exitValue);

		} catch (Exception ex) {
			ret.setExitValue(-1);
			// for some reason an exception was thrown here so no exit code was acquired
			exceptionText = ex.toString();
			ret.setError(exceptionText);
		} finally {
			// Also runs after an exception. If exec itself threw, both collectors are still null
			// and these blocks are skipped.
			if (stdOut != null) {
				// Wait for the OUT thread
				if (stdOut.isAlive()) {
					try {
						// It is expected that the stream should close before 15 seconds. If it doesn't then something is not going right.
						stdOut.join(IO_THREAD_WAIT_TIMEOUT);
						if (stdOut.isAlive()) {
							stdOut.interrupt();
						}
						// gives the other thread some time to catch the interrupt
						stdOut.join(IO_THREAD_WAIT_TIMEOUT);
						if (stdOut.isAlive()) {
							// Still alive after both waits: the thread is left running at minimum
							// priority, and its output so far is returned.
							stdOut.setPriority(Thread.MIN_PRIORITY);
						}
					} catch (Exception ignore) {
					}
				}
				ret.setOutput(stdOut.getOutput());
			}
			if (stdErr != null) {
				// Wait for the ERROR thread
				if (stdErr.isAlive()) {
					try {
						// It is expected that the stream should close before 15 seconds. If it doesn't then something is not going right.
						stdErr.join(IO_THREAD_WAIT_TIMEOUT);
						if (stdErr.isAlive()) {
							stdErr.interrupt();
						}
						// gives the other thread some time to catch the interrupt
						stdErr.join(IO_THREAD_WAIT_TIMEOUT);
						if (stdErr.isAlive()) {
							stdErr.setPriority(Thread.MIN_PRIORITY);
						}
					} catch (Exception ignore) {
					}
				}
				// When a collector exists, its stderr text is stored in error, after any
				// exception text from the catch block.
				if (exceptionText == null) {
					ret.setError(stdErr.getOutput());
				} else {
					ret.setError(exceptionText + "\n" + stdErr.getOutput());
				}
			}
		}
		return ret;
	}


}
