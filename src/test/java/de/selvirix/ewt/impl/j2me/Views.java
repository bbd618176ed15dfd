package de.selvirix.ewt.impl.j2me;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import de.selvirix.ewt.app.EWTMidlet;
import de.selvirix.ewt.event.EWTEvent;
import de.selvirix.ewt.event.EWTEventHandler;
import de.selvirix.ewt.style.ViewStyle;

import org.microemu.device.ui.CommandUI;

import testutil.Emulator;
import testutil.EwtMidlet;

/** Starts an EWT MIDlet for the tests of views and sends keys to the current canvas view. */
final class Views
{
	/**
	 * Each start replaces this, and the other helpers act on the MIDlet started last.
	 */
	static EwtMidlet midlet;

	private Views()
	{
	}

	/** Starts a new EWT MIDlet (with the EWT defaults) and makes a main view through its context. */
	static CanvasView start() throws Exception
	{
		Emulator.start();
		midlet = Emulator.startMidlet(new EwtMidlet());

		return (CanvasView) EWTMidlet.getContext().createMainView(ViewStyle.DEFAULT);
	}

	/** Packs and shows a view and waits until its canvas is current. */
	static void show(CanvasView view) throws Exception
	{
		view.pack();
		view.setVisible(true);
		// Keys go to the current displayable, so nothing may be sent before the canvas is current.
		Emulator.waitForCurrent(midlet, view.canvas);
	}

	/** Presses and releases keys on the current canvas and waits until the events are handled. */
	static void keys(int... codes) throws Exception
	{
		for (int code : codes)
		{
			// Each key is released before the next one is pressed.
			Emulator.display(midlet).keyPressed(code);
			Emulator.display(midlet).keyReleased(code);
		}

		settle();
	}

	/** Waits until the events queued so far and the events they queue in turn (a few levels deep) are handled. */
	static void settle() throws Exception
	{
		final Display display = Display.getDisplay(midlet);
		// Six runnables are chained through callSerially, and each runs after the events queued
		// before it. When the count reaches 0, events nested up to that depth are done. The array
		// lets the inner class change the count.
		final int[] levels = { 6 };

		display.callSerially(new Runnable()
		{
			public void run()
			{
				if (--levels[0] > 0)  display.callSerially(this);
			}
		});
		Emulator.waitUntil("queued events handled", () -> levels[0] == 0);
	}

	/** The commands of the current screen, as the phone shows them. */
	static Vector<Command> commands()
	{
		Vector<Command> commands = new Vector<Command>();

		for (Object command : Emulator.display(midlet).getCurrentUI().getCommandsUI())
		{
			commands.addElement(((CommandUI) command).getCommand());
		}

		return commands;
	}

	/** Paints a view into an image and returns its pixels (RGB, row by row). */
	static int[] paint(CanvasView view)
	{
		int w = view.getWidth();
		int h = view.getHeight();
		Image image = Image.createImage(w, h);
		int[] rgb = new int[w * h];

		view.paint(image.getGraphics());
		image.getRGB(rgb, 0, w, 0, 0, w, h);

		// This drops the alpha byte so pixels compare with plain RGB values.
		for (int i = 0; i < rgb.length; i++)  rgb[i] &= 0xFFFFFF;

		return rgb;
	}

	/** An event handler that records the events it receives. */
	static final class Recorder implements EWTEventHandler
	{
		final Vector<EWTEvent> events = new Vector<EWTEvent>();

		public void handleEvent(EWTEvent event)
		{
			events.addElement(event);
		}
	}
}
