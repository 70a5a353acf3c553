package com.ibm.esa.mdc.ui.wizard;

import com.ibm.esa.mdc.ui.utils.BuildHelper;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

/**
 * This class defines the WizardManager or container that hosts the wizard functionality.
 * The manager interacts with the WizardNavigator which handles user interactions with the
 * next, back, cancel, finished buttons. The navigation relies on the other wizard
 * classes (Tracker, PanelHandler) to determine button states. 
 * The WizardManager uses a Singleton pattern to allow only one instance to be used. 
 *
 */
public class WizardManager extends JDialog
{
    static final String COPYRIGHT = "Licensed Materials - Property of " + "IBM, 5722-SSI, 5765-E73, 5639-N89 " + "(C) COPYRIGHT 2010, 2010. " + " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final long serialVersionUID = 5242698721795872692L;

    /**
     * Created on first getInstance(). There is no synchronization, so call it from the Swing event
     * thread only.
     */
    private static WizardManager instance = null;

    private int currentPanel;

    public static int FINISHED = 0;
    public static int CANCELED = 1;
    public static int CLOSED = 2;

    /**
     * Set by canceled() and finished(), and reset to CLOSED at the start of each run(). It stays
     * CLOSED when the dialog is closed any other way.
     */
    private static int exitStatus = CLOSED;

    private JPanel cardPanel;
    private CardLayout cardLayout;

    public JButtonFocus backButton;
    public JButtonFocus nextButton;
    public JButtonFocus cancelButton;

    /**
     * Setup our WizardManager instance. This includes the backing frame and the
     * dialog contents. 
     */
    private WizardManager()
    {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(800, 600);
        frame.setResizable(false);

        init();
    }

    /**
     * Get the WizardManager singleton instance
     * 
     * @return the shared WizardManager
     */
    public static WizardManager getInstance()
    {
        if (instance == null)
        {
            instance = new WizardManager();
        }

        return instance;
    }

