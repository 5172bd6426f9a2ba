/*
 * Swing panel that collects parameters for one of three test sequences and sends them as a string
 * list to a RunMacro command on the door-wrapper device. The constructor builds the widgets,
 * routes attribute and command errors to the error history and popup, and connects the door state
 * and status viewers, the RunMacro and StopMacro commands, and a serial-number attribute. It then
 * selects the first sequence, starts the attribute refresher and fills a default output path. That
 * path is derived from the hidden serial viewer, so it has to come after the connection step. The
 * state listener shows a progress dialog while the door reports RUNNING and hides it otherwise.
 */
package pelsaRio;

import fr.esrf.tangoatk.core.AttributeList;
import fr.esrf.tangoatk.core.AttributeStateEvent;
import fr.esrf.tangoatk.core.CommandList;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.DevStateScalarEvent;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.ICommand;
import fr.esrf.tangoatk.core.IDevStateScalar;
import fr.esrf.tangoatk.core.IDevStateScalarListener;
import fr.esrf.tangoatk.core.IEntity;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.core.INumberSpectrum;
import fr.esrf.tangoatk.core.IStringScalar;
import fr.esrf.tangoatk.core.command.ArrayArrayCommand;
import fr.esrf.tangoatk.core.command.VoidVoidCommand;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.esrf.tangoatk.widget.attribute.StateViewer;
import fr.esrf.tangoatk.widget.attribute.StatusViewer;
import fr.esrf.tangoatk.widget.command.VoidVoidCommandViewer;
import fr.esrf.tangoatk.widget.util.ErrorPopup;
import fr.esrf.tangoatk.widget.util.RestrictedFolderJFileChooser;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jdoorWrapViewer.JDoorwSmoothProgressDialog;

public class TestSequencesPanel  extends JPanel implements IDevStateScalarListener {
    private JFrame parentJFrame = null;

    /**
     * Polls only the serial-number attribute added in connectToAttributesAndCommands; the
     * constructor replaces this instance before attaching listeners and starting its refresher.
     */
    private AttributeList attl=new AttributeList();
    private CommandList   cmdl=new CommandList();
    /**
     * Taken from JDOOR_WRAPPER_PROXY rather than from attl; this panel registers itself on it so
     * that state changes drive the progress dialog.
     */
    private IDevStateScalar doorwStateAtt=null;
    private IStringScalar doorwStatusAtt=null;


    private INumberScalar doorwMacroProgressAtt=null;
    private INumberSpectrum doorwProgressRangeAtt=null;

    /**
     * Left null unless the RunMacro entity is an ArrayArrayCommand;
     * seqExecuteJButtonActionPerformed tests for null before running anything.
     */
    private ICommand doorwRunMacroCmd=null;
    /**
     * Only used as the model of the stop button viewer, which executes it directly.
     */
    private ICommand doorwStopMacroCmd=null;

    /**
     * Read only through hiddenSimpleScalarViewer, whose text becomes part of the automatic file
     * name.
     */
    private INumberScalar  comecaSerialNbAtt  = null;

    /**
     * Created once in initProgressBar and only shown or hidden afterwards, from
     * devStateScalarChange.
     */
    private JDoorwSmoothProgressDialog jdwProgDialog  = null;
    /**
     * Last state value seen by devStateScalarChange; starting at "UNKNOWN" lets the first event
     * with a different value through.
     */
    private String oldState = "UNKNOWN";

    /**
     * Created at the end of the constructor and used only by the "Select ..." button handler.
     */
    private RestrictedFolderJFileChooser restrictJFC = null;

