/*
 * Builds a Swing panel that plots four groups of four numeric Tango attributes over time in a
 * Tango ATK Trend chart: currents, voltages, powers and efficiencies. A row of checkbox groups
 * under the chart chooses which series are drawn. The constructor first lays out the checkboxes
 * and sets up the chart. It then connects every attribute into one AttributePolledList, gives that
 * list to the Trend as its model and starts its refresher. After construction, only the
 * per-channel checkbox handlers add or remove series on the chart; each group's All box reaches
 * the chart only by clicking its four channel boxes. Attribute slots left null by a failed
 * connection make the matching handlers do nothing.
 */
package pelsaRio;

import fr.esrf.tangoatk.core.AttributePolledList;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.widget.attribute.Trend;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel whose GridBagLayout puts the Trend chart in cell (0,0) and the checkbox panel in cell
 * (0,1). Each instance creates its own polled attribute list and starts that list's refresher.
 */
public class TrendPanel extends JPanel {

    /**
     * Channels per group. It sizes the four attribute arrays and the four checkbox arrays, and
     * matches the four boxes per group that initComponents stores at indexes 0 to 3.
     */
    private final int NB_ATTS = 4;

    private final Color[] PLOT_COLORS = {Color.RED, Color.BLUE, new Color(0, 200, 0)};
    /**
     * Source of nulls for the constructor's System.arraycopy calls. Only its first NB_ATTS slots
     * are copied, so its length of 10 only has to be at least 4.
     */
    private final INumberScalar[] NULL_ARRAY = new INumberScalar[10];
    /**
     * One polled list shared by all sixteen attributes. addTrendAtts fills it, hands it to the
     * Trend as its model and then starts its refresher, so every plotted series is fed by this
     * single list.
     */
    private AttributePolledList polledAttl = new AttributePolledList();
    /**
     * Assigned in the constructor only after initComponents has run. The checkbox handlers
     * dereference it. setSelected in initComponents fires no ActionEvent, so no handler runs while
     * it is still null.
     */
    private Trend trend = null;
    /**
     * Slot i holds the attribute for channel box i+1 of its group. A null slot means that
     * attribute never connected, and the matching handler then returns without touching the chart.
     * The same rule holds for the three arrays below.
     */
    private final INumberScalar[] currentAtts = new INumberScalar[NB_ATTS];
    private final INumberScalar[] voltageAtts = new INumberScalar[NB_ATTS];
    private final INumberScalar[] powerAtts = new INumberScalar[NB_ATTS];
    private final INumberScalar[] efficiencyAtts = new INumberScalar[NB_ATTS];
    /**
     * Filled by initComponents so that box index i lines up with slot i of the matching attribute
     * array.
     */
    private final JCheckBox[] currentCbs = new JCheckBox[NB_ATTS];
    private final JCheckBox[] voltageCbs = new JCheckBox[NB_ATTS];
    private final JCheckBox[] powerCbs = new JCheckBox[NB_ATTS];
    private final JCheckBox[] effCbs = new JCheckBox[NB_ATTS];