    /**
     * This method is used to initialize our JDialog properties such as title
     * with the new MDC version and the layout and content panel. 
     */
    private void init()
    {
        setTitle(ResourceManager.getStringNonNLSSub("wizard.title", BuildHelper.getNewVersion()));

        getContentPane().setLayout(new BorderLayout());

        cardPanel = new JPanel();
        cardPanel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));

        cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);

        // The buttons are created here, before any panel is added. WizardTracker sets their
        // enabled and visible states through these public fields.
        getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
        getContentPane().add(cardPanel, BorderLayout.CENTER);
    }

    /**
     * This method is used to define our button panel at the bottom of the dialog.
     * Contents include the next, back, cancel buttons and a separator for visual
     * enhancements.
     * 
     * @return the button panel
     */
    private JPanel getButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        JSeparator separator = new JSeparator();
        Box buttonBox = new Box(BoxLayout.X_AXIS);

        backButton = new JButtonFocus(ResourceManager.getString("back.Button.Text"));
        nextButton = new JButtonFocus(ResourceManager.getString("next.Button.Text"));
        cancelButton = new JButtonFocus(ResourceManager.getString("cancel.Button.Text"));

        backButton.setMnemonic(KeyEvent.VK_B);
        nextButton.setMnemonic(KeyEvent.VK_N);
        cancelButton.setMnemonic(KeyEvent.VK_C);

        // WizardNavigator matches on these command strings. A command renamed here but not there
        // makes the button do nothing.
        backButton.setActionCommand("back");
        nextButton.setActionCommand("next");
        cancelButton.setActionCommand("cancel");

        backButton.addActionListener(WizardNavigator.getInstance());
        nextButton.addActionListener(WizardNavigator.getInstance());
        cancelButton.addActionListener(WizardNavigator.getInstance());

        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.add(separator, BorderLayout.NORTH);

        buttonBox.setBorder(new EmptyBorder(new Insets(5, 10, 5, 10)));
        buttonBox.add(backButton);
        buttonBox.add(Box.createHorizontalStrut(10));
        buttonBox.add(nextButton);
        buttonBox.add(Box.createHorizontalStrut(30));
        buttonBox.add(cancelButton);

        buttonPanel.add(buttonBox, BorderLayout.EAST);

        return buttonPanel;
    }

    /**
     * Reset our next button to use our next action command and text
     */
    public void setNextButton()
    {
        nextButton.setText(ResourceManager.getString("next.Button.Text"));
        // Restores "next" so the navigator advances by one index again after the button had been
        // switched to Finish.
        nextButton.setActionCommand("next");
    }

    /**
     * In the latter stages of our wizard, this.nextButton morphs to
     * display Finish.
     */
    public void setFinishButton()
    {
        nextButton.setText(ResourceManager.getString("finish.Button.Text"));
        // With the "finished" command the navigator calls finished() instead of moving to the next
        // index.
        nextButton.setActionCommand("finished");
    }

    /**
     * Here we make the WizardManager dialog a modal requiring the user to finish the
     * dialog. We set our first wizard panel and display the JDialog centered on
     * the screen. 
     * 
     * @return the exit status of the wizard
     */
    public int run()
    {
        // Modal must be set before setVisible, so that setVisible blocks until canceled() or
        // finished() disposes the dialog. Only then is exitStatus read.
        setModal(true);
        exitStatus = CLOSED;

        // Panel 1 is the first page. WizardTracker treats index 0 as "nothing displayed", so
        // panels are numbered from 1.
        setDisplayedPanel(1);
        // The dialog is packed first so the size used for centering is the laid-out size. For
        // example, a 600x400 dialog on a 1920x1080 screen lands at x=660, y=340.
        pack();

        // Handle centering the dialog display...
        Dimension pd = getSize();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (screen.width - pd.width) / 2;
        int y = (screen.height - pd.height) / 2;

        setBounds(x, y, pd.width, pd.height);

        setVisible(true);

        return exitStatus;
    }

    /**
     * Add a new WizardPanelHandler to the WizardTracker to define the index and handler
     * associated with the panel at that index. The panel is added to the WizardManager 
     * to define it's existance.    
     * 
     * @param index
     * @param ph
     */
    public void addPanel(int index, WizardPanelHandler ph)
    {
        // The card name is the index as text, the same conversion setDisplayedPanel uses to show
        // it. Adding the same index again replaces the tracker's handler for it.
        cardPanel.add(ph.getContentPanel(), String.valueOf(index));

        WizardTracker.getInstance().addPanelHandler(index, ph);
    }

    /**
     * Set the current panel that we are going to be shown as. Upon completion of this
     * method the current wizard tracker will also be updated to display it's appropriate
     * panel handler and content panel.
     * 
     * @param index
     */
    public void setDisplayedPanel(int index)
    {
        // keep our card layout and panel handlers in sync
        currentPanel = index;

        // An unknown card name leaves the current card showing, but the tracker then has no
        // handler for the index. Only indexes passed to addPanel are valid here.
        cardLayout.show(cardPanel, String.valueOf(index));

        WizardTracker.getInstance().setDisplayedPanel(index);
    }

    /**
     * Get the current panel index that is displayed in the WizardManager.
     * 
     * @return the current panel index
     */
    public int getCurrentPanelIndex()
    {
        return currentPanel;
    }

    /**
     * Called by the WizardNavigator when the user pressed the cancel button;
     * records the exit status and disposes the dialog. 
     */
    public void canceled()
    {
        exitStatus = CANCELED;
        // Disposing ends the modal wait in run(), which then returns the status set just above.
        dispose();
    }

    /**
     * Called by the WizardNavigator when the user pressed the finish button;
     * records the exit status and disposes the dialog. 
     */
    public void finished()
    {
        exitStatus = FINISHED;
        dispose();
    }
}
