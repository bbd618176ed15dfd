package de.selvirix.j2me.ui;

import de.selvirix.j2me.util.Executable;

import javax.microedition.lcdui.Command;

/********************************************************************
 * A command that performs its own action when it is executed.
 */
public abstract class ExecutableCommand extends Command implements Executable
{
	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 *
	 * @param sLabel    The label
	 * @param nType     The command type
	 * @param nPriority The priority
	 */
	public ExecutableCommand(String sLabel, int nType, int nPriority)
	{
		super(sLabel, nType, nPriority);
	}
}
