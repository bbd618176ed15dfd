package de.selvirix.ewt.impl.j2me;

import de.selvirix.ewt.component.Component;
import de.selvirix.ewt.layout.GenericLayout;
import de.selvirix.ewt.style.StyleData;

/********************************************************************
 * Abstract base class for containers that are composed of decoration
 * components (like titles, buttons or scroll bars) and a content container.
 * The public container methods are delegated to the content container which
 * is created by the subclass in {@link #createDelegate()}. The decorations are
 * added to the composite itself with {@link #addComponentLast(AbstractComponent,
 * StyleData)} and arranged by the layout set with
 * {@link #applyLayout(GenericLayout)}.
 */
public abstract class CompositeContainer extends AbstractContainer
{
	//~ Instance fields --------------------------------------------------------

	private final AbstractContainer delegate;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates the content container, so that it precedes the decorations.
	 */
	protected CompositeContainer()
	{
		delegate = createDelegate();
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Adds a component to the content container.
	 *
	 * @see AbstractContainer#addComponent(Class, StyleData)
	 */
	public Component addComponent(Class rType, StyleData rLayout)
	{
		return getDelegate().addComponent(rType, rLayout);
	}

	/***************************************
	 * Returns the layout of the content container.
	 *
	 * @see AbstractContainer#getLayout()
	 */
	public GenericLayout getLayout()
	{
		return getDelegate().getLayout();
	}

	/***************************************
	 * Removes a component from the content container.
	 *
	 * @see AbstractContainer#removeComponent(Component)
	 */
	public void removeComponent(Component rComponent)
	{
		getDelegate().removeComponent(rComponent);
	}

	/***************************************
	 * Sets the layout of the content container.
	 *
	 * @see AbstractContainer#setLayout(GenericLayout)
	 */
	public void setLayout(GenericLayout rLayout)
	{
		getDelegate().setLayout(rLayout);
	}

	/***************************************
	 * Adds a decoration component to this composite itself.
	 *
	 * @param rComponent  The component to add
	 * @param rConstraint The layout constraint of the component
	 */
	protected final void addComponentLast(
		AbstractComponent rComponent,
		StyleData		  rConstraint)
	{
		insertComponent(-1, rComponent, rConstraint);
	}

	/***************************************
	 * Sets the layout of this composite itself.
	 *
	 * @param rLayout The layout of the composite
	 */
	protected final void applyLayout(GenericLayout rLayout)
	{
		super.setLayout(rLayout);
	}

	/***************************************
	 * Implemented by subclasses to create the content container. The
	 * implementation must also add the container to this composite. It is
	 * invoked by the constructor of this class, before the subclass fields
	 * are initialized.
	 *
	 * @return The new content container
	 */
	protected abstract AbstractContainer createDelegate();

	/***************************************
	 * Returns the content container.
	 *
	 * @return The content container
	 */
	protected final AbstractContainer getDelegate()
	{
		return delegate;
	}
}
