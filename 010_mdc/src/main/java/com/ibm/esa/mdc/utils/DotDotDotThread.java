package com.ibm.esa.mdc.utils;

public class DotDotDotThread extends Thread {

	int frequency = 10000;
	
	/**
	 * Prints a dot every frequency milliseconds until interrupted.
	 */
	public void run() {
		boolean blinker = true;
		while (blinker) {
			try {
				System.out.print(".");
				Thread.sleep(this.frequency);
			} catch(Exception ioe) {
				blinker = false;
			}
		}
	}
}
