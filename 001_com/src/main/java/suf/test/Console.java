package suf.test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Reads prompted input from standard input. At the end of the input every read throws
 * NoSuchElementException.
 */
public class Console {

	private static BufferedReader in =
		new BufferedReader(new InputStreamReader(System.in));

	/** words of the current line not yet taken by readWord */
	private static StringTokenizer words = null;

	/**
	 * Prompts until a whole number is entered.
	 */
	public static int readInt(String prompt) throws NoSuchElementException {
		while (true) {
			String s = readString(prompt).trim();
			try {
				return Integer.parseInt(s);
			} catch (NumberFormatException e) {
				System.out.println("Not a number: " + s);
			}
		}
	}

	/**
	 * Prompts and reads one line.
	 */
	public static String readString(String prompt) throws NoSuchElementException {
		System.out.print(prompt);
		System.out.flush();
		return readString();
	}

	/**
	 * Reads the rest of the current line, or the next line.
	 */
	public static String readString() throws NoSuchElementException {
		if (words != null && words.hasMoreTokens()) {
			StringBuffer sb = new StringBuffer(words.nextToken());
			while (words.hasMoreTokens())
				sb.append(" ").append(words.nextToken());
			words = null;
			return sb.toString();
		}
		words = null;
		try {
			String line = in.readLine();
			if (line == null)
				throw new NoSuchElementException("end of input");
			return line;
		} catch (IOException e) {
			throw new NoSuchElementException(e.getMessage());
		}
	}

	/**
	 * Reads the next word, going on to the next lines as needed.
	 */
	public static String readWord() throws NoSuchElementException {
		while (words == null || !words.hasMoreTokens())
			words = new StringTokenizer(readString());
		return words.nextToken();
	}
}
