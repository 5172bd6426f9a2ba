/*
 * Builds and runs the bench's main frame, which has two tabs. The Synoptic tab holds the drawing
 * loaded from the classpath, a Refresh button and a clock. The Test tab holds the test sequences
 * panel. The constructor lays out the widgets, wires the synoptic to the shared error history and
 * loads the drawing, ending the process on any load failure. It then registers three
 * TakeMeasurement commands and creates the settings, trend and sequence-log windows that the View
 * menu later shows. A background thread refreshes the clock label every second through the Swing
 * event queue, and main builds the frame on the event thread.
 */
package pelsaRio;

import fr.esrf.tangoatk.core.CommandList;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.IEntity;
import fr.esrf.tangoatk.core.command.VoidVoidCommand;
import fr.esrf.tangoatk.widget.jdraw.SynopticFileViewer;
import fr.esrf.tangoatk.widget.util.ATKDiagnostic;
import fr.esrf.tangoatk.widget.util.ATKGraphicsUtils;
import fr.esrf.tangoatk.widget.util.ErrorPopup;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.MissingResourceException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import jdoorWrapViewer.JDoorwMsgFrame;

/**
 *
 * The main window for the application
 *
 */
public class TestBenchMainWindow extends JFrame {
    /**
     * Shared command list; its two error listeners report failures of the three measurement
     * commands both to the error history and to a popup.
     */
    private CommandList cmdl = new CommandList();
    /**
     * Each command stays null when it is absent or is not a VoidVoidCommand; any null disables the
     * Refresh button.
     */
    private VoidVoidCommand dmm1TakeMeasureCmd = null;
    private VoidVoidCommand dmm2TakeMeasureCmd = null;
    private VoidVoidCommand pmTakeMeasureCmd = null;
    /**
     * The three secondary windows are created once in the constructor and reused; the View menu
     * only re-centres and shows them.
     */
    private SettingsWindow setWind = null;
    private TestBenchTrendWindow trendWindow = null;
    private TestSequencesPanel testSeqPanel = null;
    private JDoorwMsgFrame jdoorwLogWindow = null;
    /**
     * Reused on every tick by the clock thread; no other method reads or changes them.
     */
    private final GregorianCalendar calendar = new GregorianCalendar();
    private final SimpleDateFormat dateFormat =  new SimpleDateFormat("EEE MMM dd HH:mm:ss");

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel dateTimeLabel;
    private JMenuItem diagJMenuItem;
    private JMenuItem errHistJMenuItem;
    private JMenu fileJMenu;
    private JMenuBar jMenuBar1;
    private JPopupMenu.Separator jSeparator1;
    private JPopupMenu.Separator jSeparator2;
    private JTabbedPane jTabbedPane1;
    private JMenuItem quitJMenuItem;
    private JButton refreshJButton;
    private JMenuItem seqLogJMenuItem;
    private JMenuItem settingsJMenuItem;
    private SynopticFileViewer synopticFileViewer1;
    private JPanel synopticJPanel;
    private JPanel testJPanel;
    private JMenuItem trendJMenuItem;
    private JMenu viewJMenu;