    /** Creates new form TrendPanel */
    public TrendPanel() {

	// init arrays
	for (int i=0; i<NULL_ARRAY.length; i++)
	    NULL_ARRAY[i] = null;
	// Copies four nulls into each attribute array. The handlers and the plotting loop in
	// addTrendAtts test for this null state to tell a connected attribute from a missing one.
	System.arraycopy(NULL_ARRAY, 0, currentAtts, 0, NB_ATTS);
	System.arraycopy(NULL_ARRAY, 0, voltageAtts, 0, NB_ATTS);
	System.arraycopy(NULL_ARRAY, 0, powerAtts, 0, NB_ATTS);
	System.arraycopy(NULL_ARRAY, 0, efficiencyAtts, 0, NB_ATTS);

	// Must run before the trend is added. It switches this panel from JPanel's default layout to
	// GridBagLayout, which the GridBagConstraints passed to add below rely on.
	initComponents();

	// create trend
	trend = new Trend();
	trend.getChart().setBackground(Color.white);
	trend.getChart().setChartBackground(Color.white);
	// Worked value: 60 min × 60 s × 1000 ms = 3.6E06.
	trend.getChart().setDisplayDuration(3.6E06); // one hour in ms
	trend.getChart().getY1Axis().setGridVisible(true);

	// Y2 axis for efficiency
	trend.getChart().getY2Axis().setGridVisible(true);
	trend.getChart().getY2Axis().setName("Efficiency (%)");

	// Hides the Trend's own button bar and selection tree, so the checkbox panel is the control
	// for picking series. addTrendAtts hides the tree a second time after setting the model.
	trend.setButtonBarVisible(false);
	trend.setSelectionTreeVisible(false);

	// Weights of 1 with fill BOTH give the chart all the spare space when the panel grows. The
	// checkbox panel in row 1 has no weight, so it keeps its preferred height. Grid cells, not the
	// order of add calls, decide placement, even though initComponents adds the checkbox panel
	// first.
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.insets = new Insets(3, 3, 3, 3);
	gbc.weightx = 1;
	gbc.weighty = 1;
	add(trend, gbc);

	// add attributes to the Trend
	addTrendAtts();

    }

