/*
 * Builds a Swing frame, using the Tango ATK widget library, for reading and setting numeric scalar
 * attributes of five devices named in TestBenchConstants: three channels, a power supply and an
 * electronic load. It also gives On and Off command buttons for four of them. The constructor
 * first creates and lays out the widgets, then attaches error listeners. It then adds every entity
 * by its full name to one shared attribute list and one command list. Each numeric scalar found is
 * also put into a per-device sub-list, which becomes the model of that device's ScalarListSetter,
 * and each void command becomes the model of a command viewer. Only the shared list's refresher is
 * started: in the constructor and whenever the frame is shown, and it is stopped when the frame is
 * closed.
 */
package pelsaRio;

import fr.esrf.tangoatk.core.AttributeList;
import fr.esrf.tangoatk.core.CommandList;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.IEntity;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.core.command.VoidVoidCommand;
import fr.esrf.tangoatk.widget.attribute.ScalarListSetter;
import fr.esrf.tangoatk.widget.command.VoidVoidCommandViewer;
import fr.esrf.tangoatk.widget.util.ErrorPopup;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * All lists and widgets are private, so entities reach the widgets only through
 * connectToAttributesAndCommands, and the sub-lists hold the same entity objects that sit in attl.
 */
public class SettingsWindow extends JFrame {
    
    // the attribute list
    // ===================
    private AttributeList attl = new AttributeList();
    
    // the command list
    // ================
    private CommandList cmdl = new CommandList();

    // the attribute list for channel1
    private AttributeList ch1Attl = new AttributeList();
    // the attribute list for channel2
    private AttributeList ch2Attl = new AttributeList();
    // the attribute list for channel3
    private AttributeList ch3Attl = new AttributeList();
    // the attribute list for Power Supply
    private AttributeList psAttl = new AttributeList();
    // the attribute list for Electronic Load
    private AttributeList elAttl = new AttributeList();
    
    // GUI
    private JPanel acDcPsCmdPanel;
    /**
     * Every widget field is null until initComponents runs; connectToAttributesAndCommands calls
     * setModel on the command viewers, so it must run after initComponents.
     */
    private JPanel acDcPsJPanel;
    private VoidVoidCommandViewer acdcPsOffCmdViewer;
    private VoidVoidCommandViewer acdcPsOnCmdViewer;
    private JPanel ch1CmdPanel;
    private JLabel ch1JLabel;
    private VoidVoidCommandViewer ch1OffCmdViewer;
    private VoidVoidCommandViewer ch1OnCmdViewer;
    /**
     * Each ScalarListSetter receives its sub-list as model only after the connect step has filled
     * it. A sub-list left empty or partial by a failed connection is still set as the model.
     */
    private ScalarListSetter ch1Sls;
    private JPanel ch2CmdPanel;
    private JLabel ch2JLabel;
    private VoidVoidCommandViewer ch2OffCmdViewer;
    private VoidVoidCommandViewer ch2OnCmdViewer;
    private ScalarListSetter ch2Sls;
    private JPanel ch3CmdPanel;
    private JLabel ch3JLabel;
    private VoidVoidCommandViewer ch3OffCmdViewer;
    private VoidVoidCommandViewer ch3OnCmdViewer;
    private ScalarListSetter ch3Sls;
    private JPanel comecaChannelsJPanel;
    private ScalarListSetter elSls;
    private JPanel elecLoadJPanel;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private ScalarListSetter psSls;
    