    /**
     * Creates new form TestSequencesPanel
     */
    public TestSequencesPanel(JFrame parent) {

      parentJFrame = parent;
      // Must run first, because every later step reads or configures the widgets it creates.
      initComponents();
      // Needs parentJFrame, so it comes after that field is assigned.
      initProgressBar();

      // Listeners must be attached to this new list, since it is the one the serial attribute is
      // added to and whose refresher is started.
      attl=new AttributeList();
      // Connect all AttributeList AttributeEvent to the ErrorHistory window
      attl.addErrorListener(TestBenchConstants.errorHistory);
      // Connect all AttributeList SetAttributeEvent to the ErrorPopup window
      attl.addSetErrorListener(ErrorPopup.getInstance());

      // Command errors go to both the history and the popup, whereas attribute read errors only
      // reach the history and only attribute set errors reach the popup.
      cmdl.addErrorListener(TestBenchConstants.errorHistory);
      cmdl.addErrorListener(ErrorPopup.getInstance());
      // Runs before the file parameters are set, since buildAutoFileName depends on the model this
      // step gives the hidden viewer.
      connectToAttributesAndCommands();

      // Set this panel as 600*500 pixels
      this.setPreferredSize(new Dimension(600, 500));

      // First sequence currentLinearity
      seq1JRadioButton.doClick();

      // Start refresher
      attl.startRefresher();
   
        // Hide the non important things
      this.hiddenSimpleScalarViewer.setVisible(false);
  
      // Set default parameters for the output folder and file name
      initFileParameters();
  
      // The chooser is rooted at the same default folder that initFileParameters writes into the
      // folder field.
      restrictJFC = new RestrictedFolderJFileChooser(TestBenchConstants.SEQ_OUTPUT_FOLDER);

    }

    private void initProgressBar() {
        // The door device is set on the dialog here, but the dialog only becomes visible through
        // devStateScalarChange.
        jdwProgDialog = new JDoorwSmoothProgressDialog("In Progress ...",parentJFrame);
        jdwProgDialog.setSize(200, 50);
        // Progress is scaled to 0..100.
        jdwProgDialog.setProgressMaxValue(100);
        jdwProgDialog.setDoorDevice(TestBenchConstants.JDOOR_WRAPPER_PROXY,1);
    }

    /**
     * Builds an automatic file name from the prefix, the serial number (if any)
     * and the current date
     */
    private String buildAutoFileName() {
      // The result has the form prefix + trimmed serial text + "_" + timestamp, or prefix +
      // timestamp when no serial text is available.
      String fname=new String(TestBenchConstants.SEQ_FILE_PREFIX);
      // Get current date
      java.util.Date dNow = new java.util.Date();
      // Minute resolution, so two names built in the same minute with the same serial are
      // identical.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HHmm");

      // Without a model, meaning the serial attribute could not be connected, the serial part is
      // skipped and only prefix and timestamp remain.
      if (hiddenSimpleScalarViewer.getNumberModel()!=null) {
        String strValue=hiddenSimpleScalarViewer.getText();
        System.out.println("k"+strValue.trim()+"k");
        // The emptiness test is on the untrimmed text, so a text of only spaces passes and
        // contributes nothing but the underscore.
        if ((strValue != null) && (!strValue.isEmpty())) {
          fname=fname.concat(strValue.trim());
          fname=fname.concat("_");
        }

      }

      String dateStr=sdf.format(dNow);
      fname=fname.concat(dateStr);
      // Debug
      System.out.println("getAutoFileName : "+fname);
      return fname;      
   }

    /**
     * Shared by the constructor and the Reset File Name button; it discards any folder or name the
     * user typed or chose.
     */
    void initFileParameters() {
      folderNameTextField.setText(TestBenchConstants.SEQ_OUTPUT_FOLDER);
      fileNameTextField.setText(buildAutoFileName());
    }

    /**
     * The three buttons share one ButtonGroup, so at most one is selected; "dummy" is returned
     * only when none is.
     */
    String getSelectedMacroName() {
        if (seq1JRadioButton.isSelected()) return TestBenchConstants.SEQUENCE_1;
        if (seq2JRadioButton.isSelected()) return TestBenchConstants.SEQUENCE_2;
        if (seq3JRadioButton.isSelected()) return TestBenchConstants.SEQUENCE_3;
        return "dummy";
    }

