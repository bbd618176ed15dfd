package de.selvirix.ewt.build;

import de.selvirix.ewt.component.Button;
import de.selvirix.ewt.component.Canvas;
import de.selvirix.ewt.component.CheckBox;
import de.selvirix.ewt.component.ComboBox;
import de.selvirix.ewt.component.Component;
import de.selvirix.ewt.component.Container;
import de.selvirix.ewt.component.Label;
import de.selvirix.ewt.component.List;
import de.selvirix.ewt.component.Panel;
import de.selvirix.ewt.component.ProgressBar;
import de.selvirix.ewt.component.RadioButton;
import de.selvirix.ewt.component.ScrollBar;
import de.selvirix.ewt.component.ScrollPanel;
import de.selvirix.ewt.component.TextArea;
import de.selvirix.ewt.component.TextField;
import de.selvirix.ewt.event.EWTEventHandler;
import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.layout.EdgeLayout;
import de.selvirix.ewt.layout.GenericLayout;
import de.selvirix.ewt.style.StyleData;

/********************************************************************
 * An EWT container builder that adds often-used types of child components to
 * any {@link Container} instance. It also supports the definition of a common
 * action listener for all components that support the {@link
 * EventType#ACTION} event type.
 */
public class ContainerBuilder
{
	//~ Instance fields --------------------------------------------------------

