package com.ibm.esa.mdc.ui.utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * A window without frame showing an image in the middle of the screen for a given time. The
 * caller goes on while it shows. A missing image leaves the window out.
 */
public class SplashScreen {

    private final int duration;

    /**
     * @param duration how long the image shows, in ms
     */
    public SplashScreen(int duration) {
        this.duration = duration;
    }

    /**
     * Shows the image; throws HeadlessException when there is no display.
     */
    public void displaySplash(URL imageUrl) throws HeadlessException {
        final JWindow window = new JWindow();
        if (imageUrl == null) {
            return;
        }
        JLabel label = new JLabel(new ImageIcon(imageUrl));
        label.setBorder(BorderFactory.createEtchedBorder());
        window.getContentPane().add(label, BorderLayout.CENTER);
        window.pack();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        window.setLocation((screen.width - window.getWidth()) / 2, (screen.height - window.getHeight()) / 2);
        window.setVisible(true);
        Timer timer = new Timer(duration, e -> window.dispose());
        timer.setRepeats(false);
        timer.start();
    }
}
