package com.ibm.esa.mdc.ui.utils;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;

public class CursorHandler extends MouseAdapter {
	
	static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd., 5722-SSI, 5765-E73, 5639-N89 " +
	"(C) COPYRIGHT 2010, 2010.  All Rights Reserved. " +
	"US Government Users restricted Rights - Use, Duplication or " +
	"Disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";
	
    private static Cursor WAIT = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    private static Cursor DEFAULT = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    
    /**
     * An empty listener still makes the glass pane take mouse events, so clicks do not reach the
     * components beneath it while the wait cursor shows.
     */
    private static final MouseAdapter ma = new MouseAdapter() {};
    
    /**
     * Puts a busy cursor on top of a given component
     * used when a busy cursor is needed over a particular component
     * @param component
     */
    public static void wait(JComponent component) {
        // The component's top-level ancestor must be a RootPaneContainer, such as a JFrame or
        // JDialog. Otherwise the cast fails, and with no ancestor a NullPointerException is
        // thrown.
        RootPaneContainer root = (RootPaneContainer) component.getTopLevelAncestor();
        root.getGlassPane().setCursor(WAIT);
        root.getGlassPane().addMouseListener(ma);
        root.getGlassPane().setVisible(true);
    }

    /**
     * Stops the busy cursor on top of a given component
     * @param component
     */
    public static void stop(JComponent component) {
        RootPaneContainer root = (RootPaneContainer) component.getTopLevelAncestor();
        root.getGlassPane().setCursor(DEFAULT);
        // The same shared instance is removed, so this undoes what wait added.
        root.getGlassPane().removeMouseListener(ma);
        root.getGlassPane().setVisible(false);
    }
}
