package de.selvirix.j2me.ui;

import de.selvirix.j2me.util.Executable;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

final class NodeTypeSelection implements Executable {

	/** The view. */
	private final HierarchyView view;

	/** The names. */
	private final String[] choices;

	/** The group. */
	private final ChoiceGroup choiceGroup;

	/** The field. */
	private final TextField nameField;

	/**
	 * Instantiates a new node type selection.
	 *
	 * @param aView the view
	 * @param someAvailableNames the some available names
	 * @param aGroup the group
	 * @param aName the name
	 */
	NodeTypeSelection(HierarchyView aView, String[] someAvailableNames, ChoiceGroup aGroup, TextField aName) {
		this.view = aView;
		this.choices = someAvailableNames;
		this.choiceGroup = aGroup;
		this.nameField = aName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.selvirix.j2me.util.Executable#execute(java.lang.Object)
	 */
	public final void execute(Object aValue) {
		// The selected index picks the type name, so choices must match the ChoiceGroup entries in
		// order; with nothing selected the index is -1 and this throws.
		view.createNode(choices[choiceGroup.getSelectedIndex()], nameField.getString());
	}

}
