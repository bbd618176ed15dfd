package de.selvirix.ewt.component;

import de.selvirix.ewt.layout.GenericLayout;
import de.selvirix.ewt.style.StyleData;

/********************************************************************
 * A container that can have child components.
 */
public interface Container extends Component
{
	//~ Methods ----------------------------------------------------------------

	/********************************************************************
	 * Adds a new child component and creates its user-interface.
	 *
	 * @param  rComponentType The new component's class
	 * @param  pLayoutData    Optional layout constraints
	 *
	 * @return The new user-interface component
	 */
	public Component addComponent(Class 	 rComponentType,
								  StyleData  pLayoutData);

	/********************************************************************
	 * Returns the current layout of this container.
	 *
	 * @return The layout or null if no layout has been established yet
	 */
	public GenericLayout getLayout();

	/********************************************************************
	 * Removes a child component.
	 *
	 * @param rComponent The component to remove
	 */
	public void removeComponent(Component rComponent);

	/********************************************************************
	 * Sets the layout of this container.
	 *
	 * @param rLayout The new layout
	 */
	public void setLayout(GenericLayout rLayout);

	/********************************************************************
	 * Validates the layouting of this container and its children.
	 */
	public void validate();
}