    // GUI Constructor
    // ===============
    public SettingsWindow() {
        // Must come first, because the connect step and the setModel calls below dereference the
        // widgets created here.
        initComponents();
        
        // Set error listeners
        //--------------------
        attl = new AttributeList();
        // The list assigned just above replaces the field initializer's instance before any
        // attribute is added. The anonymous listeners from initComponents read the field when they
        // fire, so they start and stop this new list. Read errors go only to the shared error
        // history, while failed writes made through the setters go to the popup.
        attl.addErrorListener(TestBenchConstants.errorHistory);
        attl.addSetErrorListener(ErrorPopup.getInstance());
        // Command errors are passed to both the history and the popup, so a failed On or Off press
        // is both recorded and shown.
        cmdl.addErrorListener(TestBenchConstants.errorHistory);
        cmdl.addErrorListener(ErrorPopup.getInstance());
        
        // Connect to the attributes and commands
        connectToAttributesAndCommands();
        
        // Associate the Channel1 ScalarListSetter with "ch1Attl" AttributeList.
        ch1Sls.setModel(ch1Attl);
        
        // Associate the Channel2 ScalarListSetter with "ch2Attl" AttributeList.
        ch2Sls.setModel(ch2Attl);
        
        // Associate the Channel3 ScalarListSetter with "ch3Attl" AttributeList.
        ch3Sls.setModel(ch3Attl);
        
        // Associate the PowerSupply ScalarListSetter with "psAttl" AttributeList.
        psSls.setModel(psAttl);
        
        // Associate the ElectronicLoad ScalarListSetter with "elAttl" AttributeList.
        elSls.setModel(elAttl);
        
        // Start the AttributeList Refresher
        attl.startRefresher();

        // Give the Window a preferred initial size.
        setPreferredSize(new Dimension(620,380));
        // Second pack, after the preferred size is set: the pack in initComponents sized the frame
        // from its children, and this one resizes it to 620 by 380. Connecting, model wiring and
        // the refresher start all happen before the frame is visible.
        pack();
    }
    
    // GUI Init Method
    // ================
    
