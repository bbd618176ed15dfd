package de.selvirix.j2me.ui;

import de.selvirix.j2me.model.HierarchyNode;
import de.selvirix.j2me.model.MutableHierarchyNode;
import de.selvirix.j2me.resource.ResourceBundle;
import de.selvirix.j2me.util.Executable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/********************************************************************
 * A node controller that shows the text of a leaf in a form, edits it in a
 * text box and asks the user before a node is deleted.
 */
public class BasicNodeController implements NodeController
{
	//~ Static fields/initializers ---------------------------------------------

	/** The maximum length of the text of a leaf in the editor. */
	public static final int MAX_TEXT_LENGTH = 1000;

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Sets the text of the node to the text of the editor.
	 *
	 * @see NodeController#applyLeafEditor(Displayable, MutableHierarchyNode)
	 */
	public void applyLeafEditor(Displayable rEditor, MutableHierarchyNode rNode)
	{
		rNode.setText(((TextBox) rEditor).getString());
	}

	/***************************************
	 * Asks the user to confirm the deletion. The deletion is then run in the
	 * processing queue.
	 *
	 * @see NodeController#checkNodeDelete(HierarchyNode, Executable)
	 */
	public void checkNodeDelete(HierarchyNode rNode, Executable rOnOk)
	{
		MessageScreen.showConfirmation(ResourceBundle.getCurrent()
									   .getString("Delete"),
									   rNode.getName() + "?",
									   true,
									   "Img.Question",
									   new QueuedExecutable(this, rOnOk));
	}

	/***************************************
	 * Returns a text box with the text of the node.
	 *
	 * @see NodeController#createLeafEditor(MutableHierarchyNode)
	 */
	public Displayable createLeafEditor(MutableHierarchyNode rNode)
	{
		return new TextBox(rNode.getName(),
						   rNode.getText(),
						   MAX_TEXT_LENGTH,
						   TextField.ANY);
	}

	/***************************************
	 * Returns a form that shows the text of the node.
	 *
	 * @see NodeController#createLeafViewer(HierarchyNode)
	 */
	public Displayable createLeafViewer(HierarchyNode rNode)
	{
		Form rViewer = new Form(rNode.getName());

		rViewer.append(new StringItem(null, rNode.getText()));

		return rViewer;
	}

	/***************************************
	 * Returns no additional commands.
	 *
	 * @see NodeController#getNodeListEditCommands(HierarchyNode)
	 */
	public Command[] getNodeListEditCommands(HierarchyNode rNode)
	{
		return null;
	}
}
