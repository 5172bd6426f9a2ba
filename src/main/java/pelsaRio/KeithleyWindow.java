/*
 * Builds a window for one Keithley device, showing its state, status and trigger, two command
 * buttons, a button that opens an expert panel, and one check box per measurement channel. The
 * constructor lays out the widgets, connects the device's attributes and commands, builds the
 * check boxes from the current channel spectrum, and then starts the attribute refresher.
 * Refresher events flow through booleanSpectrumChange to the check boxes on the event thread. A
 * click on a box writes the whole selection back as a boolean array, with do_refresh cleared
 * during the write. Closing the window stops the refresher, drops listeners and models, and closes
 * any open expert panel.
 */
package pelsaRio;

import atkpanel.MainPanel;

import fr.esrf.tangoatk.core.AttributeList;
import fr.esrf.tangoatk.core.AttributeSetException;
import fr.esrf.tangoatk.core.AttributeStateEvent;
import fr.esrf.tangoatk.core.BooleanSpectrumEvent;
import fr.esrf.tangoatk.core.CommandList;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.Device;
import fr.esrf.tangoatk.core.DeviceFactory;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.IBooleanSpectrum;
import fr.esrf.tangoatk.core.IBooleanSpectrumListener;
import fr.esrf.tangoatk.core.ICommand;
import fr.esrf.tangoatk.core.IDevStateScalar;
import fr.esrf.tangoatk.core.IEntity;
import fr.esrf.tangoatk.core.IEnumScalar;
import fr.esrf.tangoatk.core.IStringScalar;
import fr.esrf.tangoatk.core.command.VoidVoidCommand;
import fr.esrf.tangoatk.widget.util.ATKGraphicsUtils;
import fr.esrf.tangoatk.widget.util.ErrorPopup;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/** Panel for a Keithley device
 * 
 * Shows the state, status and trigger of the device, the take measurement and reset
 * commands, and a check box per measurement channel to select the channels.
 *
 */
public class KeithleyWindow extends JFrame implements IBooleanSpectrumListener
{
	
	/**
	 * Device name passed to the constructor; it prefixes every attribute and command name, and
	 * null also blocks opening the expert panel.
	 */
	private String keithleyDevName = null;
	private Device keithleyDevice = null;
	/**
	 * Holds every attribute of this window, and its refresher drives all updates; the constructor
	 * replaces this initial list before use.
	 */
	private AttributeList attl = new AttributeList();
	/**
	 * Holds only the Trigger attribute, so the scalar list viewer shows just that entry while attl
	 * still refreshes it.
	 */
	private AttributeList scalarAttl = new AttributeList();
	private final CommandList cmdl = new CommandList();
	
	/**
	 * These stay null if the device entity is not of the expected type, and the matching viewer
	 * then has no model.
	 */
	private IDevStateScalar stateAtt = null;
	private IStringScalar statusAtt = null;
	private IBooleanSpectrum channelsAtt = null;
		
	
	private ICommand takeMeasureCmd = null;
	private ICommand resetCmd = null;
	
	/**
	 * Per-channel labels read from the spectrum's properties; they can be shorter than the
	 * spectrum or null, and then the default channel names fill the gap.
	 */
	private String[] channelBooleanLabels = null;
	
	/**
	 * Check boxes keyed by getKeyFromIndex, never by the shown label, so index i always maps to
	 * key "Channel i+1" whatever text the box displays.
	 */
	private HashMap<String, JCheckBox> cbMap = new HashMap<String, JCheckBox>();
	
	/**
	 * Expert panel for the device, or null when none is open; a null value makes the next expert
	 * button click build a new one.
	 */
	private MainPanel keithleyAtkPanel = null;
		
	// flag for internal callback events disabling 
	private volatile boolean do_refresh = false;
	
	
	
