// Stand-in for the ATK core library (not served by any registry here): only the members this project calls, handing the work to JTango.
package fr.esrf.tangoatk.core;

/** An attribute list that a polling widget (the trend) takes as its model. */
public class AttributePolledList extends AttributeList {
}
