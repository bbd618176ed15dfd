package de.selvirix.j2me.ui;

import de.selvirix.j2me.model.HierarchyNode;
import de.selvirix.j2me.model.MutableHierarchyNode;
import de.selvirix.j2me.resource.ResourceBundle;

import java.util.Stack;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

/********************************************************************
 * A browser and editor for a tree of {@link HierarchyNode HierarchyNodes}. The
 * children of a group are shown in a list; selecting a group opens its list,
 * selecting a leaf opens the viewer of the {@link NodeController}. The lists
 * offer commands to create, rename, delete, cut, copy and paste nodes of
 * mutable groups. The views are shown with the {@link ScreenManager}; the
 * commands run in the processing queue.
 */
public class HierarchyView
{
	//~ Static fields/initializers ---------------------------------------------

	/** The maximum length of a node name. */
	public static final int MAX_NAME_LENGTH = 50;

	//~ Instance fields --------------------------------------------------------

	private final HierarchyNode		rRoot;
	private final HierarchyCommands aCommands;

	/** The open views and the nodes they show (the topmost is current). */
	private final Stack aViews = new Stack();
	private final Stack aNodes = new Stack();

	/** The node to paste and the group it has been cut from (NULL to copy). */
	private HierarchyNode		 rClipboard = null;
	private MutableHierarchyNode rCutSource = null;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 *
	 * @param rRoot       The root group of the tree
	 * @param rController The controller of the nodes
	 * @param rCommands   Additional commands for all views (ExecutableCommands
	 *                    or NodeCommands)
	 */
	public HierarchyView(HierarchyNode  rRoot,
						 NodeController rController,
						 Command[]		rCommands)
	{
		this.rRoot = rRoot;
		aCommands  = new HierarchyCommands(this, rController, rCommands);
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Marks a node to be copied by the next paste.
	 *
	 * @param rNode The node to copy
	 */
	public void copyNode(HierarchyNode rNode)
	{
		rClipboard = rNode;
		rCutSource = null;
		updateView();
	}

	/***************************************
	 * Creates a node in the current group.
	 *
	 * @param sType The type of the new node
	 * @param sName The name of the new node
	 */
	public void createNode(String sType, String sName)
	{
		((MutableHierarchyNode) getCurrentNode()).createChild(sType, sName);
		updateView();
	}

	/***************************************
	 * Creates a list that shows the children of a group.
	 *
	 * @param  rNode     The group node
	 * @param  bEditable TRUE to offer the commands that edit the list (only
	 *                   for a mutable group)
	 *
	 * @return The list
	 */
	public Displayable createNodeDisplay(HierarchyNode rNode, boolean bEditable)
	{
		List rList = new List(rNode.getName(), Choice.IMPLICIT);

		listChildren(rList, rNode);
		aCommands.setupCommands(rList,
								rNode,
								bEditable &&
								rNode instanceof MutableHierarchyNode,
								canPaste(rNode),
								true);

		return rList;
	}

	/***************************************
	 * Marks a node of the current group to be moved by the next paste.
	 *
	 * @param rNode The node to move
	 */
	public void cutNode(HierarchyNode rNode)
	{
		rClipboard = rNode;
		rCutSource = (MutableHierarchyNode) getCurrentNode();
		updateView();
	}

	/***************************************
	 * Stores the input of the current leaf editor in the node and closes the
	 * editor.
	 *
	 * @param rNode The edited node
	 */
	public void finishEditing(MutableHierarchyNode rNode)
	{
		aCommands.getController()
				 .applyLeafEditor((Displayable) aViews.peek(), rNode);
		goBack();
	}

	/***************************************
	 * Returns the node of the current view: the group whose children are
	 * listed or the leaf that is viewed or edited.
	 *
	 * @return The current node
	 */
	public HierarchyNode getCurrentNode()
	{
		return (HierarchyNode) aNodes.peek();
	}

	/***************************************
	 * Returns the selected node: the selected child in a list or the leaf
	 * that is viewed or edited.
	 *
	 * @return The selected node or NULL if none
	 */
	public HierarchyNode getSelectedNode()
	{
		HierarchyNode rNode = getCurrentNode();

		if (rNode.isGroup())
		{
			int nIndex = ((List) aViews.peek()).getSelectedIndex();

			rNode = nIndex >= 0 ? rNode.getChild(nIndex) : null;
		}

		return rNode;
	}

	/***************************************
	 * Closes the current view and shows the previous one (or the screen from
	 * which this view has been opened).
	 */
	public void goBack()
	{
		ScreenManager.previous();
		aViews.pop();
		aNodes.pop();

		if (!aViews.isEmpty())
		{
			updateView();
		}
	}

	/***************************************
	 * Moves or copies the node marked by cut or copy into the current group.
	 */
	public void pasteNode()
	{
		MutableHierarchyNode rGroup = (MutableHierarchyNode) getCurrentNode();

		if (rCutSource != null)
		{
			rCutSource.removeChild(rClipboard);
			rGroup.addChild(rClipboard);
			rClipboard = null;
			rCutSource = null;
		}
		else
		{
			rGroup.addCopy(rClipboard);
		}

		updateView();
	}

	/***************************************
	 * Shows a view for the selected node of the current view.
	 *
	 * @param rView The view
	 */
	public void pushView(Displayable rView)
	{
		aNodes.push(aViews.isEmpty() ? rRoot : getSelectedNode());
		aViews.push(rView);
		ScreenManager.show(rView);
	}

	/***************************************
	 * Removes a node from the current group.
	 *
	 * @param rNode The node to remove
	 */
	public void removeNode(HierarchyNode rNode)
	{
		((MutableHierarchyNode) getCurrentNode()).removeChild(rNode);
		updateView();
	}

	/***************************************
	 * Renames a node.
	 *
	 * @param rNode The node
	 * @param sName The new name
	 */
	public void renameNode(MutableHierarchyNode rNode, String sName)
	{
		rNode.setName(sName);
		updateView();
	}

	/***************************************
	 * Shows the list of the root group.
	 */
	public void show()
	{
		pushView(createNodeDisplay(rRoot, true));
	}

	/***************************************
	 * Asks for the type and the name of a node to create in a group.
	 *
	 * @param rGroup The group
	 */
	public void showCreateNodeDialog(MutableHierarchyNode rGroup)
	{
		ResourceBundle rBundle    = ResourceBundle.getCurrent();
		String[]	   aTypes     = rGroup.getChildTypes();
		ChoiceGroup    aTypeGroup =
			new ChoiceGroup(null, Choice.EXCLUSIVE, aTypes, null);
		TextField	   aNameField =
			new TextField(null, null, MAX_NAME_LENGTH, TextField.ANY);
		MessageScreen  rDialog    =
			new MessageScreen(ScreenManager.getCurrent(),
							  null,
							  new NodeTypeSelection(this, aTypes, aTypeGroup,
													aNameField));

		rDialog.setTitle(rBundle.getString("New"));
		rDialog.append(aTypeGroup);
		rDialog.append(aNameField);
		rDialog.addCommand(new Command(rBundle.getString("Ok"), Command.OK, 1));
		rDialog.addCommand(new Command(rBundle.getString("Cancel"),
									   Command.CANCEL, 2));
		ScreenManager.show(rDialog);
	}

	/***************************************
	 * Asks for the new name of a node.
	 *
	 * @param rNode The node to rename
	 */
	public void showRenameDialog(MutableHierarchyNode rNode)
	{
		MessageScreen.showInput(ResourceBundle.getCurrent().getString("Rename"),
								null,
								rNode.getName(),
								MAX_NAME_LENGTH,
								TextField.ANY,
								false,
								null,
								new RenameResultHandler(this, rNode));
	}

	// checks whether the clipboard node can be pasted into a group (a node
	// that is moved must not become a child of itself)
	private boolean canPaste(HierarchyNode rGroup)
	{
		return rClipboard != null && rGroup instanceof MutableHierarchyNode &&
			   !(rCutSource != null &&
				 (rClipboard == rGroup || aNodes.contains(rClipboard)));
	}

	// fills a list with the names of the children of a group
	private static void listChildren(List rList, HierarchyNode rGroup)
	{
		rList.deleteAll();

		for (int i = 0; i < rGroup.getChildCount(); i++)
		{
			rList.append(rGroup.getChild(i).getName(), null);
		}
	}

	// shows the changes of the current node in its view
	private void updateView()
	{
		HierarchyNode rNode = getCurrentNode();

		if (rNode.isGroup())
		{
			List rList     = (List) aViews.peek();
			int  nSelected = rList.getSelectedIndex();

			listChildren(rList, rNode);
			nSelected = Math.min(nSelected, rList.size() - 1);

			if (nSelected >= 0)
			{
				rList.setSelectedIndex(nSelected, true);
			}

			if (canPaste(rNode))
			{
				rList.addCommand(aCommands.pasteCommand);
			}
			else
			{
				rList.removeCommand(aCommands.pasteCommand);
			}
		}
		else
		{
			Displayable rViewer = aCommands.createViewer(rNode);

			aViews.setElementAt(rViewer, aViews.size() - 1);
			ScreenManager.setCurrent(rViewer);
		}
	}
}
