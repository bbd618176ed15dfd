package de.selvirix.ewt.impl.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.selvirix.ewt.EWT;
import de.selvirix.ewt.app.EWTMidlet;
import de.selvirix.ewt.build.ContainerBuilder;
import de.selvirix.ewt.component.Button;
import de.selvirix.ewt.component.CheckBox;
import de.selvirix.ewt.component.RadioButton;
import de.selvirix.ewt.component.TextField;
import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.impl.j2me.input.NumPadInputHandler;
import de.selvirix.ewt.layout.FlowLayout;
import de.selvirix.ewt.skin.CompositeSkin;
import de.selvirix.ewt.skin.SimpleSkin;
import de.selvirix.ewt.skin.Skin;
import de.selvirix.ewt.style.Alignment;
import de.selvirix.ewt.style.StyleData;
import de.selvirix.ewt.style.ViewStyle;

import testutil.Emulator;

/** A view built with the container builder: layout, painting by the skins, focus and FIRE. */
public class ViewTest
{
	private Button button;
	private CheckBox checkBox;
	private RadioButton radio1;
	private RadioButton radio2;
	private TextField textField;

	private CanvasView buildView(CanvasView view, Views.Recorder actions) throws Exception
	{
		ContainerBuilder builder = new ContainerBuilder(view);

		builder.setActionListener(actions);
		builder.addPanel(StyleData.DEFAULT, new FlowLayout(Alignment.BEGIN, false, 2, 2, false));
		button    = builder.addButton(StyleData.DEFAULT, "Button", null);
		checkBox  = builder.addCheckBox(StyleData.DEFAULT, "Check", null);
		radio1    = builder.addRadioButton(StyleData.DEFAULT, "Radio 1", null);
		radio2    = builder.addRadioButton(StyleData.DEFAULT, "Radio 2", null);
		textField = builder.addTextField(StyleData.DEFAULT, "abc");
		Views.show(view);

		return view;
	}

	private static int pixel(CanvasView view, int[] rgb, int x, int y)
	{
		return rgb[y * view.getWidth() + x];
	}

	@Test
	public void simpleSkinPaintsTheComponentsLaidOutByTheLayout() throws Exception
	{
		CanvasView view = buildView(Views.start(), new Views.Recorder());

		assertEquals(checkBox.getScreenY(), button.getScreenY() + button.getHeight() + 2);
		assertEquals(textField.getScreenY(), radio2.getScreenY() + radio2.getHeight() + 2);
		assertTrue(button.hasFocus());

		int[] rgb = Views.paint(view);

		assertEquals(0xC0C0C0, pixel(view, rgb, 0, view.getHeight() - 1));
		assertEquals(0xFF0000, pixel(view, rgb, button.getScreenX() + 2, button.getScreenY() + 2));
		assertEquals(0xFFFFFF, pixel(view, rgb, textField.getScreenX() + 3, textField.getScreenY() + 3));
	}

	@Test
	public void compositeSkinFromTheAppPropertiesPaints() throws Exception
	{
		Views.start();

		Object simpleSkin = EWT.getDefaultProperty(Skin.class);

		try
		{
			// as EWTMidlet.loadProperties makes the skin named by ewt.skin
			Emulator.setAppProperty("ewt.skin.color", "336699");
			EWT.setDefaultProperty(Skin.class, new CompositeSkin());

			CanvasView view = buildView((CanvasView) EWTMidlet.getContext().createMainView(ViewStyle.DEFAULT),
										new Views.Recorder());

			int[] rgb = Views.paint(view);

			assertEquals(0x336699, pixel(view, rgb, 0, view.getHeight() - 1));
			assertEquals(0xFFFFFF, pixel(view, rgb, textField.getScreenX() + 1, textField.getScreenY() + 1));
		}
		finally
		{
			EWT.setDefaultProperty(Skin.class, simpleSkin);
		}
	}

	@Test
	public void aSkinAndInputHandlerSetBeforeTheStartAreKept() throws Exception
	{
		Skin skin = new SimpleSkin();
		TextInputHandler input = new NumPadInputHandler();

		EWT.setDefaultProperty(Skin.class, skin);
		EWT.setDefaultProperty(TextInputHandler.class, input);
		Views.start();
		assertSame(skin, EWT.getDefaultProperty(Skin.class));
		assertSame(input, EWT.getDefaultProperty(TextInputHandler.class));
	}

	@Test
	public void arrowKeysMoveTheFocusAndFireActsOnButtons() throws Exception
	{
		Views.Recorder actions = new Views.Recorder();

		buildView(Views.start(), actions);
		Views.keys(-2);
		assertTrue(checkBox.hasFocus());
		Views.keys(-5);
		assertTrue(checkBox.isSelected());
		Views.keys(-2, -2, -5);
		assertTrue(radio2.isSelected());
		Views.keys(-1, -5);
		assertTrue(radio1.isSelected());
		assertFalse(radio2.isSelected());
		Views.keys(-1, -1, -5);
		assertTrue(button.hasFocus());
		assertFalse(button.isSelected());

		assertEquals(4, actions.events.size());
		assertSame(checkBox, actions.events.elementAt(0).getSource());
		assertSame(button, actions.events.elementAt(3).getSource());
		assertSame(EventType.ACTION, actions.events.elementAt(3).getType());
	}
}