	/** Initializes the KeithleyWindow */
	public KeithleyWindow(String devName) {
		// The widgets must exist first, because the connection step below sets their models.
		initComponents();
		
		// On a null name the window stays empty and nothing is connected or refreshed.
		if (devName == null) {
			JOptionPane.showMessageDialog(null, 
					"Cannot create the panel for the Keithley device.\n" +
					"The device name is null.\n",
					"KeithleyWindow", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		keithleyDevName = devName;
		// *! Check if the device name and the device is valid
		try 
		{
			keithleyDevice = DeviceFactory.getInstance().getDevice(keithleyDevName);
			// The device connection is shared through the factory, so this timeout applies to that
			// shared device.
			keithleyDevice.setDevTimeout(12000);
		} 
		catch (ConnectionException ex) 
		{
			JOptionPane.showMessageDialog(null, 
					"Cannot connect to the Keithley device.\n" +
					"Fix the problem and restart the application.\n",
					"KeithleyWindow", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// Error listeners are added to this list and to cmdl so that read errors go to the error
		// history and failed writes and commands show a popup.
		attl = new AttributeList();
		attl.addErrorListener(TestBenchConstants.errorHistory);
		attl.addSetErrorListener(ErrorPopup.getInstance());
		
		cmdl.addErrorListener(TestBenchConstants.errorHistory);
		cmdl.addErrorListener(ErrorPopup.getInstance());
		
		// This has to run before the two lines below, since addChannelsCheckBoxes needs
		// channelsAtt and scalarAttl must already hold Trigger.
		connectToAttributesAndCommands();	

		 // Initialize the Keithley specific viewers of ATKwidgets for attributes
		scalarListViewer1.setModel(scalarAttl);
		addChannelsCheckBoxes();
		
		// Set before the refresher starts, so the first refreshed spectrum already updates the
		// boxes.
		do_refresh = true;
				
		attl.startRefresher();

		setPreferredSize(new Dimension(600,320));
		pack();
		
		this.setVisible(true);
	}
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        stateViewer1 = new fr.esrf.tangoatk.widget.attribute.StateViewer();
        statusViewer1 = new fr.esrf.tangoatk.widget.attribute.StatusViewer();
        cmdJPanel = new javax.swing.JPanel();
        measureVVcmdv = new fr.esrf.tangoatk.widget.command.VoidVoidCommandViewer();
        resetVVcmdv = new fr.esrf.tangoatk.widget.command.VoidVoidCommandViewer();
        expertJButton = new javax.swing.JButton();
        scalarListViewer1 = new fr.esrf.tangoatk.widget.attribute.ScalarListViewer();
        channelSelectionJPanel = new javax.swing.JPanel();
        channelsJPanel = new javax.swing.JPanel();

        // The close button does nothing by itself; formWindowClosing does the cleanup and disposes
        // the frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("DMM Window");
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                formWindowClosing(evt);
            }
        });

        // Grid rows: 0 holds state across both columns, 1 holds status on the left (taking spare
        // space) and commands on the right, 2 holds the trigger list, 3 holds the channel boxes.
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

        java.awt.GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
        cmdJPanel.add(measureVVcmdv, gridBagConstraints2);

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
        cmdJPanel.add(resetVVcmdv, gridBagConstraints2);

        expertJButton.setText("Expert Panel ...");
        expertJButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                expertJButtonActionPerformed(evt);
            }
        });

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
        cmdJPanel.add(expertJButton, gridBagConstraints2);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(cmdJPanel, gridBagConstraints1);

        scalarListViewer1.setPropertyButtonVisible(false);
        scalarListViewer1.setTheFont(new java.awt.Font("Dialog", 0, 14));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(scalarListViewer1, gridBagConstraints1);

        channelSelectionJPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Measurement Channels"));
        channelSelectionJPanel.setLayout(new java.awt.GridBagLayout());

        // Zero rows with four columns means the rows grow as needed; for example 6 channels give 2
        // rows, the second half filled.
        channelsJPanel.setLayout(new java.awt.GridLayout(0, 4));

        java.awt.GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.gridheight = 2;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.weighty = 1.0;
        gridBagConstraints3.insets = new java.awt.Insets(5, 5, 5, 5);
        channelSelectionJPanel.add(channelsJPanel, gridBagConstraints3);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(channelSelectionJPanel, gridBagConstraints1);

        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.weighty = 1.0;
        gridBagConstraints3.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(jPanel1, gridBagConstraints3);

        pack();
    }//GEN-END:initComponents

    private void formWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosing
    {//GEN-HEADEREND:event_formWindowClosing
		// The refresher stops first, so no spectrum event reaches the boxes while the lists and
		// map are being cleared.
		attl.stopRefresher();
		if (channelsAtt != null) channelsAtt.removeBooleanSpectrumListener(this);
		stateViewer1.clearModel();
		statusViewer1.clearModel();
		attl.clear();
		scalarAttl.clear();
		cmdl.clear();
		cbMap.clear();
		closeKeithleyAtkPanel();
		this.dispose();
    }//GEN-LAST:event_formWindowClosing

    private void expertJButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_expertJButtonActionPerformed
    {//GEN-HEADEREND:event_expertJButtonActionPerformed
		
		// A window whose device failed to connect never opens an expert panel.
		if ((keithleyDevice == null) || (keithleyDevName == null)) return ;
		// The first click creates the panel; later clicks only raise the existing one, until
		// closing it sets the field back to null.
		if (keithleyAtkPanel == null) 
		{
			// Create the Keithley ATK panel
			launchKeithleyAtkPanel();
			return;
		}
		
		if (keithleyAtkPanel == null) return ;
		
		keithleyAtkPanel.setVisible(true);
		keithleyAtkPanel.toFront();

    }//GEN-LAST:event_expertJButtonActionPerformed
    
    private void launchKeithleyAtkPanel() 
    {
		// Create the Keithley ATK panel
		keithleyAtkPanel = new MainPanel(keithleyDevName);
		if (keithleyAtkPanel == null)  return;
		// When the panel closes, the field is reset, so the next expert button click builds a new
		// panel instead of showing a disposed one.
		keithleyAtkPanel.addWindowListener( new WindowAdapter(){
			public void windowClosed(WindowEvent evt) {
				keithleyAtkPanelExited();
			}
		});
		keithleyAtkPanel.setExpertView(true);
		// Centers the expert panel relative to the button that opened it.
		ATKGraphicsUtils.centerFrame(expertJButton, keithleyAtkPanel);	
		keithleyAtkPanel.toFront();
	}
    
    private void keithleyAtkPanelExited() 
    {
		// Forget the Keithley ATK panel once it is closed
		keithleyAtkPanel = null;
	}

	private void closeKeithleyAtkPanel() 
	{
		if (keithleyAtkPanel == null) return ;
		// Sends a closing event rather than disposing directly, so the panel runs its own close
		// handling; the field is cleared here as well as by the closed listener.
		keithleyAtkPanel.dispatchEvent( new WindowEvent(keithleyAtkPanel, WindowEvent.WINDOW_CLOSING) );
		keithleyAtkPanel  = null;
	}
    
    private void connectToAttributesAndCommands() {
		// msg is reset before each add, so the dialog names the exact entity whose connection
		// failed.
		String msgatt  = "Cannot connect to the attribute : ";
		String msgcmd = "Cannot connect to the command : ";
		String msg = null;
		String entityname;
		IEntity oneEntity;
		// The first failing attribute skips the rest of this block, but the command block below is
		// still tried.
		try {
			/* Connect to the State of the device */
			entityname = keithleyDevName + "/State";
			msg = msgatt + entityname;
			oneEntity = attl.add(entityname);
			if (oneEntity instanceof IDevStateScalar) {
				stateAtt = ((IDevStateScalar) oneEntity );
				stateViewer1.setModel(stateAtt);
			}
			
			/* Connect to the Status of the device */
			entityname = keithleyDevName + "/Status";
			msg = msgatt + entityname;
			oneEntity = attl.add(entityname);
			if (oneEntity instanceof IStringScalar) {
				statusAtt = ((IStringScalar) oneEntity );
				statusViewer1.setModel(statusAtt);
			}
				
			/* Connect to the Trigger attribute */
			entityname = keithleyDevName + "/Trigger";
			msg = msgatt + entityname;
			oneEntity = attl.add(entityname);
			// Trigger is shown only if it is an enum attribute; otherwise it stays in attl but no
			// viewer displays it.
			if (oneEntity instanceof IEnumScalar ) {
				scalarAttl.add(oneEntity);
			}
			/* Connect to the Channels selection spectrum attribute */
			entityname = keithleyDevName + "/MeasurementChannel";
			msg = msgatt + entityname;
			oneEntity = attl.add(entityname);
			if (oneEntity instanceof IBooleanSpectrum) {
				channelsAtt = (IBooleanSpectrum) oneEntity;
				// Registered here, before the refresher starts, so every later spectrum update
				// reaches booleanSpectrumChange.
				channelsAtt.addBooleanSpectrumListener(this);
                        }
		} catch (ConnectionException ex) {
			JOptionPane.showMessageDialog(null, 
					msg + " .\n" +
					"Check if the device " + keithleyDevName + 
					" is responding?\n",
					"KeithleyWindow : Attribute connection",
					JOptionPane.ERROR_MESSAGE);
		}
		
		try {
			/* Connect to the take measurement command */
			entityname = keithleyDevName + "/TakeMeasurement";
			msg = msgcmd + entityname;
			oneEntity = cmdl.add(entityname);
			// Only commands without input or output are shown, since the viewers are void-void
			// command viewers.
			if ((oneEntity instanceof VoidVoidCommand) ) {
				takeMeasureCmd = (ICommand) oneEntity;
				measureVVcmdv.setModel(takeMeasureCmd);
			}
			/* Connect to the reset command */
			entityname = keithleyDevName + "/Reset";
			msg = msgcmd + entityname;
			oneEntity = cmdl.add(entityname);
			if ((oneEntity instanceof VoidVoidCommand) ) {
				resetCmd = (ICommand) oneEntity;
				resetVVcmdv.setModel(resetCmd);
			}

		} catch (ConnectionException ex) {
			JOptionPane.showMessageDialog(null, 
					msg + " .\n" +
					"Check if the device " + keithleyDevName + 
					" is responding?\n",
					"ComecaChannelPanel : Command connection",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	
	/**
	 * Converts a zero-based index to the map key, for example 0 gives "Channel 1" and 3 gives
	 * "Channel 4".
	 */
	private String getKeyFromIndex(int i) {
		String key = "Channel " + (i+1);
		return key;
	}

	private void channelCheckBoxActionPerformed() {
		// Clearing the flag stops refresher events from changing the boxes while the new selection
		// is read and written.
		do_refresh = false;
		
		boolean[] selChannels = getSelectedChannels();
		if (selChannels == null) return ;
		
		try {
			// The whole selection is written at once; on a failed write the boxes keep what the
			// user set until a later event overwrites them.
			channelsAtt.setValue(selChannels);
		} catch (AttributeSetException ex) {
			// do nothing
		}
		
		do_refresh = true;
	}
	
	private void addChannelsCheckBoxes() 
	{
		
		if (channelsAtt == null) return ;
		
		// Properties are loaded only when missing, because the boolean labels come from them.
		if (!channelsAtt.areAttPropertiesLoaded())
			channelsAtt.loadAttProperties();
		
		channelBooleanLabels = channelsAtt.getBooleanLabels();
		// A refresh here reads the current value at once, since the refresher has not started yet
		// and the boxes need initial states.
		channelsAtt.refresh();
		
		boolean[] channels = channelsAtt.getValue();
		if (channels == null) return;
		if ( channels.length < 1) return ;
		
		JCheckBox jcb = null;
		// One box per spectrum element; for example with 3 values and 2 labels, the boxes read
		// label 0, label 1 and "Channel 3".
		for (int i = 0; i < channels.length; i++)
		{
			String jcbText = getKeyFromIndex(i);
			if ( (channelBooleanLabels != null) && (i < channelBooleanLabels.length) )
				jcbText = channelBooleanLabels[i];
			jcb = new JCheckBox(jcbText);
			jcb.setSelected(channels[i]);
			jcb.addActionListener( new ActionListener(){
				public void actionPerformed(ActionEvent evt)
				{
					channelCheckBoxActionPerformed();
				}
			});
			channelsJPanel.add(jcb);
			cbMap.put( getKeyFromIndex(i), jcb);
		}
		
	}
	
	
	/**
	 * Values are matched to boxes by index key; extra values with no box are ignored, and boxes
	 * beyond a short array keep their state.
	 */
	private void updateChannelCheckBoxes(boolean[] chValues) 
	{
		
		if (chValues == null) return ;
		if ( chValues.length < 1) return ;
		
		for (int i = 0; i < chValues.length; i++)
		{
			String key = getKeyFromIndex(i);
			JCheckBox jcb = cbMap.get(key);
			if (jcb != null) 
			{
				jcb.setSelected(chValues[i]);
			}
			
		}
		
	}
	
	/**
	 * Returns null when no boxes exist; otherwise the array length equals the box count and entry
	 * i comes from key "Channel i+1".
	 */
	private boolean[] getSelectedChannels() 
	{
		
		boolean[] selectedChannels = null;
		
		int nbCheckBoxes = cbMap.size();
		if (nbCheckBoxes < 1) return null;
		selectedChannels = new boolean[nbCheckBoxes];
		for (int i = 0; i < nbCheckBoxes; i++)
		{
			selectedChannels[i] = false;
			String key = getKeyFromIndex(i);
			JCheckBox jcb = cbMap.get(key);
			if (jcb != null) 
			{
				selectedChannels[i] = jcb.isSelected();
			}
			
		}
		
		return selectedChannels;
	}

	
	/* Implementation of interface IBooleanSpectrumListener */
	public void booleanSpectrumChange(BooleanSpectrumEvent bse) {
		
		// Skips events while a check box write is in progress, so a stale refreshed value cannot
		// undo the user's click.
		if ( ! do_refresh ) return;
		
		final boolean[] channels = bse.getValue();
		// The refresher thread calls this, so the check boxes are set on the event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				updateChannelCheckBoxes(channels);
			}
		});

	}

	/**
	 * The listener interface requires this method; state changes are shown by the state viewer
	 * instead.
	 */
	public void stateChange(AttributeStateEvent ase) {
	}

	/* Unselect all the channel checkboxes on error */
	public void errorChange(ErrorEvent ee) {
		// Builds an all-false array the size of the box count and applies it like a normal update;
		// unlike spectrum events, this ignores do_refresh.
		int nbCheckBoxes = cbMap.size();
		if (nbCheckBoxes < 1) return ;
		
		boolean[] selectedChannels = new boolean[nbCheckBoxes];
		for (int i = 0; i < nbCheckBoxes; i++)
		{
			selectedChannels[i] = false;
		}
		
		updateChannelCheckBoxes(selectedChannels);
		
        }
	
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
	    // The window is built on the event dispatch thread, for the device named by
	    // TestBenchConstants.DMM_DEV1.
	    EventQueue.invokeLater(new Runnable() {
		    public void run() {
				new KeithleyWindow(TestBenchConstants.DMM_DEV1).setVisible(true);
		    }
	    });
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel channelSelectionJPanel;
    /**
     * Holds the channel check boxes added by addChannelsCheckBoxes, in the four-column grid.
     */
    private javax.swing.JPanel channelsJPanel;
    private javax.swing.JPanel cmdJPanel;
    private javax.swing.JButton expertJButton;
    private javax.swing.JPanel jPanel1;
    private fr.esrf.tangoatk.widget.command.VoidVoidCommandViewer measureVVcmdv;
    private fr.esrf.tangoatk.widget.command.VoidVoidCommandViewer resetVVcmdv;
    private fr.esrf.tangoatk.widget.attribute.ScalarListViewer scalarListViewer1;
    private fr.esrf.tangoatk.widget.attribute.StateViewer stateViewer1;
    private fr.esrf.tangoatk.widget.attribute.StatusViewer statusViewer1;
    // End of variables declaration//GEN-END:variables

}
