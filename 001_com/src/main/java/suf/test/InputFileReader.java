package suf.test;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class InputFileReader {

	public static final String cr = "(c) Copyright Example Co 1998";
	public static int notInt = -123;

	StringTokenizer tokenizer = null;
	/**
	 * Appended after every file line as its own space-separated token, so readString can tell
	 * where a line ended. The other readers skip it.
	 */
	private final String endLineMarker = "#e9M&*";

	/**
	 * Creates a reader that takes all input from the console.
	 */
	public InputFileReader() {
	}


	/**
	 * Creates a reader that takes its input from the given file,
	 * falling back to the console once the file is exhausted.
	 * @param fileName name of the input file
	 */
	public InputFileReader(String fileName) throws IOException {
		// A null name leaves the tokenizer null, so every read goes to the console.
		if (fileName == null)
			return;
		StringBuffer allInput = new StringBuffer("");
		FileInputStream fileIn =
			new FileInputStream(fileName.toString());
		BufferedReader dataIn =
			new BufferedReader(new InputStreamReader(fileIn));
		String currentLine;
		try {
		// skip lines starting with the end-of-file character (Ctrl-Z)
		while ((currentLine = dataIn.readLine()) != null)
			if (currentLine.indexOf((char) 26) != 0) {
				allInput.append(currentLine);
				allInput.append(" ");
				allInput.append(endLineMarker);
				allInput.append(" ");
			}
		} finally {
			dataIn.close();
		}
		tokenizer = new StringTokenizer(allInput.toString());
	}

	public boolean askYesOrNo(String question) {
		int c = -1;
		// Asks again until the answer is exactly 0 or 1.
		while ((c != 0) && (c != 1))
			c =
				readInt(
					new StringBuffer(String.valueOf(question))
						.append(" 1 for yes, 0 for no ->")
						.toString());
		return (1 == c);
	}

	public boolean hasMoreTokens() {
		return (tokenizer != null) && tokenizer.hasMoreTokens();
	}

	public static void main(String[] args) {
		// readMenuSelection test
		try {
			InputFileReader ifr = new InputFileReader();
			String[] options =
				{
					"cd",
					"lcd",
					"cd both",
					"pwd",
					"plwd",
					"",
					"list",
					"mlist",
					"list lwd",
					"dir",
					"mkdir",
					"",
					"put",
					"get",
					"mput",
					"mget",
					"",
					"exists",
					"bin",
					"ascii",
					"rename",
					"dele",
					"",
					"macros",
					"quote",
					"syst",
					"quit" };
			int choice;
			// Ends when the last option, numbered 0, is chosen.
			while (0
				!= (choice =
					ifr.readMenuSelection(options, true, "", ""))) {
				System.out.println(new StringBuffer("rtns ").append(choice).toString());
			}
		} catch (Exception e) {
			System.out.println(new StringBuffer("main excep ").append(e.getMessage()).toString());
		}
	} // end main

	/**
	 * Reads the next integer from the file, or from the console once
	 * the file is exhausted or holds no valid integer.
	 * <p>
	 * @return int
	 */
	public int readInt(String prompt)
		throws NoSuchElementException {

		// A null tokenizer means the file is not used or has been used up.
		if (tokenizer == null)
			return Console.readInt(prompt);

		int rv;
		try {
			String s = "";
			do
				s = tokenizer.nextToken();
			while ((s.equals(endLineMarker)) || s.length() == 0);
			rv = Integer.parseInt(s);
		} catch (Exception e) {
			// Running out of tokens or meeting a non-integer token drops the rest of the file for
			// good. This and all later reads come from the console.
			tokenizer = null;
			rv = Console.readInt(prompt);
		}
		return rv;
	}

	/**
	 * Shows the options as a numbered menu and reads the selection,
	 * given either as a number or as an option name (or unique prefix).
	 * <p>
	 * @return int the selected number
	 */
	public int readMenuSelection(
		String[] options,
		boolean zeroValue,
		String beforeStr,
		String afterStr) {
		int lineWidth = 80;

		int nrO = 0; // actual number of options
		int longest = 0; // longest length of actual options

		// Empty options are only line breaks in the menu. They take no number and are not counted.
		for (int idx = 0; idx < options.length; idx++) {
			if (options[idx].length() != 0) {
				if (options[idx].length() > longest)
					longest = options[idx].length();
				nrO++;
			}
		}

		int leadSpace = (nrO < 10) ? 2 : ((nrO < 100) ? 3 : 4);
		// For example, 23 real options with "list lwd" as the longest give 3 + 8 + 2 = 13 columns
		// per entry.
		int colWidth = leadSpace + longest + 2;
		int colsPerLine = lineWidth / colWidth;
		StringBuffer sb =
			new StringBuffer((beforeStr == null) ? "" : beforeStr);
		if (beforeStr != null)
			sb.append("\n");
		int curLineWidth = 0;
		int nrRealOptions = 0;
		for (int idx = 1; idx <= options.length; idx++) {
			if (options[idx - 1].length() != 0) {

				StringBuffer tokenSb = new StringBuffer();

				// With zeroValue the last option is numbered 0 instead of the next number.
				int curValue =
					((idx == options.length) && zeroValue) ? 0 : ++nrRealOptions;
				// right-align the option numbers
				if (nrO > 99) {
					if (curValue < 10)
						tokenSb.append("  ");
					if (curValue < 100)
						tokenSb.append(" ");
				} else if ((nrO > 9) && (curValue < 10))
					tokenSb.append(" ");
				tokenSb.append(curValue);
				tokenSb.append("-");
				tokenSb.append(options[idx - 1]);

				// pad each entry to the column width
				while (tokenSb.length() < colWidth)
					tokenSb.append(" ");
				// Starts a new row before an entry would pass the 80 columns.
				if ((curLineWidth + tokenSb.length()) > lineWidth) {
					sb.append("\n");
					curLineWidth = 0;
				}

				sb.append(tokenSb);
				curLineWidth += tokenSb.length();

				// Now between columns there will be one space
				if ((curLineWidth + 2) > lineWidth) {
					sb.append("\n");
					curLineWidth = 0;
				} else {
					sb.append(" ");
					curLineWidth += 2;
				}
			} else {
				sb.append("\n");
				curLineWidth = 0;
			}
		}

		sb.append("\n");
		if (afterStr != null)
			sb.append(afterStr);
		sb.append("->");

		int c = -1;
		int min = (zeroValue) ? 0 : 1;
		// Repeats the menu until the input is a number in range or names an option.
		while ((c < min) || (c > nrRealOptions)) {
			String s = readString(sb.toString());
			if (s.length() == 0)
				continue;
			try {
				c = Integer.parseInt(s);
			} catch (Exception e) { // input the spelled out string
				c = -1;
				int rv = 1;
				for (int idx = 0; (idx < options.length) && (c == -1);
					idx++) {
					// An exact name wins even when it is also the prefix of another option, as
					// "list" is of "list lwd".
					boolean foundIt = (s.equals(options[idx]));
					if (!foundIt && options[idx].startsWith(s)) {
						// might be a partial entry; accept it only if
						// no other option starts with the same text
						foundIt = true;
						for (int j = 0;
							(j < options.length) && foundIt;
							j++)
							if ((idx != j) && options[j].startsWith(s))
								foundIt = false;
					}
					if (foundIt)
						c = (zeroValue && (idx == options.length -1)) ? 0 : rv;
					// rv counts only non-empty options, so it matches the numbers shown in the
					// menu.
					if (!"".equals(options[idx]))
						rv++;
				}
			}
		}
		return c;
	} // end readMenuSelection

	/**
	 * Reads the rest of the current input line from the file, or from
	 * the console once the file is exhausted.
	 * <p>
	 * @return String s
	 * <p>
	 * @param prompt String
	 */
	public String readString(String prompt)
		throws NoSuchElementException {
		if (tokenizer == null)
			return Console.readString(prompt);

		String s = "";
		StringBuffer sb = new StringBuffer();
		// Joins tokens with single spaces until a line marker is reached with at least one token
		// gathered. Markers of blank lines are skipped, so an empty line is never returned.
		do {
			if (s.length() > 0) {
				if (!(s.equals(endLineMarker))) {
					if (sb.length() > 0)
						sb.append(" ");
					sb.append(s);
				}
			}
			try {
				s = tokenizer.nextToken();
			} catch (NoSuchElementException e) {
				tokenizer = null;
				if (sb.length() == 0)
					return Console.readString();
			}
		} while (!s.equals(endLineMarker) || sb.length() == 0);
		return sb.toString();
	}

	/**
	 * Reads the next word from the file, or from the console once
	 * the file is exhausted.
	 * <p>
	 * @return String s
	 */
	public String readWord() {
		if (tokenizer == null)
			return Console.readWord();

		// At the end of the file this returns an empty word and switches later reads to the
		// console.
		String s = "";
		try {
			do
				s = tokenizer.nextToken();
			while (s.equals(endLineMarker));
		} catch (Exception e) {
			tokenizer = null;
			s = "";
		}
		return s;
	}
}
