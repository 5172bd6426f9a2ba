/*
 * A Swing frame that monitors one Tango device through ATK: it shows the device's State and
 * Status, offers Reset and ClearEvents command buttons, and has a button that runs ReadEvents with
 * a count the user types in. The constructor builds the widgets, gets the device and saves its
 * timeout, attaches error listeners, connects attributes and commands, starts the attribute
 * refresher, and then creates the hidden events window. Before executing ReadEvents the device
 * timeout is raised; resultChange and errorChange both put the saved timeout back when ReadEvents
 * is their source, and resultChange shows the returned strings in the events window. Closing the
 * frame stops the refresher, detaches every model, clears both lists and closes the sub-windows.
 */
package pelsaRio;

import atkpanel.MainPanel;

import fr.esrf.tangoatk.core.AttributeList;
import fr.esrf.tangoatk.core.CommandList;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.Device;
import fr.esrf.tangoatk.core.DeviceFactory;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.ICommand;
import fr.esrf.tangoatk.core.IDevStateScalar;
import fr.esrf.tangoatk.core.IEntity;
import fr.esrf.tangoatk.core.IResultListener;
import fr.esrf.tangoatk.core.IStringScalar;
import fr.esrf.tangoatk.core.ResultEvent;
import fr.esrf.tangoatk.core.command.ScalarArrayCommand;
import fr.esrf.tangoatk.core.command.VoidVoidCommand;
import fr.esrf.tangoatk.widget.util.ATKGraphicsUtils;
import fr.esrf.tangoatk.widget.util.ErrorPopup;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ComecaWindow extends JFrame implements IResultListener {
  /**
   * Count that the ReadEvents input dialog offers first, and the starting value of nbEvent in the
   * handler.
   */
  private static final int EVENT_NUMBER = 5;

                             // Device timeout
  private int default_dev_timeout = 3000;
  /**
   * Applied only while ReadEvents runs; default_dev_timeout is replaced by the device's own
   * timeout in the constructor and restored afterwards.
   */
  private int long_dev_timeout = 15000;

  private String           comecaDevName  = null;
  private Device           comecaDevice   = null;

  /**
   * The constructor assigns a new list here, so the one created by this initializer is never used
   * for connections.
   */
  private AttributeList  attl = new AttributeList(); 
 
  private final CommandList    cmdl = new CommandList(); 
                             // Attribute
  private IDevStateScalar   stateAtt    = null;
  private IStringScalar     statusAtt   = null;
                             // Command
  private ICommand    resetCmd      = null;
  private ICommand    clearEventsCmd = null;
  /**
   * Stays null unless the ReadEvents entity is a ScalarArrayCommand; the button handler and the
   * close handler both check for that null.
   */
  private ICommand    readEventsCmd = null;

  /**
   * Created hidden at the end of the constructor; displayEvents fills and shows it, and
   * formWindowClosing disposes it.
   */
  private ComecaEventsWindow  comEvents = null;
 
  /**
   * Null whenever no expert panel is open; the panel's windowClosed listener and
   * closeComecaAtkPanel both set it back to null.
   */
  private MainPanel comecaAtkPanel = null;
  private fr.esrf.tangoatk.widget.command.VoidVoidCommandViewer clearEventsVVcmdv;
  private javax.swing.JPanel cmdJPanel;
  private javax.swing.JButton expertJButton;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JButton readEventsJButton;
  private fr.esrf.tangoatk.widget.command.VoidVoidCommandViewer resetVVcmdv;
  private fr.esrf.tangoatk.widget.attribute.StateViewer stateViewer1;
  private fr.esrf.tangoatk.widget.attribute.StatusViewer statusViewer1;

  /**
   * When the name is null or the device cannot be reached, this returns after showing a dialog, so
   * nothing is connected, the refresher never starts and comEvents stays null.
   */
  public ComecaWindow(String devName) {
  
    initComponents();

    if( devName == null ) {
      JOptionPane.showMessageDialog(null,
      "Cannot create the panel for the Comeca device.\nThe device name is null.\n",
      "ComecaWindow", JOptionPane.ERROR_MESSAGE);
      return;
    }
    comecaDevName = devName;
	
    try {
      // Get the Comeca device and remember its default timeout.
      comecaDevice = DeviceFactory.getInstance().getDevice(comecaDevName);
      // Saved so restoreDefaultTimeout can return the device to this value after the long
      // ReadEvents timeout.
      default_dev_timeout = comecaDevice.getDevTimeout();
    }
    catch( ConnectionException ex ) {
      JOptionPane.showMessageDialog(null,
      "Cannot connect to the Comeca device.\nFix the problem and restart the application.\n",
      "ComecaWindow", JOptionPane.ERROR_MESSAGE);
      return;
    }
    
    // Error listeners
    attl = new AttributeList();
  	// Attribute read errors go only to the shared error history, and attribute set errors only to
  	// the popup; command errors go to both.
  	attl.addErrorListener(TestBenchConstants.errorHistory);
    attl.addSetErrorListener(ErrorPopup.getInstance());
    cmdl.addErrorListener(TestBenchConstants.errorHistory);
    cmdl.addErrorListener(ErrorPopup.getInstance());

    // Connections are made after the listeners are in place, and the refresher is started only
    // once the State and Status attributes are in the list.
    connectToAttributesAndCommands();
    attl.startRefresher();
    // This comes last, and displayEvents does nothing while comEvents is still null.
    createComecaSubWindows();

    // Size frame
    setPreferredSize(new Dimension(650,300));
    pack();
    setVisible(true);

  }
  
  /**
   * Create all sub JFrame windows related to comeca device 
   */
 private void createComecaSubWindows() {
  	comEvents = new ComecaEventsWindow();
    comEvents.setTitle("Comeca Events");
 }
  
  /**
   * Lays out State across the top of two columns, Status on the bottom left (the only cell that
   * grows), and a column of four command controls on the bottom right.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    jPanel1 = new javax.swing.JPanel();
    stateViewer1 = new fr.esrf.tangoatk.widget.attribute.StateViewer();
    statusViewer1 = new fr.esrf.tangoatk.widget.attribute.StatusViewer();
    cmdJPanel = new javax.swing.JPanel();
    resetVVcmdv = new fr.esrf.tangoatk.widget.command.VoidVoidCommandViewer();
    clearEventsVVcmdv = new fr.esrf.tangoatk.widget.command.VoidVoidCommandViewer();
    readEventsJButton = new javax.swing.JButton();
    expertJButton = new javax.swing.JButton();

    // Closing the frame does not dispose it directly; formWindowClosing does the teardown and then
    // calls dispose itself.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle("Comeca Window");
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        formWindowClosing(evt);
      }
    });

    getContentPane().setLayout(new java.awt.GridBagLayout());

    jPanel1.setLayout(new java.awt.GridBagLayout());

    java.awt.GridBagConstraints gridBagConstraints1;
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel1.add(stateViewer1, gridBagConstraints1);

    statusViewer1.setColumns(20);
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel1.add(statusViewer1, gridBagConstraints1);

    cmdJPanel.setLayout(new java.awt.GridBagLayout());

    java.awt.GridBagConstraints gridBagConstraints5;
    gridBagConstraints5 = new java.awt.GridBagConstraints();
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.gridy = 0;
    gridBagConstraints5.insets = new java.awt.Insets(5, 5, 5, 5);
    cmdJPanel.add(resetVVcmdv, gridBagConstraints5);

    java.awt.GridBagConstraints gridBagConstraints6;
    gridBagConstraints6 = new java.awt.GridBagConstraints();
    gridBagConstraints6.gridx = 0;
    gridBagConstraints6.gridy = 1;
    gridBagConstraints6.insets = new java.awt.Insets(5, 5, 5, 5);
    cmdJPanel.add(clearEventsVVcmdv, gridBagConstraints6);

    // This placeholder label becomes "ReadEvents" only if that command connects as a
    // ScalarArrayCommand.
    readEventsJButton.setText("jButton1");
    readEventsJButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        readEventsJButtonActionPerformed(evt);
      }
    });

    gridBagConstraints5 = new java.awt.GridBagConstraints();
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.gridy = 2;
    gridBagConstraints5.insets = new java.awt.Insets(5, 5, 5, 5);
    cmdJPanel.add(readEventsJButton, gridBagConstraints5);

    expertJButton.setText("Expert Panel ...");
    expertJButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        expertJButtonActionPerformed(evt);
      }
    });

    gridBagConstraints5 = new java.awt.GridBagConstraints();
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.gridy = 3;
    gridBagConstraints5.insets = new java.awt.Insets(5, 5, 5, 5);
    cmdJPanel.add(expertJButton, gridBagConstraints5);

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel1.add(cmdJPanel, gridBagConstraints1);

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
    getContentPane().add(jPanel1, gridBagConstraints1);

    pack();
  }//GEN-END:initComponents

  /**
   * Asks for a count, raises the timeout, and then runs ReadEvents with the count as a one-string
   * argument list; for example, entering "12" executes the command with ["12"].
   */
  private void readEventsJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_readEventsJButtonActionPerformed
    int nbEvent = EVENT_NUMBER;
    // The ReadEvents command is not connected
    if (readEventsCmd == null) return;
    // Get command argument
	String nbEventStr = (String) JOptionPane.showInputDialog(this,
          "Event Number ",
      	  new Integer(EVENT_NUMBER));
      
	// A null result means the dialog was cancelled, so nothing is run and the timeout is not
	// touched.
	if (nbEventStr == null) return;

	try {
      nbEvent = Integer.parseInt(nbEventStr);
    }
    catch (NumberFormatException e) {
      // Text such as "abc" ends the handler here, before the timeout changes, so there is nothing
      // to restore.
      JOptionPane.showMessageDialog(this,"Invalid number !","Error",JOptionPane.ERROR_MESSAGE);	  
      return;
    }
    // Increase the device timeout first
    try {
      // The timeout has to be raised before execute so that the long call has time to finish; if
      // raising it fails, the command still runs with the current timeout.
      comecaDevice.setDevTimeout(long_dev_timeout);
    }
    catch (ConnectionException ex) {
      JOptionPane.showMessageDialog(this,
              "Failed to change the device timeout to " + long_dev_timeout + ".\n\n" + ex.getMessage(),
              "Device Timeout Change",
              JOptionPane.ERROR_MESSAGE);
    }
    
    ArrayList <java.lang.String> listArg = new ArrayList <java.lang.String> ();
    listArg.add(Integer.toString(nbEvent));
    // The result or error comes back through resultChange or errorChange, and both restore the
    // default timeout.
    readEventsCmd.execute(listArg);

  }//GEN-LAST:event_readEventsJButtonActionPerformed

  /**
   * Teardown order: stop polling and remove this listener first, so no callbacks arrive while the
   * viewers are detached and the lists cleared, then close the sub-windows and dispose the frame.
   */
  private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing

	// Stop refresher
    attl.stopRefresher();
    // Null when ReadEvents never connected, so there is no listener to remove.
    if( readEventsCmd != null )
      readEventsCmd.removeResultListener(this);

    stateViewer1.clearModel();
    statusViewer1.clearModel();
    
    resetVVcmdv.setModel((ICommand)null);
    clearEventsVVcmdv.setModel((ICommand)null);
    
    attl.clear();
    cmdl.clear();
    
    if (comEvents != null) {
      comEvents.dispose();
      comEvents = null;
    }
    // Also closes the expert panel, so it does not stay open after this frame is gone.
    closeComecaAtkPanel();
    
    dispose();
 
  }//GEN-LAST:event_formWindowClosing

  /**
   * The first click creates the expert panel; later clicks show the one already open and bring it
   * to the front.
   */
  private void expertJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_expertJButtonActionPerformed

    // Make sure the device is available
    if( comecaDevice==null || comecaDevName==null )
      return;

    // Start the panel
    if(  comecaAtkPanel==null ) {
      launchComecaAtkPanel();
    } else {
      if( comecaAtkPanel==null )
        return;
      comecaAtkPanel.setVisible(true);
      comecaAtkPanel.toFront();
    }

  }//GEN-LAST:event_expertJButtonActionPerformed

  /**
   * The windowClosed listener clears comecaAtkPanel, so after the user closes the panel the next
   * Expert click builds a fresh one.
   */
  private void launchComecaAtkPanel() {
    comecaAtkPanel = new MainPanel(comecaDevName);
    if( comecaAtkPanel==null )
      return;
    comecaAtkPanel.addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent evt) {
        comecaAtkPanelExited();
      }
    });
    comecaAtkPanel.setExpertView(true);
    ATKGraphicsUtils.centerFrame(expertJButton, comecaAtkPanel);
    comecaAtkPanel.toFront();
  }

  private void comecaAtkPanelExited() {
    comecaAtkPanel = null;
  }

  private void closeComecaAtkPanel() {
    if( comecaAtkPanel==null )
      return;
    // Sending WINDOW_CLOSING lets the panel run its own close handling; the reference is cleared
    // at once instead of waiting for windowClosed.
    comecaAtkPanel.dispatchEvent(new WindowEvent(comecaAtkPanel, WindowEvent.WINDOW_CLOSING));
    comecaAtkPanel = null;
  }


  /**
   * Create attribute (refresher) and command (tangorbconnection)
   * connections
   */
 private void connectToAttributesAndCommands() {

    // msg is updated before each add, so the dialog names the entity that failed; a failure skips
    // the rest of its own try block only, so a failed Status leaves State connected and the
    // commands are still tried.
    String msgatt =  "Cannot connect to the attribute : ";
    String msgcmd = "Cannot connect to the command : ";
    String msg = null;
    String entityname;
    IEntity   oneEntity = null;

    try {

      entityname = comecaDevName + "/State";
      msg = msgatt + entityname;
      oneEntity = attl.add(entityname);
      // An entity that is not of the expected type is left in the list, but no field or viewer is
      // bound to it.
      if( oneEntity instanceof IDevStateScalar ) {
        stateAtt = (IDevStateScalar)oneEntity;
        stateViewer1.setModel(stateAtt);
      }
      
      entityname = comecaDevName + "/Status";
      msg = msgatt + entityname;
      oneEntity = attl.add(entityname);
      if( oneEntity instanceof IStringScalar ) {
        statusAtt = (IStringScalar)oneEntity;
        statusViewer1.setModel(statusAtt);
      }

     } catch( ConnectionException ex ) {
      JOptionPane.showMessageDialog(null,
                  msg + " .\n"+
                  "Check if the device " + comecaDevName + " is responding?\n",
                  "ComecaWindow : Attribute connection",
                  JOptionPane.ERROR_MESSAGE);
    }

    try {

      entityname = comecaDevName + "/Reset";
      msg = msgcmd + entityname;
      oneEntity = cmdl.add(entityname);
      // Reset and ClearEvents are bound to their viewers only when they take and return nothing.
      if( oneEntity instanceof VoidVoidCommand ) {
        resetCmd = (ICommand)oneEntity;
        resetVVcmdv.setModel(resetCmd);
      }

      entityname = comecaDevName + "/ClearEvents";
      msg = msgcmd + entityname;
      oneEntity = cmdl.add(entityname);
      if( oneEntity instanceof VoidVoidCommand ) {
        clearEventsCmd = (ICommand)oneEntity;
        clearEventsVVcmdv.setModel(clearEventsCmd);
      }
      
      entityname = comecaDevName + "/ReadEvents";
      msg = msgcmd + entityname;
      oneEntity = cmdl.add(entityname);
      if( oneEntity instanceof ScalarArrayCommand ) {
        readEventsCmd = (ICommand)oneEntity;
        // Registering this frame is what sends ReadEvents results and errors to resultChange and
        // errorChange.
        readEventsCmd.addResultListener(this);
        readEventsJButton.setText("ReadEvents");
      }

    } catch( ConnectionException ex ) {
      JOptionPane.showMessageDialog(null,
                  msg + " .\n"+
                  "Check if the device " + comecaDevName + " is responding?\n",
                  "ComecaWindow : Command connection",
                  JOptionPane.ERROR_MESSAGE);
    }

  }
  
  /**
   * setText replaces the earlier contents, and the window is centred on this frame each time it is
   * shown.
   */
  private void displayEvents(String events) {
    if (comEvents == null) return;
    comEvents.setText(events);
    ATKGraphicsUtils.centerFrame(getRootPane(), comEvents);
    comEvents.setVisible(true);
  }

  // Callbacks from IResultListener interface
  public void resultChange(ResultEvent re) {

    // Results from any other command are ignored and do not change the timeout.
    if( re.getSource() != readEventsCmd )
      return;

    restoreDefaultTimeout();
    List res = re.getResult();
    String  str;
    String  allEvents = "";
    // Joins only String elements, each followed by a newline; for example, ["a", 3, "b"] gives
    // "a\nb\n", and an empty result shows an empty window.
    for (int i = 0; i < res.size(); i++) {
      Object obj = res.get(i);
      if (obj instanceof String) {
        str = (String)obj;
        allEvents = allEvents + str + "\n";
      }
    }
    displayEvents(allEvents);
  }

  public void errorChange(ErrorEvent ee) {
    //- a failed ReadEvents restores the default timeout too
    if( ee.getSource() != readEventsCmd )
      return;
    restoreDefaultTimeout();
  }

  //- restore default timeout
  private void restoreDefaultTimeout() {
    // If restoring fails, a dialog reports it and the device keeps the long timeout until a later
    // call succeeds.
    try {
      comecaDevice.setDevTimeout(default_dev_timeout);
    }
    catch (ConnectionException ex) {
      JOptionPane.showMessageDialog(this,
              "Failed to change the device timeout back to " + default_dev_timeout + ".\n\n" + ex.getMessage(),
              "Device Timeout Change",
              JOptionPane.ERROR_MESSAGE);
    }
  }


  /**
   * Builds the frame on the Swing event thread for the fixed device name in
   * TestBenchConstants.COMECA_DEV.
   */
  public static void main(String args[]) {
    java.awt.EventQueue.invokeLater(new Runnable() {
      public void run() {
	    ComecaWindow wid = new ComecaWindow(TestBenchConstants.COMECA_DEV);
        wid.setVisible(true);
      }
    });
  }
  


}