    /** Creates new form TestBenchMainWindow */
    public TestBenchMainWindow() {
        // Must run first, because every widget field used below is created there.
        initComponents();
        
        // Set the error history window for this file viewer
        try {
            synopticFileViewer1.setErrorHistoryWindow(TestBenchConstants.errorHistory);
            // A failure here only prints a message; loading of the drawing still goes ahead.
            synopticFileViewer1.setAutoZoom(true);
        } catch (Exception setErrwExcept) {
            System.out.println("Cannot set Error History Window for Synoptic");
        }
        
        
        // Load the synoptic from the jdw file
        InputStream jdFileInStream = TestBenchMainWindow.class.getClassLoader().getResourceAsStream(TestBenchConstants.COMECA_TB_SYNOPTIC_FILE_NAME);
        // Without the drawing the frame cannot work, so a missing resource shows a dialog and ends
        // the JVM.
        if (jdFileInStream == null) {
            JOptionPane.showMessageDialog(null, "Failed to get the inputStream for the synoptic file resource : /" + TestBenchMainWindow.class.getPackage().getName() + "/" + TestBenchConstants.COMECA_TB_SYNOPTIC_FILE_NAME +" \n\n", "Resource error", JOptionPane.ERROR_MESSAGE);
            System.exit(-1);
        }
        InputStreamReader inStrReader = new InputStreamReader(jdFileInStream);
        // try-with-resources closes the reader once the synoptic has been loaded or has failed.
        try (inStrReader) {
            synopticFileViewer1.loadSynopticFromStream(inStrReader);
            synopticFileViewer1.setToolTipMode(3);
        } catch (IOException ioex) {
            JOptionPane.showMessageDialog(null, "Cannot find load the synoptic input stream reader.\n Application will abort ...\n" + ioex,
                    "Resource access failed", JOptionPane.ERROR_MESSAGE);
            System.exit(-1);
        } catch (MissingResourceException mrEx) {
            JOptionPane.showMessageDialog(null, "Cannot parse the synoptic file : " + TestBenchConstants.COMECA_TB_SYNOPTIC_FILE_NAME + ".\n Application will abort ...\n" + mrEx,
                    "Cannot parse the file", JOptionPane.ERROR_MESSAGE);
            System.exit(-1);
        }           
        
        // Listeners are added before any command is registered, so every command in the list
        // reports its errors to both the history and the popup.
        cmdl.addErrorListener(TestBenchConstants.errorHistory);      
        cmdl.addErrorListener(ErrorPopup.getInstance());
        
        // A ConnectionException stops registration midway; commands not yet assigned stay null and
        // are caught by the check below.
        try {
            IEntity ie = cmdl.add(TestBenchConstants.DMM_DEV1 + "/TakeMeasurement");
            if (ie instanceof VoidVoidCommand) {
                dmm1TakeMeasureCmd = (VoidVoidCommand) ie;
            }
            ie = cmdl.add(TestBenchConstants.DMM_DEV2 + "/TakeMeasurement");
            if (ie instanceof VoidVoidCommand) {
                dmm2TakeMeasureCmd = (VoidVoidCommand) ie;
            }
            ie = cmdl.add(TestBenchConstants.PM_DEV + "/TakeMeasurement");
            if (ie instanceof VoidVoidCommand) {
                pmTakeMeasureCmd = (VoidVoidCommand) ie;
            }
        } catch (ConnectionException ce) {
        }
        // Disabling the button keeps refreshJButtonActionPerformed from calling execute on a
        // missing command.
        if (dmm1TakeMeasureCmd == null ||
                dmm2TakeMeasureCmd == null ||
                pmTakeMeasureCmd == null) {
            // At least one of the command is not in the db
            refreshJButton.setEnabled(false);
        }
        setWind = new SettingsWindow();
        trendWindow = new TestBenchTrendWindow();
        // The sequences panel receives this frame as a constructor argument.
        testSeqPanel = new TestSequencesPanel(this);
        
        // Create the JDoor log message window
        jdoorwLogWindow = new JDoorwMsgFrame(TestBenchConstants.JDOOR_WRAPPER_PROXY);
        jdoorwLogWindow.setTitle("Sequence Log Messages");
        
        // Add the test sequences panel
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        testJPanel.add(testSeqPanel, gbc);

        // The clock thread starts here and keeps running for the life of the process.
        startDateRefreshThread();
        
        // The title ends with the version tag, for example "Comeca Test Bench xx" when no version
        // was found.
        setTitle("Comeca Test Bench " + TestBenchConstants.APPLI_VERSION_TAG);
        pack();
        ATKGraphicsUtils.centerFrameOnScreen(this);
    }
    
