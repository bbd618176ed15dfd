package de.selvirix.ewt.impl.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import de.selvirix.ewt.EWT;
import de.selvirix.ewt.build.ContainerBuilder;
import de.selvirix.ewt.component.TextField;
import de.selvirix.ewt.impl.j2me.input.FormInputHandler;
import de.selvirix.ewt.impl.j2me.input.NumPadInputHandler;
import de.selvirix.ewt.style.StyleData;

import testutil.Emulator;

import zalneTia.ComposeSMS;

/** Text input into a text field: the keypad input in the compose view it was written for, and the input form. */
public class TextInputTest
{
	@Test
	public void numPadInputTypesKhmerByTwoKeysAndLatinByMultiTapAndPoundChangesTheMode() throws Exception
	{
		CanvasView view = Views.start();
		// The pound index is static and may be left over from another test, so pound is pressed
		// until it is back at 0.
		TextField field = compose(view);

		while (NumPadInputHandler.getIndexKeyPound() != 0)  Views.keys('#');

		Command cancel = ComposeSMS.aCancMI.getCommand(view.getContext());

		// The first key of a two-key sequence adds Cancel to the commands, and the second key
		// completes the character and removes it.
		Views.keys('2');
		assertTrue(Views.commands().contains(cancel));
		Views.keys('3');
		assertFalse(Views.commands().contains(cancel));
		assertEquals("\u1782", field.getText());

		// Three pounds lead to multi-tap Latin: 2 2 gives b and 3 gives d. One more pound makes
		// the 4 a capital G.
		Views.keys('#', '#', '#');
		Views.keys('2', '2', '3');
		Views.keys('#');
		Views.keys('4');
		assertEquals("\u1782bdG", field.getText());
		// The counter shows four characters: the Khmer one plus b, d and G.
		assertEquals("4", ComposeSMS.lbCountChar.getText());

		// after the two-key sequences 8 7, 9 8 and 8 # (back to Khmer) the next sequence has its own mapping
		Views.keys('#');
		Views.keys('8', '7', '2', '7');
		Views.keys('9', '8', '2', '2');
		Views.keys('8', '#', '#', '#', '#', '#', '2', '7');
		assertEquals("\u1782bdG\u17bb\u17c6\u1786\u1781\u1786", field.getText());

		// and so after 8 and Cancel
		Views.keys('8');
		// Cancel drops the pending 8, so 2 7 is mapped as a sequence of its own.
		Emulator.display(Views.midlet).commandAction(cancel, view.canvas);
		Views.keys('2', '7');
		assertEquals("\u1782bdG\u17bb\u17c6\u1786\u1781\u1786\u1786", field.getText());
	}

	@Test
	public void arrowKeysMoveTheCaretByClustersAndLines() throws Exception
	{
		CanvasView view = Views.start();
		TextField field = compose(view);

		// BA with the series sign and a leading vowel is one cluster
		field.setText("\u1794\u17ca\u17c1\u1780");
		field.setCaretPosition(0);
		field.repaint();
		Views.keys(-4);
		// Right moves past all three characters of the cluster in one step.
		assertEquals(3, field.getCaretPosition());

		// up from the second line, the column inside the first cluster of two characters
		field.setText("\u1780\u17b6\u1780\u17b6\nab");
		field.setCaretPosition(6);
		field.repaint();
		Views.keys(-1);
		// Caret 6 is column 1 of the second line. On the first line that column falls inside the
		// first cluster, so the caret goes to its start.
		assertEquals(0, field.getCaretPosition());

		// down onto a shorter line stops at its last column, as up does
		field.setText("abcdef\nab\nabcdef");
		field.setCaretPosition(5);
		field.repaint();
		Views.keys(-2);
		// Column 5 of the first line becomes 8, which is column 1 of "ab", starting at 7.
		assertEquals(8, field.getCaretPosition());
	}

	@Test
	public void formInputHandlerSetsTheTextFromItsInputScreen() throws Exception
	{
		CanvasView view = Views.start();
		Object numPad = EWT.getDefaultProperty(TextInputHandler.class);
		TextField field;

		// The handler is taken from the default when the field is made. The default is restored
		// right after, and the field still uses the form.
		EWT.setDefaultProperty(TextInputHandler.class, new FormInputHandler());

		try
		{
			field = new ContainerBuilder(view).addTextField(StyleData.DEFAULT, "old");
		}
		finally
		{
			EWT.setDefaultProperty(TextInputHandler.class, numPad);
		}

		Views.show(view);
		// FIRE opens the input form with the old text.
		Views.keys(-5);

		Form input = (Form) Emulator.waitForCurrent(Views.midlet, null);

		assertEquals("old", ((javax.microedition.lcdui.TextField) input.get(0)).getString());
		((javax.microedition.lcdui.TextField) input.get(0)).setString("new");
		// OK is sent to the form as the phone would send it. The text is set only after the canvas
		// is current again, hence the waits.
		Emulator.display(Views.midlet).commandAction(new Command("OK", Command.OK, 1), input);
		Emulator.waitForCurrent(Views.midlet, view.canvas);
		Emulator.waitUntil("text set", () -> "new".equals(field.getText()));
	}

	/** Builds the compose view of the app in a view, shows it and returns its text field. */
	private static TextField compose(CanvasView view) throws Exception
	{
		new ComposeSMS(view, "012345678", "");
		Views.show(view);

		AbstractContainer content = (AbstractContainer) ComposeSMS.lbCountChar.getParent();
		TextField field = null;

		// The last text field next to the character counter is returned, or null if there is none.
		for (int i = 0; i < content.getComponentCount(); i++)
		{
			if (content.getComponent(i) instanceof TextField)  field = (TextField) content.getComponent(i);
		}

		return field;
	}
}
