package de.selvirix.j2me.ui;

import de.selvirix.j2me.model.HierarchyNode;
import de.selvirix.j2me.model.MutableHierarchyNode;
import de.selvirix.j2me.util.Executable;

import javax.microedition.lcdui.Command;

/********************************************************************
 * A command that acts on a node of a {@link HierarchyView}. It is executed
 * with the node as the value.
 */
public abstract class NodeCommand extends Command implements Executable
{
	//~ Instance fields --------------------------------------------------------

	private final boolean bMutableOnly;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 *
	 * @param sLabel       The label
	 * @param nType        The command type
	 * @param nPriority    The priority
	 * @param bMutableOnly TRUE if the command only acts on mutable nodes
	 * @param rController  The controller of the nodes (NULL for none)
	 */
	public NodeCommand(String		  sLabel,
					   int			  nType,
					   int			  nPriority,
					   boolean		  bMutableOnly,
					   NodeController rController)
	{
		super(sLabel, nType, nPriority);

		this.bMutableOnly = bMutableOnly;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Executes this command on a node. A command for mutable nodes only does
	 * nothing for other nodes.
	 *
	 * @param rValue The node
	 */
	public void execute(Object rValue)
	{
		HierarchyNode rNode = (HierarchyNode) rValue;

		if (!bMutableOnly || rNode instanceof MutableHierarchyNode)
		{
			new NodeCommandExecution(this, rNode).execute(null);
		}
	}

	/***************************************
	 * Performs the action of this command on a node.
	 *
	 * @param rNode The node
	 */
	protected abstract void executeNode(HierarchyNode rNode);
}
