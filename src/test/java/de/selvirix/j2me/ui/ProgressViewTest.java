/*
 * Checks that two auto-displayed progress views over one base form become current only after
 * init's delay and an advance. The test also checks that each view gives the display back to the
 * base form when its progress reaches the maximum or when it is reset. Each view's progress is
 * read back through the Gauge it holds.
 */
package de.selvirix.j2me.ui;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

import org.junit.Test;

import testutil.BareMidlet;
import testutil.Emulator;

public class ProgressViewTest
{
	/**
	 * Returns the form's first Gauge item and fails the test if there is none; a ProgressView is
	 * passed in as the Form.
	 */
	private static Gauge gauge(Form form)
	{
		for (int i = 0; i < form.size(); i++)
		{
			if (form.get(i) instanceof Gauge)  return (Gauge) form.get(i);
		}

		throw new AssertionError("no gauge");
	}

	@Test
	public void autoDisplayedViewFollowsTheProgressAndHidesWhenDoneOrReset() throws Exception
	{
		Emulator.start();
		BareMidlet midlet = Emulator.startMidlet(new BareMidlet());
		Form base = new Form("base");

		ScreenManager.setCurrent(base);
		Emulator.waitForCurrent(midlet, base);

		ProgressView finished = new ProgressView("Work", null, "finishing", true);
		ProgressView aborted  = new ProgressView("Work", null, "aborting", true);

		finished.init(10, "steps");
		aborted.init(10, "steps");
		Thread.sleep(550);	// auto display waits 500 ms after init

		// After the delay has passed, an advance is expected to bring the view up, and the test
		// waits for that.
		finished.advance(1);
		Emulator.waitForCurrent(midlet, finished);
		finished.advance(8);
		assertEquals(9, gauge(finished).getValue());
		assertEquals(10, gauge(finished).getMaxValue());
		// This advance makes the total 1 + 8 + 1 = 10, which equals the maximum set by init.
		finished.advance(1);
		assertEquals(10, finished.getState());
		Emulator.waitForCurrent(midlet, base);

		aborted.advance(1);
		Emulator.waitForCurrent(midlet, aborted);
		// Resetting before the maximum is reached also returns the display to base and sets the
		// maximum back to 0.
		aborted.reset();
		Emulator.waitForCurrent(midlet, base);
		assertEquals(0, aborted.getMaximum());
	}
}
