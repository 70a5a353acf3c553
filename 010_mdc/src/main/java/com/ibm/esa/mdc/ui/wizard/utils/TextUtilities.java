package com.ibm.esa.mdc.ui.wizard.utils;

import java.awt.FontMetrics;
import java.text.BreakIterator;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Utility class to manage different varieties of text.
 */

public class TextUtilities
{
    /**
     * Word boundaries also yield runs of spaces and punctuation as their own segments, so spaces
     * are measured and appended like words.
     */
    static final String COPYRIGHT = 
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89" +
        " (C) COPYRIGHT 2010, 2010.  All Rights Reserved. " +
        "US Government Users restricted Rights - Use, Duplication " +
        "or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    /**
     * This will take a line of text that is to long and wrap it around to 
     * the next line.
     *
     * @param textArea   JTextArea components to perform the wrapping on
     * @param width      width limit to line wrap at
     * @param line       the actual line to do the wrapping on
     * @return StringBuffer returned the wrapped text
     */
    public static StringBuffer doTextWrap(JTextArea textArea, int width, String line)
    {
        FontMetrics fm = textArea.getFontMetrics(textArea.getFont());
        BreakIterator boundary = BreakIterator.getWordInstance();
        boundary.setText(line);

        StringBuffer test = new StringBuffer();
        StringBuffer result = new StringBuffer();
        
        int start = boundary.first();
        for (int end = boundary.next(); end != BreakIterator.DONE; start = end, end = boundary.next()) {
            String word = line.substring(start, end);
            test.append(word);
            int testWidth = SwingUtilities.computeStringWidth(fm, test.toString());
            // When the line built so far gets too wide, the word that caused it starts the next
            // line. A single word wider than the limit still stays whole on its own line.
            if (testWidth > width) {
                test = new StringBuffer(word);
                result.append("\n");
            }
            result.append(word);
        }
        // The result always ends with a newline. An empty input line gives just "\n".
        result.append("\n");
        return result;
    }

}