    /**
     * Yields 0 for empty or unparsable text: "3" gives 3, while "3.1", " 3" and "" all give 0
     * because Integer.parseInt rejects them.
     */
    int getIhmFwVersionNumber() {
       String ihmstr=ihmFwTextField.getText();
       if (ihmstr==null) return 0;
       try {
        int ihmFwVersion = Integer.parseInt(ihmstr);
        return ihmFwVersion;
       }
       catch (NumberFormatException nfe) {
          return 0;
       }
    }

    /**
     * The text is returned as typed, not trimmed, so a value of only spaces is accepted; this is
     * independent of the serial attribute used in the file name.
     */
    String getSerialNumber() throws IllegalArgumentException {
      String serialN=serialNumberTextField.getText();
      if (serialN==null) throw new IllegalArgumentException("Serial Number field is empty");
      if (serialN.isEmpty()) throw new IllegalArgumentException("Serial Number field is empty");
      return serialN;
    }

   /**
    * Get the file name (i.e. Folder/FileName)
     * @return  the absolute file name
     */
    String getAbsoluteFileName() throws IllegalArgumentException {
      // Empty folder or name fields are rejected; otherwise the two are joined with "/", e.g.
      // "/data" and "run1" give "/data/run1", and a folder ending in "/" yields a double slash.
      String folderName = folderNameTextField.getText();
      if (folderName==null) throw new IllegalArgumentException("Folder field is empty");
      if (folderName.isEmpty()) throw new IllegalArgumentException("Folder field is empty");
      String filename = fileNameTextField.getText();
      if (filename==null) throw new IllegalArgumentException("File name is empty");
      if (filename.isEmpty()) throw new IllegalArgumentException("File name is empty");
      String absfname=folderName+"/"+filename;
      return absfname;
    }

  /**
     * Read the current value of the given channel
     * @return The channel current as a double
     */
    double getChannelCurrent(int channelnb) throws IllegalArgumentException {
      // Channel numbers 1 to 3 select a text field; any other number leaves jtf null and is
      // rejected below.
      JTextField jtf=null;
      switch(channelnb) {
          case 1 : jtf=ch1CurrentTextField;break;
          case 2 : jtf=ch2CurrentTextField;break;
          case 3 : jtf=ch3CurrentTextField;break;
      }
      if (jtf==null)throw new IllegalArgumentException("The channel number is wrong");
      String chCurrentStr=jtf.getText();
      if (chCurrentStr==null)throw new IllegalArgumentException("Channel current is empty");
      if (chCurrentStr.isEmpty())throw new IllegalArgumentException("Channel current is empty");
      // Not null? yes, try to convert to a double
      try {
        // Double.parseDouble ignores surrounding whitespace and accepts forms such as "1e-3"; any
        // other text becomes an IllegalArgumentException.
        double channelCurrent=Double.parseDouble(chCurrentStr);
        return channelCurrent;
      }
      catch(NumberFormatException nfe) {
        throw new IllegalArgumentException("Channel current is not a double");
      }
   }

   /**
    * Executes the given macro through the RunMacro command
    */
    void executeMacro(String macroName,String absFilePath,int ihmv,String serialNb) {
       // Each insert uses argNb, which always equals the list size, so every add simply appends
       // and the position fixes the order the macro receives.
       ArrayList<String> listArg=new ArrayList<String>();
       int argNb=0;
       listArg.add(argNb,macroName);
       argNb++;

       // Only the third sequence gets the three channel currents, inserted between the macro name
       // and the file path.
       if (macroName.equalsIgnoreCase(TestBenchConstants.SEQUENCE_3)) {
          for (int i=0;i<3;i++) {
              try {
                 // Values are re-serialised with Double.toString, so a typed "1" is sent as "1.0".
                 double chCurrent=getChannelCurrent(i+1);
                 listArg.add(argNb,Double.toString(chCurrent) );
                 argNb++;
              }
              catch(IllegalArgumentException iae) {
                 JOptionPane.showMessageDialog(this,"Failed to get the value for the channel "
                          +(i+1)+" current","Channel "+(i+1)+"current error", JOptionPane.ERROR_MESSAGE);
                 // Any bad channel aborts the whole run; the partial list is dropped and the
                 // command is not executed.
                 return;
              }
          }
       }

       // Final order, e.g. for the third sequence with currents 0.5, 1 and 2: [name, "0.5", "1.0",
       // "2.0", path, version, serial]; other sequences send four items.
       listArg.add(argNb,absFilePath);
       argNb++;

       listArg.add(argNb,Integer.toString(ihmv) );
       argNb++;
      
       listArg.add(argNb,serialNb);

       // Now execute the command
       doorwRunMacroCmd.execute(listArg);
    }
    