    /**
     * Called from the clock thread; invokeLater moves the label change onto the event dispatch
     * thread, as Swing requires.
     */
    private void updateDateTimeLabel(String newDateTime) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dateTimeLabel.setText(newDateTime);
            }
        });
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Creates every widget and the menu bar. The Synoptic tab has the Refresh button at row 0
        // left, the clock label at row 0 right and the viewer below. The Test tab stays empty
        // until the constructor adds the sequences panel. Each menu item forwards to a private
        // handler.
        jTabbedPane1 = new JTabbedPane();
        synopticJPanel = new JPanel();
        refreshJButton = new JButton();
        synopticFileViewer1 = new SynopticFileViewer();
        dateTimeLabel = new JLabel();
        testJPanel = new JPanel();
        jMenuBar1 = new JMenuBar();
        fileJMenu = new JMenu();
        quitJMenuItem = new JMenuItem();
        viewJMenu = new JMenu();
        settingsJMenuItem = new JMenuItem();
        trendJMenuItem = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        seqLogJMenuItem = new JMenuItem();
        jSeparator2 = new JPopupMenu.Separator();
        errHistJMenuItem = new JMenuItem();
        diagJMenuItem = new JMenuItem();

        // Closing the window ends the whole process, as the Quit item does.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());

        synopticJPanel.setLayout(new GridBagLayout());

        refreshJButton.setText("Refresh");
        refreshJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshJButtonActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 2, 5, 2);
        synopticJPanel.add(refreshJButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The viewer spans both columns, so it sits under the button and the clock label and takes
        // all spare space.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        synopticJPanel.add(synopticFileViewer1, gridBagConstraints);

        dateTimeLabel.setFont(new Font("Dialog", 1, 16));
        // Placeholder text, replaced by the clock thread within its first tick.
        dateTimeLabel.setText("jLabel1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 12);
        synopticJPanel.add(dateTimeLabel, gridBagConstraints);

        jTabbedPane1.addTab("Synoptic", synopticJPanel);

        testJPanel.setLayout(new GridBagLayout());

        jTabbedPane1.addTab("Test", testJPanel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(jTabbedPane1, gridBagConstraints);

        fileJMenu.setText("File");

        quitJMenuItem.setText("Quit");
        quitJMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                quitJMenuItemActionPerformed(evt);
            }
        });

        fileJMenu.add(quitJMenuItem);

        jMenuBar1.add(fileJMenu);

        viewJMenu.setText("View");

        settingsJMenuItem.setText("Settings ...");
        settingsJMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                settingsJMenuItemActionPerformed(evt);
            }
        });

        viewJMenu.add(settingsJMenuItem);

        trendJMenuItem.setText("Trends ....");
        trendJMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                trendJMenuItemActionPerformed(evt);
            }
        });

        viewJMenu.add(trendJMenuItem);
        viewJMenu.add(jSeparator1);

        seqLogJMenuItem.setText("Sequence Logs ...");
        seqLogJMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                seqLogJMenuItemActionPerformed(evt);
            }
        });

        viewJMenu.add(seqLogJMenuItem);
        viewJMenu.add(jSeparator2);

        errHistJMenuItem.setText("Error History ...");
        errHistJMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                errHistJMenuItemActionPerformed(evt);
            }
        });

        viewJMenu.add(errHistJMenuItem);

        diagJMenuItem.setText("Diagnostic ...");
        diagJMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                diagJMenuItemActionPerformed(evt);
            }
        });

        viewJMenu.add(diagJMenuItem);

        jMenuBar1.add(viewJMenu);

        setJMenuBar(jMenuBar1);

        pack();
    }
    // </editor-fold>//GEN-END:initComponents

    private void quitJMenuItemActionPerformed(ActionEvent evt) {
        endApplication();
    }
    
    private void errHistJMenuItemActionPerformed(ActionEvent evt) {
        TestBenchConstants.errorHistory.setVisible(true);
    }
    
    private void diagJMenuItemActionPerformed(ActionEvent evt) {
        ATKDiagnostic.showDiagnostic();
    }
    
    /**
     * Triggers the current and voltage meter measurements, waits 300 ms, then triggers the PM
     * measurement. It runs on the event thread, so the window is frozen during the pause. It is
     * only reachable when all three commands were found, because otherwise the button is disabled.
     */
    private void refreshJButtonActionPerformed(ActionEvent evt) {
        // DMM Current
        dmm1TakeMeasureCmd.execute();
        // DMM Volt
        dmm2TakeMeasureCmd.execute();
        try {
            Thread.sleep(300);
        } catch (InterruptedException ex) {
        }
        // PM
        pmTakeMeasureCmd.execute();
    }
    
    private void settingsJMenuItemActionPerformed(ActionEvent evt) {
        // Centres the settings window over this frame before showing it, so reopening it brings it
        // back to the same place.
        if (setWind != null) {
            ATKGraphicsUtils.centerFrame(getRootPane(), setWind);
            setWind.setVisible(true);
        }
    }
    
    private void trendJMenuItemActionPerformed(ActionEvent evt) {
        // Same pattern as the settings window: centre over the frame, then show.
        if (trendWindow != null) {
            ATKGraphicsUtils.centerFrame(getRootPane(), trendWindow);
            trendWindow.setVisible(true);
        }
    }
   
    private void seqLogJMenuItemActionPerformed(ActionEvent evt) {
        // Shows the log frame created in the constructor around the shared door-wrapper proxy.
        if (jdoorwLogWindow != null) {
            ATKGraphicsUtils.centerFrame(getRootPane(), jdoorwLogWindow);
            jdoorwLogWindow.setVisible(true);
        }
    }
    
    private void endApplication() {
        // Ends the JVM, which also stops the endless clock thread.
        System.exit(0);
    }
    
    // Start the working thread
    private void startDateRefreshThread() {
        // Endless loop: an interrupt is only printed and the loop carries on, so the thread lasts
        // until System.exit. The label shows weekday, month, day of month and 24-hour time,
        // without the year.
        Thread workingThread = new Thread() {
            public void run() {
                while (true) {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    Date date = calendar.getTime();
                    updateDateTimeLabel(dateFormat.format(date));
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        System.out.println(e);
                        e.printStackTrace();
                    }
                }
            }
        };
        workingThread.start();
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The frame is built and shown on the event dispatch thread, so all of its constructor
        // work runs there.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new TestBenchMainWindow().setVisible(true);
            }
        });
    }
}
