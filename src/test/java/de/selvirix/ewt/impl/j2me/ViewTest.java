/*
 * Builds a real canvas view in the emulated MIDlet through ContainerBuilder and checks what comes
 * out of it: where the layout puts the components, which pixels the skins paint, how
 * GraphicsContext breaks and highlights text lines, whether defaults set before start are kept,
 * and how focus and FIRE respond to key codes. buildView fills the component fields, so each test
 * reads positions, focus and selection from them after calling it. The view passed in must come
 * from a context made after Views.start, since that starts the MIDlet the view belongs to.
 */
package de.selvirix.ewt.impl.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import de.selvirix.ewt.EWT;
import de.selvirix.ewt.app.EWTMidlet;
import de.selvirix.ewt.build.ContainerBuilder;
import de.selvirix.ewt.component.Button;
import de.selvirix.ewt.component.CheckBox;
import de.selvirix.ewt.component.RadioButton;
import de.selvirix.ewt.component.TextField;
import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.graphics.Font;
import de.selvirix.ewt.graphics.FontMetrics;
import de.selvirix.ewt.graphics.GraphicsContext;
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
	/**
	 * Overwritten by every buildView call; they always refer to the components of the view built
	 * last.
	 */
	private Button button;
	private CheckBox checkBox;
	private RadioButton radio1;
	private RadioButton radio2;
	private TextField textField;

	/**
	 * Adds one panel and then the five components in the order button, check box, radio 1, radio
	 * 2, text field; the key test shows this is also the order the focus moves through. The
	 * actions handler receives the events of all five. Screen coordinates are read only after
	 * Views.show has packed and shown the view.
	 */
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

	/**
	 * Indexes the row-major array from Views.paint as y * width + x; for example (2, 1) in a
	 * 240-wide view is rgb[242].
	 */
	private static int pixel(CanvasView view, int[] rgb, int x, int y)
	{
		return rgb[y * view.getWidth() + x];
	}

	@Test
	public void simpleSkinPaintsTheComponentsLaidOutByTheLayout() throws Exception
	{
		CanvasView view = buildView(Views.start(), new Views.Recorder());

		// Each component starts 2 pixels below the bottom edge of the one before it, so the flow
		// layout stacks them vertically with a gap of 2.
		assertEquals(checkBox.getScreenY(), button.getScreenY() + button.getHeight() + 2);
		assertEquals(textField.getScreenY(), radio2.getScreenY() + radio2.getHeight() + 2);
		// The button, added first, holds the focus as soon as the view is shown.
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

			// The background takes the ewt.skin.color app property read as hex, so "336699"
			// becomes 0x336699.
			assertEquals(0x336699, pixel(view, rgb, 0, view.getHeight() - 1));
			assertEquals(0xFFFFFF, pixel(view, rgb, textField.getScreenX() + 1, textField.getScreenY() + 1));
		}
		finally
		{
			EWT.setDefaultProperty(Skin.class, simpleSkin);
		}
	}

	@Test
	public void textLinesBreakInANarrowAreaAndHighlightOnlyTheirOwnSelectedText() throws Exception
	{
		buildView(Views.start(), new Views.Recorder());

		FontMetrics metrics = GraphicsContext.getFontMetrics(Font.DEFAULT);

		// a line whose first cluster is wider than the area breaks after that cluster, or stays whole
		textField.setText("\u1780\u17b6\u1780");
		textField.setEndIndexKCC();
		// At a width of 1 nothing fits, and the break is expected at index 2, after the first two
		// code units; with the two-unit text the whole line of length 2 is kept.
		assertEquals(2, GraphicsContext.splitTextLines(textField, metrics, 1, 100).get(0));
		textField.setText("\u1780\u17b6");
		textField.setEndIndexKCC();
		assertEquals(2, GraphicsContext.splitTextLines(textField, metrics, 1, 100).get(0));

		// a long line followed by another breaks by its own width
		textField.setText("abcdefghijklmnopqrstuvwxyz\nabc def ghi jkl mno pqr stu vwx");
		textField.setEndIndexKCC();
		// The area is exactly as wide as the first 13 letters, so the 26-letter first line breaks
		// at 13; the spaced words of the second line do not affect it.
		assertEquals(13, GraphicsContext.splitTextLines(textField, metrics, metrics.stringWidth("abcdefghijklm"), 100).get(0));

		// a selection from the line before covers only the selected start of this line
		Image image = Image.createImage(100, 40);
		// A mutable MIDP image starts out all white, so a white pixel after drawing means nothing
		// was painted there.
		GraphicsContext context = new GraphicsContext(image.getGraphics());
		int[] rgb = new int[1];

		context.setTextColors(0x000000, 0xFFFFFF, 0x0000FF);
		// The text has two lines, and index 3 is where "cd" starts after the newline.
		context.drawTextLine("ab\ncd", 3, 2, -1, 1, 4, 0, 0, 100);
		// Probes just right of the 'c', on the bottom row of the font; white there means the
		// highlight ended with the selected start of this line.
		image.getRGB(rgb, 0, 1, metrics.charWidth('c') + 1, metrics.getHeight() - 1, 1, 1);
		assertEquals(0xFFFFFF, rgb[0] & 0xFFFFFF);

		// the highlight is as high as the font
		image.getRGB(rgb, 0, 1, 0, javax.microedition.lcdui.Font.getDefaultFont().getHeight(), 1, 1);
		// The row at y equal to the font height is the first one below the text line, so it has to
		// stay white.
		assertEquals(0xFFFFFF, rgb[0] & 0xFFFFFF);
	}

	@Test
	public void aSkinAndInputHandlerSetBeforeTheStartAreKept() throws Exception
	{
		Skin skin = new SimpleSkin();
		TextInputHandler input = new NumPadInputHandler();

		EWT.setDefaultProperty(Skin.class, skin);
		EWT.setDefaultProperty(TextInputHandler.class, input);
		// Both defaults are set before the MIDlet starts, and the same instances must still be
		// there once it has started.
		Views.start();
		assertSame(skin, EWT.getDefaultProperty(Skin.class));
		assertSame(input, EWT.getDefaultProperty(TextInputHandler.class));
	}

	@Test
	public void arrowKeysMoveTheFocusAndFireActsOnButtons() throws Exception
	{
		Views.Recorder actions = new Views.Recorder();

		buildView(Views.start(), actions);
		// -2 moves the focus from the button to the next component, the check box.
		Views.keys(-2);
		assertTrue(checkBox.hasFocus());
		// -5 acts on the focused component, so the check box becomes selected and the first event
		// is recorded.
		Views.keys(-5);
		assertTrue(checkBox.isSelected());
		// Two more -2 presses go past radio 1 to radio 2, and -5 then selects it.
		Views.keys(-2, -2, -5);
		assertTrue(radio2.isSelected());
		// -1 moves the focus back by one. Selecting radio 1 clears radio 2, so the two radio
		// buttons work as one group.
		Views.keys(-1, -5);
		assertTrue(radio1.isSelected());
		assertFalse(radio2.isSelected());
		// Moves back past the check box to the button. FIRE on a button sends an ACTION but leaves
		// the button unselected.
		Views.keys(-1, -1, -5);
		assertTrue(button.hasFocus());
		assertFalse(button.isSelected());

		// There is one event for each -5 press, in the order check box, radio 2, radio 1, button.
		assertEquals(4, actions.events.size());
		assertSame(checkBox, actions.events.elementAt(0).getSource());
		assertSame(button, actions.events.elementAt(3).getSource());
		assertSame(EventType.ACTION, actions.events.elementAt(3).getType());
	}
}
