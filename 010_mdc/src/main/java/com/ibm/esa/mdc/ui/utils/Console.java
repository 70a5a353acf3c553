/*
 * A single, non-modal window that shows everything printed to System.out in a text area. start
 * replaces System.out with a stream that feeds a pipe, and a ReaderThread polls that pipe every
 * 100 ms and appends the text. closeWindow interrupts the reader, which then puts back the saved
 * System.out and closes the pipe. When the system property mdc.no.java.console is set, no window
 * is built and start prints only a blank line.
 */
package com.ibm.esa.mdc.ui.utils;

import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.KeyboardFocusManager;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * This is the class that will hold the swing based console
 */
public class Console extends JDialog implements ActionListener, IConstants{

    static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd., 5722-SSI, 5765-E73, 5639-N89 " +
    "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. " +
    "US Government Users restricted Rights - Use, Duplication or " +
    "Disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";
    
	private static final long serialVersionUID = 1L;
	
	/**
	 * Created lazily by getInstance; the constructor is private, so other classes get the window
	 * only through that method.
	 */
	private static Console instance = null;
	public static JButtonFocus clearButton;
	public static JButtonFocus closeButton;
	private PipedInputStream piOut;
	private PipedOutputStream poOut;
	/**
	 * Holds the System.out that was in place when setupThreads ran, so the reader thread can put
	 * it back when it ends.
	 */
	private PrintStream poOutSave;
	private TextArea ta = new TextArea();
	
	static ReaderThread rtOut = null;
	static ReaderThread rtErr = null;

	private Console() {

		if (System.getProperty("mdc.no.java.console") == null)
		{
			setTitle(ResourceManager.getString("console.title"));
			setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
			setModal(false);
			
	    	JPanel secondaryPanel = new JPanel(new BorderLayout());
	    	secondaryPanel.add(getContentPanel(), BorderLayout.CENTER);
	    	getContentPane().add(secondaryPanel, BorderLayout.CENTER);
			pack();
			// The packed size becomes the minimum, so the window cannot be shrunk below its
			// initial layout.
			setMinimumSize(getSize());
			setVisible(true);
		}
	}
	
	/**
	 * Gets instance of Console for singleton.
	 *
	 * @return the instance of Console
	 */
	public static Console getInstance(){
		if (instance==null){
			instance = new Console();
		}
		return instance;
	}
	
	/**
	 * This method causes the console to appear and sets all the threads readers to go.
	 */
	public void start() {
		if (System.getProperty("mdc.no.java.console") == null)
		 {
			setVisible(true);
			clear();
			setupThreads();
		 }
		else
		{
			// Without a window, only a blank line goes to the normal System.out and nothing is
			// redirected.
			System.out.println("\n");
		}
	}
	
	private JPanel getContentPanel(){
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		clearButton = new JButtonFocus(ResourceManager.getString("clear.button"));
		clearButton.setMnemonic(KeyEvent.VK_C); //C Character, CLEAR button
		clearButton.setActionCommand("Clear");
		clearButton.addActionListener(this);
		
		closeButton = new JButtonFocus(ResourceManager.getString("close.Button.Text"));
		closeButton.setMnemonic(KeyEvent.VK_S); //S Character, CLO_S_E
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);

		ta.setEditable(false);
		ta.setFocusable(true);
		ta.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        ta.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);

		ta.setRows(CONSOLE_ROWS);
		ta.setColumns(CONSOLE_COLUMNS);
		contentPanel.add(ta, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(clearButton);
		buttonPanel.add(closeButton);
		contentPanel.add(buttonPanel, BorderLayout.PAGE_END);			
		return contentPanel;
	}

	private void setupThreads() {
		try {		
			piOut = new PipedInputStream();
			poOut = new PipedOutputStream(piOut);
			poOutSave = System.out;
			// Autoflush is on, so each println reaches the pipe at once for the reader thread to
			// pick up.
			System.setOut(new PrintStream(poOut, true));		
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
		
		rtOut = new ReaderThread(piOut);
		// The reader starts only after System.out points into the pipe.
		rtOut.start();
	}

	class ReaderThread extends Thread {
		PipedInputStream pi;

	    ReaderThread(PipedInputStream pip) {
	        pi = pip;
	    }
	    
	    public void run() {
	        boolean blinker = true;
	    	while (blinker) {
	    		try {
	    			// The loop polls available() instead of blocking on read; an interrupt during
	    			// sleep throws InterruptedException, which ends the loop, while IOExceptions
	    			// are ignored and polling goes on.
	    			if (pi.available() != 0) {
	    				String input = this.readLine(pi);
	    				ta.append(input);
	    				attemptRepaint();
	    				ta.getAccessibleContext().setAccessibleName(input);
	    			}
	    			Thread.sleep(100);
	    		} 
	    		catch (java.io.IOException e) {}
	    		catch (InterruptedException ioe) {
	    			blinker = false;
	    		}
	    	}
	    	// When the loop ends, System.out goes back to the stream saved in setupThreads.
	    	System.setOut(poOutSave);
	    	try { pi.close(); } catch (java.io.IOException e) { e.printStackTrace(); }
		}

		/**
		 * Reads whatever bytes are available in chunks until the text ends with a newline or
		 * nothing more is available, so it can return a partial line or several lines at once; for
		 * example, if "ab\ncd\n" is waiting, it returns both lines in one string.
		 */
		public synchronized String readLine(PipedInputStream in) throws IOException{
			String input = "";
			do {
				int available = in.available();
				if (available == 0) break;
				byte b[] = new byte[available];
				in.read(b);
				input = input + new String(b,0,b.length);
			} while( !input.endsWith("\n") && !input.endsWith("\r\n") );
			return input;
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if ("Clear".equals(e.getActionCommand())) {
			clear();
		} else if ("Close".equals(e.getActionCommand())) {
			closeWindow();
		}

		// Both buttons are deselected and the text area repainted after every action.
		clearButton.setSelected(false);
		closeButton.setSelected(false);
		attemptRepaint();
	}
	
	public void closeWindow() {
		// rtOut is null until start has run setupThreads.
		if (rtOut != null) {
			rtOut.interrupt();
		}
		setVisible(false);
	}
	
	public void clear() {
		ta.setText("");			
		attemptRepaint();
	}
	
	public synchronized void attemptRepaint() {
		// Asks for a repaint within 10 milliseconds.
		ta.repaint(new Long(10).longValue());
		validate();
	}
	
	/**
	 * main creates its own Console rather than using the shared instance.
	 */
	public static void main(String[] args) {
		(new Console()).start();
	}
}