    /**
     * Builds the widget tree: a main grid column with state/status at row 0, version, serial and
     * output file at row 1, sequence selection, currents and buttons at row 2, and the hidden
     * serial viewer at row 3.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        seqNameButtonGroup = new ButtonGroup();
        stateStatusJPanel = new JPanel();
        stateViewer1 = new StateViewer();
        statusViewer1 = new StatusViewer();
        globalJPanel = new JPanel();
        ihmFwLabel = new JLabel();
        ihmFwTextField = new JTextField();
        serialNumberLabel = new JLabel();
        serialNumberTextField = new JTextField();
        outputFileJPanel = new JPanel();
        folderNameLabel = new JLabel();
        folderNameTextField = new JTextField();
        fileNameLabel = new JLabel();
        fileNameTextField = new JTextField();
        fileSelJButton = new JButton();
        fnameResetJButton = new JButton();
        sequenceJPanel = new JPanel();
        seqSelectionJPanel = new JPanel();
        seq1JRadioButton = new JRadioButton();
        seq2JRadioButton = new JRadioButton();
        seq3JRadioButton = new JRadioButton();
        dcInputChangeParamJPanel = new JPanel();
        hintJLabel = new JLabel();
        ch1CurrentLabel = new JLabel();
        ch1CurrentTextField = new JTextField();
        ch2CurrentLabel = new JLabel();
        ch2CurrentTextField = new JTextField();
        ch3CurrentLabel = new JLabel();
        ch3CurrentTextField = new JTextField();
        buttonJPanel = new JPanel();
        seqExecuteJButton = new JButton();
        macroStopVvcmdv = new VoidVoidCommandViewer();
        hiddenSimpleScalarViewer = new SimpleScalarViewer();

        setLayout(new GridBagLayout());

        stateStatusJPanel.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        stateStatusJPanel.add(stateViewer1, gridBagConstraints);

        statusViewer1.setColumns(20);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        stateStatusJPanel.add(statusViewer1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // This row takes half of the extra vertical space; rows 1 and 2 take 0.2 and 0.3.
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new Insets(5, 5, 3, 5);
        add(stateStatusJPanel, gridBagConstraints);

        globalJPanel.setLayout(new GridBagLayout());

        ihmFwLabel.setFont(new Font("Dialog", 1, 14));
        ihmFwLabel.setText("Visu Software Version");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 7, 7, 7);
        globalJPanel.add(ihmFwLabel, gridBagConstraints);

        ihmFwTextField.setFont(new Font("Dialog", 0, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 7, 7, 7);
        globalJPanel.add(ihmFwTextField, gridBagConstraints);

        serialNumberLabel.setFont(new Font("Dialog", 1, 14));
        serialNumberLabel.setText("Serial Number");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 7, 7, 7);
        globalJPanel.add(serialNumberLabel, gridBagConstraints);

        serialNumberTextField.setFont(new Font("Dialog", 0, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 7, 7, 7);
        globalJPanel.add(serialNumberTextField, gridBagConstraints);

        outputFileJPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Output File"));
        outputFileJPanel.setLayout(new GridBagLayout());

        folderNameLabel.setFont(new Font("Dialog", 1, 14));
        folderNameLabel.setText("Folder");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(7, 7, 7, 7);
        outputFileJPanel.add(folderNameLabel, gridBagConstraints);

        folderNameTextField.setFont(new Font("Dialog", 0, 14));
        // Preset here and again by initFileParameters, which the constructor calls later.
        folderNameTextField.setText(TestBenchConstants.SEQ_OUTPUT_FOLDER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(7, 7, 7, 7);
        outputFileJPanel.add(folderNameTextField, gridBagConstraints);

        fileNameLabel.setFont(new Font("Dialog", 1, 14));
        fileNameLabel.setText("Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(7, 7, 7, 7);
        outputFileJPanel.add(fileNameLabel, gridBagConstraints);

        fileNameTextField.setFont(new Font("Dialog", 0, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(7, 7, 7, 7);
        outputFileJPanel.add(fileNameTextField, gridBagConstraints);

        fileSelJButton.setText("Select ...");
        // Each button delegates to a named handler method defined below.
        fileSelJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fileSelJButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        // The Select button sits at column 2 of row 2 of the output-file grid, while the Reset
        // button sits at column 0 of the same row.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(7, 7, 7, 7);
        outputFileJPanel.add(fileSelJButton, gridBagConstraints);

        fnameResetJButton.setText("Reset File Name");
        fnameResetJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fnameResetJButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(7, 7, 7, 7);
        outputFileJPanel.add(fnameResetJButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // The output-file block spans both columns under the version and serial rows.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 5, 10, 5);
        globalJPanel.add(outputFileJPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        gridBagConstraints.insets = new Insets(5, 5, 9, 5);
        add(globalJPanel, gridBagConstraints);

        sequenceJPanel.setBorder(BorderFactory.createEtchedBorder());
        sequenceJPanel.setLayout(new GridBagLayout());

        seqSelectionJPanel.setBorder(BorderFactory.createTitledBorder("Sequence selection"));
        seqSelectionJPanel.setLayout(new GridBagLayout());

        seqNameButtonGroup.add(seq1JRadioButton);
        seq1JRadioButton.setText("seq1JRadioButton");
        // The second setText overrides the first, so the visible label is "CurrentLinearity".
        seq1JRadioButton.setText("CurrentLinearity");
        seq1JRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                seq1JRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 6, 6);
        seqSelectionJPanel.add(seq1JRadioButton, gridBagConstraints);

        seqNameButtonGroup.add(seq2JRadioButton);
        seq2JRadioButton.setText("seq2JRadioButton");
        seq2JRadioButton.setText("VoltageLinearity");
        seq2JRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                seq2JRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 6, 6);
        seqSelectionJPanel.add(seq2JRadioButton, gridBagConstraints);

        seqNameButtonGroup.add(seq3JRadioButton);
        seq3JRadioButton.setText("seq3JRadioButton");
        seq3JRadioButton.setText("DcInputChange");
        seq3JRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                seq3JRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 6, 6);
        seqSelectionJPanel.add(seq3JRadioButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 9);
        sequenceJPanel.add(seqSelectionJPanel, gridBagConstraints);

        // Placed beside the selection panel; its visibility is toggled by the three radio-button
        // handlers so it appears only for the third sequence.
        dcInputChangeParamJPanel.setBorder(BorderFactory.createTitledBorder("Currents"));
        dcInputChangeParamJPanel.setLayout(new GridBagLayout());

        hintJLabel.setFont(new Font("Dialog", 3, 12));
        hintJLabel.setText("Unit is Amp");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(8, 5, 8, 5);
        dcInputChangeParamJPanel.add(hintJLabel, gridBagConstraints);

        ch1CurrentLabel.setFont(new Font("Dialog", 1, 14));
        ch1CurrentLabel.setText("channel1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        dcInputChangeParamJPanel.add(ch1CurrentLabel, gridBagConstraints);

        ch1CurrentTextField.setFont(new Font("Dialog", 0, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        dcInputChangeParamJPanel.add(ch1CurrentTextField, gridBagConstraints);

        ch2CurrentLabel.setFont(new Font("Dialog", 1, 14));
        ch2CurrentLabel.setText("channel2");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        dcInputChangeParamJPanel.add(ch2CurrentLabel, gridBagConstraints);

        ch2CurrentTextField.setFont(new Font("Dialog", 0, 14));
        ch2CurrentTextField.setToolTipText("");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        dcInputChangeParamJPanel.add(ch2CurrentTextField, gridBagConstraints);

        ch3CurrentLabel.setFont(new Font("Dialog", 1, 14));
        ch3CurrentLabel.setText("channel3");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        dcInputChangeParamJPanel.add(ch3CurrentLabel, gridBagConstraints);

        ch3CurrentTextField.setFont(new Font("Dialog", 0, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        dcInputChangeParamJPanel.add(ch3CurrentTextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(8, 5, 10, 5);
        sequenceJPanel.add(dcInputChangeParamJPanel, gridBagConstraints);

        buttonJPanel.setLayout(new GridBagLayout());

        seqExecuteJButton.setText("Run Sequence");
        seqExecuteJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                seqExecuteJButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonJPanel.add(seqExecuteJButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        // The stop viewer gets its command model later, in connectToAttributesAndCommands.
        buttonJPanel.add(macroStopVvcmdv, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sequenceJPanel.add(buttonJPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 0.3;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(sequenceJPanel, gridBagConstraints);

        // This text is shown until a model is set, and the component is hidden by the constructor
        // anyway.
        hiddenSimpleScalarViewer.setText("Not Displayed");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        add(hiddenSimpleScalarViewer, gridBagConstraints);

    }//GEN-END:initComponents

    private void seq3JRadioButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_seq3JRadioButtonActionPerformed
      // All three handlers apply the same rule, because selecting the first or second button must
      // hide the panel that selecting the third one showed.
      dcInputChangeParamJPanel.setVisible(seq3JRadioButton.isSelected());

    }//GEN-LAST:event_seq3JRadioButtonActionPerformed

    private void seq1JRadioButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_seq1JRadioButtonActionPerformed
      dcInputChangeParamJPanel.setVisible(seq3JRadioButton.isSelected());
    }//GEN-LAST:event_seq1JRadioButtonActionPerformed

    private void seq2JRadioButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_seq2JRadioButtonActionPerformed
      dcInputChangeParamJPanel.setVisible(seq3JRadioButton.isSelected());

    }//GEN-LAST:event_seq2JRadioButtonActionPerformed

    private void seqExecuteJButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_seqExecuteJButtonActionPerformed
        // Checks run in order: command connected, file path, serial number; the first failure
        // shows a dialog and nothing is sent.
        if (doorwRunMacroCmd==null) {
            JOptionPane.showMessageDialog(this,
              "Failed to connect to RunMacro command.","RunMacro connection error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Get Absolute file name
        String fabsName=null;
        try {
          fabsName=getAbsoluteFileName();
        }
        catch(IllegalArgumentException iae) {
          JOptionPane.showMessageDialog(this,
              "Failed to get absolute file name","File Name error", JOptionPane.ERROR_MESSAGE);
          return;
        }

        String serialNb=null;
        try {
          serialNb=getSerialNumber();
        }
        catch(IllegalArgumentException iae) {
          JOptionPane.showMessageDialog(this,
              "Failed to get the serial number","Serial Number error", JOptionPane.ERROR_MESSAGE);
          return;
        }

        // Never fails; unparsable text turns into version 0.
        int ihmFwVersion= getIhmFwVersionNumber();

        // executeMacro may still abort with its own dialog if the third sequence's currents are
        // invalid.
        executeMacro(getSelectedMacroName(),fabsName,ihmFwVersion,serialNb);


    }//GEN-LAST:event_seqExecuteJButtonActionPerformed

    private void fileSelJButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fileSelJButtonActionPerformed
         File selectedFile = null;
         // Launch File Chooser for Save As Dialog
         restrictJFC.setSelectedFile(new File(fileNameTextField.getText()));
         selectedFile = restrictJFC.showDialog(
                                        this.getRootPane(), "Set Output File Name",null);
         // A null result means no file was chosen, so the fields are left unchanged.
         if (selectedFile == null) {
            return;
         }
         String absFileName=selectedFile.getAbsolutePath();
         // Split the selected path into folder and file name
         String relativeFileName = absFileName.substring(absFileName.lastIndexOf("/")+1);
         String folderName = absFileName.substring(0, absFileName.lastIndexOf("/"));
         folderNameTextField.setText(folderName);
         fileNameTextField.setText(relativeFileName);
    }//GEN-LAST:event_fileSelJButtonActionPerformed

    private void fnameResetJButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fnameResetJButtonActionPerformed
      initFileParameters();
    }//GEN-LAST:event_fnameResetJButtonActionPerformed

 
    private void connectToAttributesAndCommands() {
        String msgatt = "Cannot connect to the attribute : ";
        String msgcmd = "Cannot connect to the command : ";
        String msg=null;
        String entityname=null;
        IEntity oneEntity=null;

        // State and status come from the shared proxy rather than from this panel's lists, so they
        // are not refreshed by attl's refresher.
        doorwStateAtt=TestBenchConstants.JDOOR_WRAPPER_PROXY.getJDoorw1StateAtt();
        // Configure Viewer
        if (doorwStateAtt!=null) {
          // Registers this panel so that devStateScalarChange receives every state update.
          doorwStateAtt.addDevStateScalarListener(this);
          stateViewer1.setModel(doorwStateAtt);
       }
              
        doorwStatusAtt=TestBenchConstants.JDOOR_WRAPPER_PROXY.getJDoorw1StatusAtt();
        if (doorwStatusAtt!=null) {
          statusViewer1.setModel(doorwStatusAtt);
        }
       
         // Connect all entities
         try {
           // Connect to runMacro command
           entityname = TestBenchConstants.DOOR_WRAPPER + "/RunMacro";
           // msg is set before each add so that the catch block reports the entity whose
           // connection failed.
           msg = msgcmd + entityname;
           oneEntity=cmdl.add(entityname);
           // The entity is kept only if it has the expected command type; otherwise the reference
           // stays null and the Run button reports a connection error.
           if (oneEntity instanceof ArrayArrayCommand) {
              doorwRunMacroCmd=(ICommand)oneEntity;
              seqExecuteJButton.setToolTipText(doorwRunMacroCmd.getName());
           }

           // Connect to stopMacro command
           entityname = TestBenchConstants.DOOR_WRAPPER + "/StopMacro";
           msg = msgcmd + entityname;
           // Both commands share one try block, so if RunMacro fails to connect, StopMacro is not
           // attempted.
           oneEntity=cmdl.add(entityname);
           if (oneEntity instanceof VoidVoidCommand) {
              doorwStopMacroCmd=(ICommand)oneEntity;
              macroStopVvcmdv.setModel(doorwStopMacroCmd);  
              macroStopVvcmdv.setToolTipText(doorwStopMacroCmd.getName());
           }
         
         }
         catch (ConnectionException ex) {
            JOptionPane.showMessageDialog(null, msg + " .\n" +
                            "Check if the device " + TestBenchConstants.DOOR_WRAPPER + " is responding?\n",
                            "TestSequencesPanel : Command connection",
                            JOptionPane.ERROR_MESSAGE);
         }

        // A separate try block lets the serial attribute connect even when the command connections
        // failed.
        try {
            // Connect serial number attribute
            entityname = TestBenchConstants.COMECA_DEV + "/SerialNumber";
           msg = msgatt + entityname;
           oneEntity=attl.add(entityname);
           if (oneEntity instanceof INumberScalar) {
             comecaSerialNbAtt=(INumberScalar)oneEntity;
             // Giving the hidden viewer this model is what lets buildAutoFileName include the
             // serial number.
             hiddenSimpleScalarViewer.setModel(comecaSerialNbAtt);
           }
         }
         catch (ConnectionException ex) {
            JOptionPane.showMessageDialog(null, msg + " .\n" +
                            "Check if the device " + TestBenchConstants.COMECA_DEV + " is responding?\n",
                            "TestSequencesPanel : Attribute connection",
                            JOptionPane.ERROR_MESSAGE);
         }

    }

   /**
    * Main method, used to launch the application in standalone mode
    */
    public static void main(String[] args) {
       // Builds and shows the frame on the event dispatch thread; the frame is passed as parent so
       // the progress dialog has an owner.
       EventQueue.invokeLater(new Runnable() {
           public void run() {
              JFrame jf = new JFrame();
              jf.setDefaultCloseOperation(jf.EXIT_ON_CLOSE);
              TestSequencesPanel testPanel = new TestSequencesPanel(jf);
              jf.setContentPane(testPanel);
              jf.pack();
              jf.setVisible(true);
           }
        });
    }