	private Container      container;
	/**
	 * NULL until setActionListener is called; components added meanwhile get no action listener.
	 */
	private EWTEventHandler actionListener;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 *
	 * @param rContainer The container to build
	 */
	public ContainerBuilder(Container rContainer)
	{
		// This becomes the current container; addPanel, addScrollPanel and getParent move this
		// reference.
		container = rContainer;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Adds a button component.
	 *
	 * @param  rStyle  The style data for the button
	 * @param  sText   The button text
	 * @param  hAction The button action
	 *
	 * @return The new button instance
	 */
	public Button addButton(StyleData rStyle, String sText, Object hAction)
	{
		// Buttons, check boxes, combo boxes, lists and radio buttons pass TRUE for the action
		// flag. The other components never get the common listener.
		return (Button) createComponent(Button.class,
										rStyle,
										sText,
										hAction,
										true);
	}

	/***************************************
	 * Adds a canvas component.
	 *
	 * @param  rStyle The style data for the canvas
	 *
	 * @return The new canvas instance
	 */
	public Canvas addCanvas(StyleData rStyle)
	{
		return (Canvas) createComponent(Canvas.class,
										rStyle,
										null,
										null,
										false);
	}

	/***************************************
	 * Adds a check-box component.
	 *
	 * @param  rStyle   The style data for the check box
	 * @param  sText    The check box label
	 * @param  rChecked The check box property
	 *
	 * @return The new check box instance
	 */
	public CheckBox addCheckBox(
		StyleData rStyle,
		String    sText,
		Object    rChecked)
	{
		return (CheckBox) createComponent(CheckBox.class,
										  rStyle,
										  sText,
										  rChecked,
										  true);
	}

	/***************************************
	 * Adds a combo-box component.
	 *
	 * @param  rStyle The style data for the combo box
	 * @param  sText  The combo box label
	 *
	 * @return The new combo box instance
	 */
	public ComboBox addComboBox(StyleData rStyle, String sText)
	{
		return (ComboBox) createComponent(ComboBox.class,
										  rStyle,
										  sText,
										  null,
										  true);
	}

	/***************************************
	 * Adds a label component.
	 *
	 * @param  rStyle      The style data for the label
	 * @param  sLabel      The label text
	 * @param  rBackground The label background graphic
	 *
	 * @return The new label instance
	 */
	public Label addLabel(StyleData rStyle, String sLabel, Object rBackground)
	{
		return (Label) createComponent(Label.class,
									   rStyle,
									   sLabel,
									   rBackground,
									   false);
	}

	/***************************************
	 * Adds a new empty list component.
	 *
	 * @param  rStyle The style data for the list
	 *
	 * @return The new list instance
	 */
	public List addList(StyleData rStyle)
	{
		return (List) createComponent(List.class,
									  rStyle,
									  null,
									  null,
									  true);
	}

	/***************************************
	 * Adds a new sub-panel to this panel.
	 *
	 * @param  rStyle    The style data for the panel
	 * @param  rLayout   The layout of the new sub-panel or NULL for none
	 *
	 * @return This panel builder (in order to allow adding multiple sub-panels
	 *         by calling 'getParent().addPanel(...)'
	 */
	public ContainerBuilder addPanel(StyleData rStyle, GenericLayout rLayout)
	{
		// Descends into the new panel; see addContainer.
		return addContainer(Panel.class,
							rStyle,
							rLayout);
	}

	/***************************************
	 * Adds a progress bar component.
	 *
	 * @param  rStyle         rStyle The style data for the progress bar
	 * @param  bIndeterminate TRUE for an indeterminate progress bar; FALSE for
	 *                        a determinate one
	 *
	 * @return The new progress bar instance
	 */
	public ProgressBar addProgressBar(StyleData rStyle, boolean bIndeterminate)
	{
		if (bIndeterminate)
		{
			// The StyleData returned by setFlags is used from here on, not the passed rStyle.
			rStyle = rStyle.setFlags(16);
		}

		return (ProgressBar) createComponent(ProgressBar.class,
											 rStyle,
											 null,
											 null,
											 false);
	}

	/***************************************
	 * Adds a radio button component.
	 *
	 * @param  rStyle   The style data for the button
	 * @param  sText    The radio button label
	 * @param  rChecked The radio button property
	 *
	 * @return The new radio button instance
	 */
	public RadioButton addRadioButton(
		StyleData rStyle,
		String    sText,
		Object    rChecked)
	{
		return (RadioButton) createComponent(RadioButton.class,
											 rStyle,
											 sText,
											 rChecked,
											 true);
	}

	/***************************************
	 * Adds a scroll-bar component.
	 *
	 * @param  rStyle    The style data for the scroll-bar
	 * @param  bVertical TRUE to set the additional style flag for the
	 *                   scroll-bar orientation
	 *
	 * @return The new scroll-bar instance
	 */
	public ScrollBar addScrollBar(StyleData rStyle, boolean bVertical)
	{
		if (bVertical)
		{
			// Same flag value as for the indeterminate progress bar. The returned StyleData
			// replaces rStyle.
			rStyle = rStyle.setFlags(16);
		}

		return (ScrollBar) createComponent(ScrollBar.class,
										   rStyle,
										   null,
										   null,
										   false);
	}

	/***************************************
	 * Adds a new empty scroll panel to this panel.
	 *
	 * @param  rStyle The style data for the panel
	 *
	 * @return This panel builder (in order to allow adding multiple sub-panels
	 *         by calling 'getParent().addPanel(...)'
	 */
	public ContainerBuilder addScrollPanel(StyleData rStyle)
	{
		// A scroll panel always gets the no-gap edge layout; there is no layout parameter.
		return addContainer(ScrollPanel.class,
							rStyle,
							EdgeLayout.NO_GAP_LAYOUT);
	}

	/***************************************
	 * Adds a text-field component.
	 *
	 * @param  rStyle The style data of the text field
	 * @param  sText  The initial text of the text field
	 *
	 * @return The new text field instance
	 */
	public TextField addTextField(StyleData rStyle, String sText)
	{
		return (TextField) createComponent(TextField.class,
										   rStyle,
										   sText,
										   null,
										   false);
	}

	/***************************************
	 * Adds a text area component.
	 *
	 * @param  rStyle The style data of the text area
	 * @param  sText  The initial text of the text area
	 *
	 * @return The new text area instance
	 */
	public TextArea addTextArea(StyleData rStyle, String sText)
	{
		return (TextArea) createComponent(TextArea.class,
										  rStyle,
										  sText,
										  null,
										  false);
	}

	/***************************************
	 * Returns the built container instance.
	 *
	 * @return The built container
	 */
	public final Container getContainer()
	{
		// Returns the current container, not necessarily the one passed to the constructor.
		return container;
	}

	/***************************************
	 * Switches this builder to the parent of the current container.
	 *
	 * @return This builder
	 */
	public ContainerBuilder getParent()
	{
		// Moves up one level only. The starting container is not remembered, so after enough calls
		// getContainer() returns whatever getParent() yields at the top.
		container = container.getParent();

		return this;
	}

	/***************************************
	 * Defines the common action listener for all components that support the
	 * {@link EventType#ACTION} and are subsequently added to the container.
	 *
	 * @param rActionListener The new action listener
	 */
	public void setActionListener(EWTEventHandler rActionListener)
	{
		// Only affects components added after this call; components already added keep what they
		// had.
		actionListener = rActionListener;
	}

	/***************************************
	 * Sets the layout manager for the container.
	 *
	 * @param rLayout The new layout manager for the container
	 */
	public void setLayout(GenericLayout rLayout)
	{
		// Applies to the current container, which may be a sub-panel after addPanel or
		// addScrollPanel.
		container.setLayout(rLayout);
	}

	/***************************************
	 * Creates a component, adds it to the current container and returns it.
	 *
	 * @param  rComponentClass The component class to instantiate
	 * @param  rStyle          The style data for the new component
	 * @param  sText           The initial component text or NULL
	 * @param  rProperty       An optional component property
	 * @param  bAction         TRUE to use the action listener for the new
	 *                         component; FALSE if the action event is of no
	 *                         further interest.
	 *
	 * @return The new component
	 */
	private Component createComponent(
		Class	  rComponentClass,
		StyleData rStyle,
		String    sText,
		Object    rProperty,
		boolean   bAction)
	{
		// Always added to the current container, which addContainer may have changed.
		Component rComponent = container.addComponent(rComponentClass,
												     rStyle);

		// The text is applied even when it is NULL.
		rComponent.setProperties(sText);

		if (rProperty != null)
		{
			// The optional property is applied after the text, in a separate call.
			rComponent.setProperties(rProperty);
		}

		// The listener is attached only for ACTION events, and only if one is set at creation
		// time.
		if (bAction && actionListener != null)
		{
			rComponent.addEventListener(actionListener, EventType.ACTION);
		}

		return rComponent;
	}

	/***************************************
	 * Adds a new sub-panel to this panel.
	 *
	 * @param  rPanelClass The panel class
	 * @param  rStyle      The style data for the panel
	 * @param  rLayout     The layout manager for the panel or NULL for none
	 *
	 * @return This panel builder (in order to allow adding multiple sub-panels
	 *         by calling 'getParent().addPanel(...)'
	 */
	private ContainerBuilder addContainer(
		Class		  rPanelClass,
		StyleData	  rStyle,
		GenericLayout rLayout)
	{
		// createComponent adds the new panel to the old current container before this assignment
		// makes the panel current. Later adds go into it until getParent() is called.
		container = (Container) createComponent(rPanelClass,
												rStyle,
												null,
												null,
												false);

		// With a NULL layout the panel keeps whatever layout it was created with.
		if (rLayout != null)
		{
			container.setLayout(rLayout);
		}

		return this;
	}
}