    private void initComponents() {//GEN-BEGIN:initComponents
        // One variable, reassigned to a fresh instance before each add, so settings such as a
        // separator's gridheight of 3 never carry over to the next component.
        GridBagConstraints gridBagConstraints;

        // All widgets are created before any is configured or added, so the layout code below may
        // refer to any of them.
        comecaChannelsJPanel = new JPanel();
        ch1JLabel = new JLabel();
        jSeparator1 = new JSeparator();
        ch2JLabel = new JLabel();
        jSeparator2 = new JSeparator();
        ch3JLabel = new JLabel();
        ch1Sls = new ScalarListSetter();
        ch2Sls = new ScalarListSetter();
        ch3Sls = new ScalarListSetter();
        ch1CmdPanel = new JPanel();
        ch1OnCmdViewer = new VoidVoidCommandViewer();
        ch1OffCmdViewer = new VoidVoidCommandViewer();
        ch2CmdPanel = new JPanel();
        ch2OnCmdViewer = new VoidVoidCommandViewer();
        ch2OffCmdViewer = new VoidVoidCommandViewer();
        ch3CmdPanel = new JPanel();
        ch3OnCmdViewer = new VoidVoidCommandViewer();
        ch3OffCmdViewer = new VoidVoidCommandViewer();
        acDcPsJPanel = new JPanel();
        psSls = new ScalarListSetter();
        acDcPsCmdPanel = new JPanel();
        acdcPsOnCmdViewer = new VoidVoidCommandViewer();
        acdcPsOffCmdViewer = new VoidVoidCommandViewer();
        elecLoadJPanel = new JPanel();
        elSls = new ScalarListSetter();

        // Closing disposes the window and stops the refresher; showing it again restarts it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Settings");
        // Fires each time the frame becomes visible, including the first setVisible(true) from
        // main, so polling of attl resumes whenever the frame is shown.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                attl.startRefresher();
            }
        });
        // windowClosed is delivered after dispose, which DISPOSE_ON_CLOSE performs when the user
        // closes the frame. Only attl is stopped, since it is the only list whose refresher is
        // started.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                attl.stopRefresher();
            }
        });
        // Content pane grid: row 0 holds the channel panel across two columns; row 1 holds the
        // power supply panel in column 0 and the load panel in column 1.
        getContentPane().setLayout(new GridBagLayout());

        // Channel panel grid: columns 0, 2 and 4 hold channels 1 to 3, and columns 1 and 3 hold
        // separators. Row 0 has the labels, row 1 the setters and row 2 the On/Off panels.
        comecaChannelsJPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Comeca Channels"));
        comecaChannelsJPanel.setLayout(new GridBagLayout());

        ch1JLabel.setText("channel 1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        comecaChannelsJPanel.add(ch1JLabel, gridBagConstraints);

        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // Spanning all three rows with vertical fill draws one unbroken divider between the
        // channel 1 and channel 2 columns.
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        comecaChannelsJPanel.add(jSeparator1, gridBagConstraints);

        ch2JLabel.setText("channel 2");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        comecaChannelsJPanel.add(ch2JLabel, gridBagConstraints);

        jSeparator2.setOrientation(SwingConstants.VERTICAL);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        comecaChannelsJPanel.add(jSeparator2, gridBagConstraints);

        ch3JLabel.setText("channel 3");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        comecaChannelsJPanel.add(ch3JLabel, gridBagConstraints);

        // ch1Sls keeps its default label setting, while ch2Sls and ch3Sls hide theirs. All three
        // sub-lists receive Current and then Voltage, in that order, in the connect step. The
        // property button is hidden on every setter in this window.
        ch1Sls.setPropertyButtonVisible(false);
        ch1Sls.setTheFont(new Font("Dialog", Font.PLAIN, 12));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Equal weights of 0.33 in columns 0, 2 and 4 split any extra width evenly among the three
        // channels. The separator columns carry no weight and keep their preferred width.
        gridBagConstraints.weightx = 0.33;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        comecaChannelsJPanel.add(ch1Sls, gridBagConstraints);

        ch2Sls.setLabelVisible(false);
        ch2Sls.setPropertyButtonVisible(false);
        ch2Sls.setTheFont(new Font("Dialog", Font.PLAIN, 12));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.33;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        comecaChannelsJPanel.add(ch2Sls, gridBagConstraints);

        ch3Sls.setLabelVisible(false);
        ch3Sls.setPropertyButtonVisible(false);
        ch3Sls.setTheFont(new Font("Dialog", Font.PLAIN, 12));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.33;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        comecaChannelsJPanel.add(ch3Sls, gridBagConstraints);

        ch1CmdPanel.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Anchoring On to the east of column 0 and Off to the west of column 1 pushes the two
        // buttons together toward the middle of the command panel. The same pattern repeats for
        // every command panel below.
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 8, 3, 8);
        ch1CmdPanel.add(ch1OnCmdViewer, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 8, 3, 8);
        ch1CmdPanel.add(ch1OffCmdViewer, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 4, 2, 4);
        // Row 2 of column 0, under channel 1's setter; fill BOTH lets the command panel take the
        // whole cell.
        comecaChannelsJPanel.add(ch1CmdPanel, gridBagConstraints);

        ch2CmdPanel.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 8, 3, 8);
        ch2CmdPanel.add(ch2OnCmdViewer, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 8, 3, 8);
        ch2CmdPanel.add(ch2OffCmdViewer, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 4, 2, 4);
        comecaChannelsJPanel.add(ch2CmdPanel, gridBagConstraints);

        ch3CmdPanel.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 8, 3, 8);
        ch3CmdPanel.add(ch3OnCmdViewer, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 8, 3, 8);
        ch3CmdPanel.add(ch3OffCmdViewer, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 4, 2, 4);
        comecaChannelsJPanel.add(ch3CmdPanel, gridBagConstraints);

        // gridwidth 2 spans both columns of row 1 below. Row 0 and row 1 each carry weighty 0.5,
        // so extra height is split evenly between this panel and the two panels beneath it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(comecaChannelsJPanel, gridBagConstraints);

        acDcPsJPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Ac/Dc PS"));
        acDcPsJPanel.setLayout(new GridBagLayout());

        // The power supply setter fills its cell, unlike the load setter further down, which keeps
        // its preferred size.
        psSls.setPropertyButtonVisible(false);
        psSls.setTheFont(new Font("Dialog", Font.PLAIN, 12));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        acDcPsJPanel.add(psSls, gridBagConstraints);

        acDcPsCmdPanel.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 8, 3, 8);
        acDcPsCmdPanel.add(acdcPsOnCmdViewer, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 8, 3, 8);
        acDcPsCmdPanel.add(acdcPsOffCmdViewer, gridBagConstraints);

        // The On/Off panel sits under psSls at row 1. weightx 1.0 lets it take any extra width of
        // the power supply panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 4, 2, 4);
        acDcPsJPanel.add(acDcPsCmdPanel, gridBagConstraints);

        // Column 0 of row 1; weightx 0.5 here and in the load panel share the width below the
        // channel panel equally.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(acDcPsJPanel, gridBagConstraints);

        elecLoadJPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Elec Load"));
        elecLoadJPanel.setLayout(new GridBagLayout());

        // No fill is set for elSls, so it keeps its preferred size and sits at the default centre
        // anchor of its panel.
        elSls.setPropertyButtonVisible(false);
        elSls.setTheFont(new Font("Dialog", Font.PLAIN, 12));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        elecLoadJPanel.add(elSls, gridBagConstraints);

        // gridx 1 and gridy 1 place the load panel right of the power supply panel, under the
        // channel panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(elecLoadJPanel, gridBagConstraints);

        // Sizes the frame from its children's preferred sizes before any model is attached; the
        // constructor packs again after setting its own preferred size.
        pack();
    }//GEN-END:initComponents

    /**
     * Runs five independent try blocks, one per device, each adding that device's entities in a
     * fixed order. A ConnectionException aborts only the rest of its own block, so later devices
     * are still tried. Every attribute is added to attl whatever its type, but only INumberScalar
     * entities enter a setter's sub-list, and only VoidVoidCommand entities become viewer models.
     * Any other type stays in its main list with no widget.
     */
    private void connectToAttributesAndCommands() {
        // Connect to the attributes and commands
        //---------------------------------------
        String msgatt = "Cannot connect to the attribute : ";
        // Prefixes for the error text. msg is rebuilt from one of them before every add, so the
        // catch block names the exact entity whose add threw.
        String msgcmd = "Cannot connect to the command : ";
        String entityname;
        // null is only an initial value: each try block assigns msg before any call that can throw
        // ConnectionException, so the dialog never shows null.
        String msg = null;
        IEntity oneEntity;
        
        //get Channel1 attributes and commands
        try {
            //Associate with "ch1Attl" AttributeList Channel 1 Current.
            entityname = TestBenchConstants.COMECA_CH1_DEV + "/Current";
            // Full entity names are the device name constant, a slash, and the attribute or
            // command name.
            msg = msgatt + entityname;
            // The entity returned by attl.add is already in the refreshed main list; the sub-list
            // below only groups that same object for ch1Sls.
            oneEntity = attl.add(entityname);
            if (oneEntity instanceof INumberScalar) {
                ch1Attl.add(oneEntity);
            }
            
            //Associate with "ch1Attl" AttributeList Channel 1 Voltage.
            entityname = TestBenchConstants.COMECA_CH1_DEV + "/Voltage";
            // Example: if this add throws, msg already names Voltage, Current is already in both
            // attl and ch1Attl, and neither channel 1 command viewer gets a model before the
            // dialog appears.
            msg = msgatt + entityname;
            oneEntity = attl.add(entityname);
            if (oneEntity instanceof INumberScalar) {
                ch1Attl.add(oneEntity);
            }
            
            //Associate with "ch1OnCmdViewer" the Channel 1 On command IEntity
            entityname = TestBenchConstants.COMECA_CH1_DEV + "/On";
            msg = msgcmd+entityname;
            // Commands go into cmdl rather than attl, so the refresher started in the constructor
            // does not touch them, and errors reach the listeners set on cmdl.
            oneEntity = cmdl.add(entityname);
            if (oneEntity instanceof VoidVoidCommand) {
                // The cast is guarded by the instanceof test; a command of any other kind leaves
                // this viewer without a model.
                VoidVoidCommand onCmd = (VoidVoidCommand)oneEntity;
                ch1OnCmdViewer.setModel(onCmd);
            }
            
            //Associate with "ch1OffCmdViewer" the Channel 1 Off command IEntity
            entityname = TestBenchConstants.COMECA_CH1_DEV + "/Off";
            msg = msgcmd+entityname;
            oneEntity = cmdl.add(entityname);
            if (oneEntity instanceof VoidVoidCommand) {
                VoidVoidCommand offCmd = (VoidVoidCommand)oneEntity;
                ch1OffCmdViewer.setModel(offCmd);
            }
        } catch (ConnectionException ex) {
            // A null parent centres the modal dialog on the screen. It blocks the constructor
            // until dismissed, after which the channel 2 block runs.
            JOptionPane.showMessageDialog(null,
                msg+" .\n" +
                "Check if the device "+TestBenchConstants.COMECA_CH1_DEV+" is responding?\n",
                "SettingsWindow : Attribute connection",
                JOptionPane.ERROR_MESSAGE);
        }
        
        //get Channel2 attributes and commands
        try {
            //Associate with "ch2Attl" AttributeList Channel 2 Current.
            entityname = TestBenchConstants.COMECA_CH2_DEV + "/Current";
            msg = msgatt + entityname;
            oneEntity = attl.add(entityname);
            if (oneEntity instanceof INumberScalar) {
                ch2Attl.add(oneEntity);
            }
            
            //Associate with "ch2Attl" AttributeList Channel 2 Voltage.
            entityname = TestBenchConstants.COMECA_CH2_DEV + "/Voltage";
            msg = msgatt + entityname;
            oneEntity = attl.add(entityname);
            if (oneEntity instanceof INumberScalar) {
                ch2Attl.add(oneEntity);
            }
            
            //Associate with "ch2OnCmdViewer" the Channel 2 On command IEntity
            entityname = TestBenchConstants.COMECA_CH2_DEV + "/On";
            msg = msgcmd+entityname;
            oneEntity = cmdl.add(entityname);
            if (oneEntity instanceof VoidVoidCommand) {
                VoidVoidCommand onCmd = (VoidVoidCommand)oneEntity;
                ch2OnCmdViewer.setModel(onCmd);
            }
            
            //Associate with "ch2OffCmdViewer" the Channel 2 Off command IEntity
            entityname = TestBenchConstants.COMECA_CH2_DEV + "/Off";
            msg = msgcmd+entityname;
            oneEntity = cmdl.add(entityname);
            if (oneEntity instanceof VoidVoidCommand) {
                VoidVoidCommand offCmd = (VoidVoidCommand)oneEntity;
                ch2OffCmdViewer.setModel(offCmd);
            }
        } catch (ConnectionException ex) {
            // Same handling as channel 1: the hint names channel 2's device, while msg names the
            // entity that failed.
            JOptionPane.showMessageDialog(null,
                msg+" .\n" +
                "Check if the device "+TestBenchConstants.COMECA_CH2_DEV+" is responding?\n",
                "SettingsWindow : Attribute connection",
                JOptionPane.ERROR_MESSAGE);
        }
        
        //get Channel3 attributes and commands
        try {
            //Associate with "ch3Attl" AttributeList Channel 3 Current.
            entityname = TestBenchConstants.COMECA_CH3_DEV + "/Current";
            msg = msgatt + entityname;
            oneEntity = attl.add(entityname);
            if (oneEntity instanceof INumberScalar) {
                ch3Attl.add(oneEntity);
            }
            
            //Associate with "ch3Attl" AttributeList Channel 3 Voltage.
            entityname = TestBenchConstants.COMECA_CH3_DEV + "/Voltage";
            msg = msgatt + entityname;
            oneEntity = attl.add(entityname);
            if (oneEntity instanceof INumberScalar) {
                ch3Attl.add(oneEntity);
            }
            
            //Associate with "ch3OnCmdViewer" the Channel 3 On command IEntity
            entityname = TestBenchConstants.COMECA_CH3_DEV + "/On";
            msg = msgcmd+entityname;
            oneEntity = cmdl.add(entityname);
            if (oneEntity instanceof VoidVoidCommand) {
                VoidVoidCommand onCmd = (VoidVoidCommand)oneEntity;
                ch3OnCmdViewer.setModel(onCmd);
            }
            
            //Associate with "ch3OffCmdViewer" the Channel 3 Off command IEntity
            entityname = TestBenchConstants.COMECA_CH3_DEV + "/Off";
            msg = msgcmd+entityname;
            oneEntity = cmdl.add(entityname);
            if (oneEntity instanceof VoidVoidCommand) {
                VoidVoidCommand offCmd = (VoidVoidCommand)oneEntity;
                ch3OffCmdViewer.setModel(offCmd);
            }
        } catch (ConnectionException ex) {
            // A failure here leaves ch3Attl holding only the attributes added before the failing
            // call, and the power supply block still runs afterwards.
            JOptionPane.showMessageDialog(null,
                msg+" .\n" +
                "Check if the device "+TestBenchConstants.COMECA_CH3_DEV+" is responding?\n",
                "SettingsWindow : Attribute connection",
                JOptionPane.ERROR_MESSAGE);
        }
        
        //get PowerSupply attributes and commands
        try {
            //Associate with "psAttl" AttributeList the PowerSupply Voltage.
            entityname = TestBenchConstants.AC_DC_PS_DEV + "/Voltage";
            // The power supply sub-list receives Voltage, Max_Current and Max_Power, added in this
            // order, then its On and Off commands follow.
            msg = msgatt + entityname;
            oneEntity = attl.add(entityname);
            if (oneEntity instanceof INumberScalar) {
                psAttl.add(oneEntity);
            }
            
            //Associate with "psAttl" AttributeList the PowerSupply Max_Current.
            entityname = TestBenchConstants.AC_DC_PS_DEV + "/Max_Current";
            msg = msgatt + entityname;
            oneEntity = attl.add(entityname);
            if (oneEntity instanceof INumberScalar) {
                psAttl.add(oneEntity);
            }
            
            //Associate with "psAttl" AttributeList the PowerSupply Max_Power.
            entityname = TestBenchConstants.AC_DC_PS_DEV + "/Max_Power";
            msg = msgatt + entityname;
            oneEntity = attl.add(entityname);
            if (oneEntity instanceof INumberScalar) {
                psAttl.add(oneEntity);
            }
            
            //Associate with "acdcPsOnCmdViewer" the PowerSupply On command IEntity
            entityname = TestBenchConstants.AC_DC_PS_DEV + "/On";
            msg = msgcmd+entityname;
            oneEntity = cmdl.add(entityname);
            if (oneEntity instanceof VoidVoidCommand) {
                VoidVoidCommand onCmd = (VoidVoidCommand)oneEntity;
                acdcPsOnCmdViewer.setModel(onCmd);
            }
            
            //Associate with "acdcPsOffCmdViewer" the PowerSupply Off command IEntity
            entityname = TestBenchConstants.AC_DC_PS_DEV + "/Off";
            msg = msgcmd+entityname;
            oneEntity = cmdl.add(entityname);
            if (oneEntity instanceof VoidVoidCommand) {
                VoidVoidCommand offCmd = (VoidVoidCommand)oneEntity;
                acdcPsOffCmdViewer.setModel(offCmd);
            }
        } catch (ConnectionException ex) {
            // A failure in any of the five power supply adds skips the remaining ones, but the
            // electronic load block below is still attempted.
            JOptionPane.showMessageDialog(null,
                msg+" .\n" +
                "Check if the device "+TestBenchConstants.AC_DC_PS_DEV+" is responding?\n",
                "SettingsWindow : Attribute connection",
                JOptionPane.ERROR_MESSAGE);
        }
        
        //get ElectronicLoad attributes
        try {
            //Associate with "elAttl" AttributeList the ElectronicLoad Resistance.
            entityname = TestBenchConstants.ELOAD_DEV + "/Resistance";
            // The electronic load is the only device with attributes alone; no command is added
            // for it, and elecLoadJPanel has no command panel.
            msg = msgatt + entityname;
            oneEntity = attl.add(entityname);
            if (oneEntity instanceof INumberScalar) {
                elAttl.add(oneEntity);
            }
            
            //Associate with "elAttl" AttributeList the ElectronicLoad MaxPower.
            entityname = TestBenchConstants.ELOAD_DEV + "/MaxPower";
            msg = msgatt + entityname;
            oneEntity = attl.add(entityname);
            if (oneEntity instanceof INumberScalar) {
                elAttl.add(oneEntity);
            }
        } catch (ConnectionException ex) {
            // Last block, so after this dialog is dismissed the constructor continues with the
            // setModel calls using whatever the sub-lists hold.
            JOptionPane.showMessageDialog(null,
                msg+" .\n" +
                "Check if the device "+TestBenchConstants.ELOAD_DEV+" is responding?\n",
                "SettingsWindow : Attribute connection",
                JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Builds and shows the window on the event dispatch thread, as Swing requires. The
     * constructor's connections and any error dialogs therefore also run on that thread before the
     * frame appears.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // setVisible(true) fires componentShown, which calls startRefresher on attl again
                // after the constructor has already started it.
                new SettingsWindow().setVisible(true);
            }
        });
    }
}