    public void devStateScalarChange(DevStateScalarEvent dsse) {
        // Repeated values are ignored case-insensitively: UNKNOWN to ON hides the dialog, ON to
        // RUNNING shows it, RUNNING to RUNNING does nothing, and RUNNING to ON hides it.
        if (oldState.equalsIgnoreCase(dsse.getValue())) return;
        // Recorded before the dialog check, so a change seen while no dialog exists is not
        // replayed later.
        oldState=dsse.getValue();
        if (jdwProgDialog==null) return;
        final String newState=dsse.getValue();
        // Show the progress dialog only while the door is running
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
				public void run() {
                   fr.esrf.tangoatk.widget.util.ATKGraphicsUtils.centerDialog(jdwProgDialog);
                   jdwProgDialog.setVisible(newState.equalsIgnoreCase("RUNNING"));
				}
        });

     }

    /**
     * Attribute state events are received but do not affect the panel.
     */
    public void stateChange(AttributeStateEvent ase) {
    }

    /**
     * Error events are received here but not acted on; the history and popup listeners on the
     * lists report errors.
     */
    public void errorChange(ErrorEvent ee) {
    }




    // Variables declaration - do not modify
    private JPanel buttonJPanel;
    private JLabel ch1CurrentLabel;
    private JTextField ch1CurrentTextField;
    private JLabel ch2CurrentLabel;
    private JTextField ch2CurrentTextField;
    private JLabel ch3CurrentLabel;
    private JTextField ch3CurrentTextField;
    /**
     * Shown only while the third sequence is selected.
     */
    private JPanel dcInputChangeParamJPanel;
    private JLabel fileNameLabel;
    /**
     * Read by getAbsoluteFileName and overwritten by the Reset button and the file chooser.
     */
    private JTextField fileNameTextField;
    private JButton fileSelJButton;
    private JButton fnameResetJButton;
    private JLabel folderNameLabel;
    private JTextField folderNameTextField;
    private JPanel globalJPanel;
    /**
     * Holds the serial-number attribute model; its text feeds buildAutoFileName.
     */
    private SimpleScalarViewer hiddenSimpleScalarViewer;
    private JLabel hintJLabel;
    private JLabel ihmFwLabel;
    private JTextField ihmFwTextField;
    /**
     * Bound to the StopMacro command, so pressing it stops a running macro without code in this
     * panel.
     */
    private VoidVoidCommandViewer macroStopVvcmdv;
    private JPanel outputFileJPanel;
    private JRadioButton seq1JRadioButton;
    private JRadioButton seq2JRadioButton;
    private JRadioButton seq3JRadioButton;
    private JButton seqExecuteJButton;
    private ButtonGroup seqNameButtonGroup;
    private JPanel seqSelectionJPanel;
    private JPanel sequenceJPanel;
    private JLabel serialNumberLabel;
    /**
     * Validated by getSerialNumber and sent as the last macro argument.
     */
    private JTextField serialNumberTextField;
    private JPanel stateStatusJPanel;
    private StateViewer stateViewer1;
    private StatusViewer statusViewer1;
    // End of variables declaration//GEN-END:variables
}