    // This method is called from within the constructor to initialize the form.
    private void initComponents() {

        checkBoxJPanel = new JPanel();
        currentCbJPanel = new JPanel();
        all_currentsJCB = new JCheckBox();
        i1JCB = new JCheckBox();
        i2JCB = new JCheckBox();
        i3JCB = new JCheckBox();
        i4JCB = new JCheckBox();
        voltageCbJPanel = new JPanel();
        all_voltagesJCB = new JCheckBox();
        v1JCB = new JCheckBox();
        v2JCB = new JCheckBox();
        v3JCB = new JCheckBox();
        v4JCB = new JCheckBox();
        powerCbJPanel = new JPanel();
        all_powerJCB = new JCheckBox();
        p1JCB = new JCheckBox();
        p2JCB = new JCheckBox();
        p3JCB = new JCheckBox();
        p4JCB = new JCheckBox();
        efficiencyCbJPanel = new JPanel();
        all_effJCB = new JCheckBox();
        eff1JCB = new JCheckBox();
        eff2JCB = new JCheckBox();
        eff3JCB = new JCheckBox();
        eff4JCB = new JCheckBox();

        // Once this panel uses GridBagLayout, both the constructor and this method can place their
        // children by grid cell.
        setLayout(new GridBagLayout());

        checkBoxJPanel.setLayout(new GridBagLayout());

        // Each group panel has a titled etched border. Its All box sits at (0,0) and its four
        // channel boxes sit in row 1, columns 0 to 3, all anchored WEST.
        currentCbJPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Currents (DMM)"));
        currentCbJPanel.setLayout(new GridBagLayout());

        // The current group starts fully checked, matching addTrendAtts, which plots every
        // connected current at start. The voltage, power and efficiency boxes start unchecked, and
        // their attributes are not plotted at start.
        all_currentsJCB.setSelected(true);
        all_currentsJCB.setText("All");
        // An ActionListener fires on a user click or on doClick, but not on setSelected. The All
        // handlers rely on this to drive the channel boxes through doClick.
        all_currentsJCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                all_currentsJCBActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        currentCbJPanel.add(all_currentsJCB, gridBagConstraints);

        i1JCB.setSelected(true);
        i1JCB.setText("i1");
        // Index 0 pairs this box with currentAtts[0]. The same index rule holds for every other
        // channel box, whose number minus one is its slot.
        currentCbs[0] = i1JCB;
        i1JCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                i1JCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        currentCbJPanel.add(i1JCB, gridBagConstraints);

        i2JCB.setSelected(true);
        i2JCB.setText("i2");
        currentCbs[1] = i2JCB;
        i2JCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                i2JCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        currentCbJPanel.add(i2JCB, gridBagConstraints);

        i3JCB.setSelected(true);
        i3JCB.setText("i3");
        currentCbs[2] = i3JCB;
        i3JCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                i3JCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        currentCbJPanel.add(i3JCB, gridBagConstraints);

        i4JCB.setSelected(true);
        i4JCB.setText("i4");
        currentCbs[3] = i4JCB;
        i4JCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                i4JCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        currentCbJPanel.add(i4JCB, gridBagConstraints);

        // The group panels go side by side in row 0 of checkBoxJPanel. Currents take column 0,
        // then voltages, powers and efficiencies take columns 1 to 3, each with 10-pixel side
        // insets.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(3, 10, 3, 10);
        checkBoxJPanel.add(currentCbJPanel, gridBagConstraints);

        voltageCbJPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Voltages (DMM)"));
        voltageCbJPanel.setLayout(new GridBagLayout());

        // No setSelected call here, so All and v1 to v4 start unchecked, in line with no voltage
        // being plotted at start.
        all_voltagesJCB.setText("All");
        all_voltagesJCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                all_voltagesJCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        voltageCbJPanel.add(all_voltagesJCB, gridBagConstraints);

        v1JCB.setText("v1");
        voltageCbs[0] = v1JCB;
        v1JCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                v1JCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        voltageCbJPanel.add(v1JCB, gridBagConstraints);

        v2JCB.setText("v2");
        voltageCbs[1] = v2JCB;
        v2JCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                v2JCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        voltageCbJPanel.add(v2JCB, gridBagConstraints);

        v3JCB.setText("v3");
        voltageCbs[2] = v3JCB;
        v3JCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                v3JCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        voltageCbJPanel.add(v3JCB, gridBagConstraints);

        v4JCB.setText("v4");
        voltageCbs[3] = v4JCB;
        v4JCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                v4JCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        voltageCbJPanel.add(v4JCB, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(3, 10, 3, 10);
        checkBoxJPanel.add(voltageCbJPanel, gridBagConstraints);

        powerCbJPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), " Powers (PM)"));
        powerCbJPanel.setLayout(new GridBagLayout());

        all_powerJCB.setText("All");
        all_powerJCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                all_powerJCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        powerCbJPanel.add(all_powerJCB, gridBagConstraints);

        p1JCB.setText("p1");
        powerCbs[0] = p1JCB;
        p1JCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                p1JCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        powerCbJPanel.add(p1JCB, gridBagConstraints);

        p2JCB.setText("p2");
        powerCbs[1] = p2JCB;
        p2JCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                p2JCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        powerCbJPanel.add(p2JCB, gridBagConstraints);

        p3JCB.setText("p3");
        powerCbs[2] = p3JCB;
        p3JCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                p3JCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        powerCbJPanel.add(p3JCB, gridBagConstraints);

        p4JCB.setText("p4");
        powerCbs[3] = p4JCB;
        p4JCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                p4JCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        powerCbJPanel.add(p4JCB, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(3, 10, 3, 10);
        checkBoxJPanel.add(powerCbJPanel, gridBagConstraints);

        efficiencyCbJPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), " Efficiencies (PM)"));
        efficiencyCbJPanel.setLayout(new GridBagLayout());

        all_effJCB.setText("All");
        all_effJCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                all_effJCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        efficiencyCbJPanel.add(all_effJCB, gridBagConstraints);

        eff1JCB.setText("eff1");
        effCbs[0] = eff1JCB;
        eff1JCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                eff1JCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        efficiencyCbJPanel.add(eff1JCB, gridBagConstraints);

        eff2JCB.setText("eff2");
        effCbs[1] = eff2JCB;
        eff2JCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                eff2JCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        efficiencyCbJPanel.add(eff2JCB, gridBagConstraints);

        eff3JCB.setText("eff3");
        effCbs[2] = eff3JCB;
        eff3JCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                eff3JCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        efficiencyCbJPanel.add(eff3JCB, gridBagConstraints);

        // eff4 is bound to efficiencyAtts[3], which addTrendAtts connects to EfficiencyTotal
        // rather than to a fourth numbered efficiency.
        eff4JCB.setText("eff4");
        effCbs[3] = eff4JCB;
        eff4JCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                eff4JCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        efficiencyCbJPanel.add(eff4JCB, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(3, 10, 3, 10);
        checkBoxJPanel.add(efficiencyCbJPanel, gridBagConstraints);

        // Row 1 of this panel, under the chart. HORIZONTAL fill stretches the group row to the
        // panel width without adding height.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(checkBoxJPanel, gridBagConstraints);
    }

    /**
     * Brings each current box to the All box's new state by clicking only the boxes that differ.
     * doClick toggles a box and fires its ActionListener, so the per-channel handler updates the
     * chart. Example: All was just unchecked while i1 and i3 are checked and i2 and i4 are not.
     * Only i1 and i3 are clicked, and their handlers take those two series off. Changing the
     * selection directly would fire no ActionEvent and leave the chart as it was.
     */
    private void all_currentsJCBActionPerformed(ActionEvent evt) {
	// The channel handlers never change the All box, so every comparison in this method tests
	// against the same target state.
	if (i1JCB.isSelected() != all_currentsJCB.isSelected())
	    i1JCB.doClick(); // force reaction
	if (i2JCB.isSelected() != all_currentsJCB.isSelected())
	i2JCB.doClick();
	if (i3JCB.isSelected() != all_currentsJCB.isSelected())
	    i3JCB.doClick();
	if (i4JCB.isSelected() != all_currentsJCB.isSelected())
	    i4JCB.doClick();
    }

    /**
     * Swing has already toggled the box when this runs, so isSelected gives the new state. Checked
     * adds currentAtts[0] with axis value 2, and unchecked calls addToAxis with 0. A null slot
     * returns first, so the box still toggles but the chart does not change.
     */
    private void i1JCBActionPerformed(ActionEvent evt) {
	if (currentAtts[0] == null)
	    return;
	if (i1JCB.isSelected())
	    trend.addToAxis(currentAtts[0], 2, false);
	else
	    trend.addToAxis(currentAtts[0], 0, false);
    }

    /**
     * Same rule as the i1 handler, applied to slot 1.
     */
    private void i2JCBActionPerformed(ActionEvent evt) {
	if (currentAtts[1] == null)
	    return;
	if (i2JCB.isSelected())
	    trend.addToAxis(currentAtts[1], 2, false);
	else
	    trend.addToAxis(currentAtts[1], 0, false);
    }

    /**
     * Same rule as the i1 handler, applied to slot 2.
     */
    private void i3JCBActionPerformed(ActionEvent evt) {
	if (currentAtts[2] == null)
	    return;
	if (i3JCB.isSelected())
	    trend.addToAxis(currentAtts[2], 2, false);
	else
	    trend.addToAxis(currentAtts[2], 0, false);
    }

    /**
     * Same rule as the i1 handler, applied to slot 3.
     */
    private void i4JCBActionPerformed(ActionEvent evt) {
	if (currentAtts[3] == null)
	    return;
	if (i4JCB.isSelected())
	    trend.addToAxis(currentAtts[3], 2, false);
	else
	    trend.addToAxis(currentAtts[3], 0, false);
    }

    /**
     * Same click-to-match scheme as the currents' All box. v1 to v4 start unchecked, so the first
     * click on this All box clicks all four and adds each connected voltage with axis value 2.
     */
    private void all_voltagesJCBActionPerformed(ActionEvent evt) {
	if (v1JCB.isSelected() != all_voltagesJCB.isSelected())
	    v1JCB.doClick();
	if (v2JCB.isSelected() != all_voltagesJCB.isSelected())
	    v2JCB.doClick();
	if (v3JCB.isSelected() != all_voltagesJCB.isSelected())
	    v3JCB.doClick();
	if (v4JCB.isSelected() != all_voltagesJCB.isSelected())
	    v4JCB.doClick();
    }

    /**
     * When checked, voltages use the same axis value 2 as currents; unchecking passes 0. A null
     * slot leaves the chart unchanged.
     */
    private void v1JCBActionPerformed(ActionEvent evt) {
	if (voltageAtts[0] == null)
	    return;
	if (v1JCB.isSelected())
	    trend.addToAxis(voltageAtts[0], 2, false);
	else
	    trend.addToAxis(voltageAtts[0], 0, false);
    }

    private void v2JCBActionPerformed(ActionEvent evt) {
	if (voltageAtts[1] == null)
	    return;
	if (v2JCB.isSelected())
	    trend.addToAxis(voltageAtts[1], 2, false);
	else
	    trend.addToAxis(voltageAtts[1], 0, false);
    }

    private void v3JCBActionPerformed(ActionEvent evt) {
	if (voltageAtts[2] == null)
	    return;
	if (v3JCB.isSelected())
	    trend.addToAxis(voltageAtts[2], 2, false);
	else
	    trend.addToAxis(voltageAtts[2], 0, false);
    }

    private void v4JCBActionPerformed(ActionEvent evt) {
	if (voltageAtts[3] == null)
	    return;
	if (v4JCB.isSelected())
	    trend.addToAxis(voltageAtts[3], 2, false);
	else
	    trend.addToAxis(voltageAtts[3], 0, false);
    }

    /**
     * Same click-to-match scheme for the four power boxes. Only the boxes that differ from All are
     * clicked. Example: if p2 was checked on its own, checking All clicks p1, p3 and p4 only.
     */
    private void all_powerJCBActionPerformed(ActionEvent evt) {
	if (p1JCB.isSelected() != all_powerJCB.isSelected())
	    p1JCB.doClick();
	if (p2JCB.isSelected() != all_powerJCB.isSelected())
	    p2JCB.doClick();
	if (p3JCB.isSelected() != all_powerJCB.isSelected())
	    p3JCB.doClick();
	if (p4JCB.isSelected() != all_powerJCB.isSelected())
	    p4JCB.doClick();
    }

    /**
     * Power series use axis value 2 when checked and 0 when unchecked, like currents and voltages.
     * A null slot, left by a failed connection, returns first.
     */
    private void p1JCBActionPerformed(ActionEvent evt) {
	if (powerAtts[0] == null)
	    return;
	if (p1JCB.isSelected())
	    trend.addToAxis(powerAtts[0], 2, false);
	else
	    trend.addToAxis(powerAtts[0], 0, false);
    }

    private void p2JCBActionPerformed(ActionEvent evt) {
	if (powerAtts[1] == null)
	    return;
	if (p2JCB.isSelected())
	    trend.addToAxis(powerAtts[1], 2, false);
	else
	    trend.addToAxis(powerAtts[1], 0, false);
    }

    private void p3JCBActionPerformed(ActionEvent evt) {
	if (powerAtts[2] == null)
	    return;
	if (p3JCB.isSelected())
	    trend.addToAxis(powerAtts[2], 2, false);
	else
	    trend.addToAxis(powerAtts[2], 0, false);
    }

    private void p4JCBActionPerformed(ActionEvent evt) {
	if (powerAtts[3] == null)
	    return;
	if (p4JCB.isSelected())
	    trend.addToAxis(powerAtts[3], 2, false);
	else
	    trend.addToAxis(powerAtts[3], 0, false);
    }

    /**
     * Same click-to-match scheme for the efficiency boxes, whose handlers pass a different axis
     * value from the other groups.
     */
    private void all_effJCBActionPerformed(ActionEvent evt) {
	if (eff1JCB.isSelected() != all_effJCB.isSelected())
	    eff1JCB.doClick();
	if (eff2JCB.isSelected() != all_effJCB.isSelected())
	eff2JCB.doClick();
	if (eff3JCB.isSelected() != all_effJCB.isSelected())
	    eff3JCB.doClick();
	if (eff4JCB.isSelected() != all_effJCB.isSelected())
	    eff4JCB.doClick();
    }

    /**
     * When checked, the efficiency boxes pass 3 where the other three groups pass 2, so efficiency
     * series get a different axis value from currents, voltages and powers. Unchecking passes 0,
     * as elsewhere.
     */
    private void eff1JCBActionPerformed(ActionEvent evt) {
	if (efficiencyAtts[0] == null)
	    return;
	if (eff1JCB.isSelected())
	    trend.addToAxis(efficiencyAtts[0], 3, false);
	else
	    trend.addToAxis(efficiencyAtts[0], 0, false);
    }

    private void eff2JCBActionPerformed(ActionEvent evt) {
	if (efficiencyAtts[1] == null)
	    return;
	if (eff2JCB.isSelected())
	    trend.addToAxis(efficiencyAtts[1], 3, false);
	else
	    trend.addToAxis(efficiencyAtts[1], 0, false);
    }

    private void eff3JCBActionPerformed(ActionEvent evt) {
	if (efficiencyAtts[2] == null)
	    return;
	if (eff3JCB.isSelected())
	    trend.addToAxis(efficiencyAtts[2], 3, false);
	else
	    trend.addToAxis(efficiencyAtts[2], 0, false);
    }

    private void eff4JCBActionPerformed(ActionEvent evt) {
	if (efficiencyAtts[3] == null)
	    return;
	if (eff4JCB.isSelected())
	    trend.addToAxis(efficiencyAtts[3], 3, false);
	else
	    trend.addToAxis(efficiencyAtts[3], 0, false);
    }

    /**
     * Connects the sixteen attributes in group order. It then hands the list to the chart, plots
     * the connected currents and starts polling. It runs once, last in the constructor, after
     * trend has been created and set up.
     */
    private void addTrendAtts() {

	// Any ConnectionException aborts the rest of this block. The failing attribute and every
	// attribute listed after it stay null. For example, a failure on volt/v2 leaves v2 to v4, all
	// four powers and all four efficiencies null. An attribute that is not an INumberScalar fails
	// the cast with a ClassCastException. This catch does not handle it, so it leaves the
	// constructor. The catch shows the connection error to the user.
	try {
	    // add current atts to the AttributePolledList
	    currentAtts[0] = (INumberScalar)polledAttl.add(TestBenchConstants.DMM_DEV1 + "/i1");
	    currentAtts[1] = (INumberScalar)polledAttl.add(TestBenchConstants.DMM_DEV1 + "/i2");
	    currentAtts[2] = (INumberScalar)polledAttl.add(TestBenchConstants.DMM_DEV1 + "/i3");
	    currentAtts[3] = (INumberScalar)polledAttl.add(TestBenchConstants.DMM_DEV1 + "/i4");

	    // add voltage attributes to the AttributePolledList
	    voltageAtts[0] = (INumberScalar)polledAttl.add(TestBenchConstants.DMM_DEV2 + "/v1");
	    voltageAtts[1] = (INumberScalar)polledAttl.add(TestBenchConstants.DMM_DEV2 + "/v2");
	    voltageAtts[2] = (INumberScalar)polledAttl.add(TestBenchConstants.DMM_DEV2 + "/v3");
	    voltageAtts[3] = (INumberScalar)polledAttl.add(TestBenchConstants.DMM_DEV2 + "/v4");

	    // add power attributes to the AttributePolledList
	    powerAtts[0] = (INumberScalar)polledAttl.add(TestBenchConstants.PM_CH1_DEV + "/Power");
	    // Each power channel comes from its own device constant, all reading an attribute named
	    // Power. The efficiencies below all share one device.
	    powerAtts[1] = (INumberScalar)polledAttl.add(TestBenchConstants.PM_CH2_DEV + "/Power");
	    powerAtts[2] = (INumberScalar)polledAttl.add(TestBenchConstants.PM_CH3_DEV + "/Power");
	    powerAtts[3] = (INumberScalar)polledAttl.add(TestBenchConstants.PM_CH4_DEV + "/Power");

	    // add efficiency attributes to the polled attribute list
	    efficiencyAtts[0] = (INumberScalar)polledAttl.add(TestBenchConstants.PM_DEV + "/Efficiency1");
	    efficiencyAtts[1] = (INumberScalar)polledAttl.add(TestBenchConstants.PM_DEV + "/Efficiency2");
	    efficiencyAtts[2] = (INumberScalar)polledAttl.add(TestBenchConstants.PM_DEV + "/Efficiency3");
	    // Slot 3 reads EfficiencyTotal, so the eff4 box plots the total.
	    efficiencyAtts[3] = (INumberScalar)polledAttl.add(TestBenchConstants.PM_DEV + "/EfficiencyTotal");
	} catch (ConnectionException ex) {
	    // showMessageDialog is modal, so construction waits here until the user closes the dialog.
	    // It then carries on with whatever attributes connected before the failure.
	    JOptionPane.showMessageDialog(null,
		    ex.getMessage() + " .\n" +
		    "The attributes listed after it are not plotted either.\n",
		    "TrendPanel : Attribute connection",
		    JOptionPane.ERROR_MESSAGE);
	}

	// set model then scalar atts
	trend.setModel(polledAttl);
	// Hides the selection tree again after setModel, so the checkboxes remain the control for
	// choosing series.
	trend.setSelectionTreeVisible(false);

	// select i1, i2, i3 and i4
	for (int i=0; i<currentAtts.length; i++)
	    if (currentAtts[i] != null)
		trend.addToAxis(currentAtts[i], 2, false);

	// start refresh thread
	polledAttl.startRefresher();
    }

    /**
    * Main method.
    */
    public static void main( String[] args ) {
	// Builds and shows the frame on the event dispatch thread. The constructor, and any connection
	// error dialog it raises, run on that thread too.
	EventQueue.invokeLater( new Runnable() {
	    public void run() {
		JFrame jf = new JFrame();
		// Closing the frame ends the JVM.
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		TrendPanel trendPanel = new TrendPanel();
		jf.setContentPane(trendPanel);
		// pack sizes the frame to the panel's preferred size: the chart above and the row of
		// checkbox groups below.
		jf.pack();
		jf.setVisible(true);
	    }
	} );
    }


    // Variables declaration
    private JCheckBox all_currentsJCB;
    private JCheckBox all_effJCB;
    private JCheckBox all_powerJCB;
    private JCheckBox all_voltagesJCB;
    /**
     * Holds the four group panels in one row. initComponents places it in row 1 of this panel,
     * under the trend.
     */
    private JPanel checkBoxJPanel;
    private JPanel currentCbJPanel;
    private JCheckBox eff1JCB;
    private JCheckBox eff2JCB;
    private JCheckBox eff3JCB;
    private JCheckBox eff4JCB;
    private JPanel efficiencyCbJPanel;
    /**
     * Each i, v, p and eff box with suffix n drives slot n-1 of currentAtts, voltageAtts,
     * powerAtts or efficiencyAtts.
     */
    private JCheckBox i1JCB;
    private JCheckBox i2JCB;
    private JCheckBox i3JCB;
    private JCheckBox i4JCB;
    private JCheckBox p1JCB;
    private JCheckBox p2JCB;
    private JCheckBox p3JCB;
    private JCheckBox p4JCB;
    private JPanel powerCbJPanel;
    private JCheckBox v1JCB;
    private JCheckBox v2JCB;
    private JCheckBox v3JCB;
    private JCheckBox v4JCB;
    private JPanel voltageCbJPanel;
    // End of variables declaration

}
