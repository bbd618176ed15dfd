/*
 * Builds a demo main view whose components and menu report their actions to this MIDlet, and
 * handleEvent chooses a branch by the event source. Menu items open a child view, a hierarchy
 * editor over an in-memory ExampleNode tree, or a progress view whose task runs on its own thread
 * through run(); any other action steps the progress bar. initMainView has to run before
 * handleEvent, because the child-view branch and the fallback branch both use progressBar, which
 * only initMainView assigns.
 */
package de.selvirix.examples;

import de.selvirix.ewt.UserInterfaceContext;
import de.selvirix.ewt.app.EWTMidlet;
import de.selvirix.ewt.build.ContainerBuilder;
import de.selvirix.ewt.component.ChildView;
import de.selvirix.ewt.component.ComboBox;
import de.selvirix.ewt.component.ProgressBar;
import de.selvirix.ewt.component.View;
import de.selvirix.ewt.component.menu.Menu;
import de.selvirix.ewt.component.menu.MenuBar;
import de.selvirix.ewt.component.menu.MenuItem;
import de.selvirix.ewt.event.EWTEvent;
import de.selvirix.ewt.event.EWTEventHandler;
import de.selvirix.ewt.layout.FlowLayout;
import de.selvirix.ewt.style.AlignedPosition;
import de.selvirix.ewt.style.Alignment;
import de.selvirix.ewt.style.StyleData;
import de.selvirix.ewt.style.ViewStyle;
import de.selvirix.j2me.ui.BasicNodeController;
import de.selvirix.j2me.ui.HierarchyView;
import de.selvirix.j2me.ui.ProgressView;

import javax.microedition.lcdui.Command;

/********************************************************************
 * Example MIDlet for the parts of the EWT toolkit and of the framework that
 * the SMS app does not use: a view with further components, a menu with a
 * submenu, a child view, the hierarchy editor and the progress view.
 */
public class ExamplesMidlet extends EWTMidlet implements EWTEventHandler,
	Runnable
{
	//~ Instance fields --------------------------------------------------------

	final MenuItem childViewItem = new MenuItem("Child view");
	final MenuItem hierarchyItem = new MenuItem("Hierarchy editor");
	final MenuItem progressItem  = new MenuItem("Progress");
	final MenuItem exitItem		 = new MenuItem("Exit", Command.EXIT, 1);

	/**
	 * One instance serves every Progress selection; init is called with 20 steps each time before
	 * a new task thread starts.
	 */
	final ProgressView progressView =
		new ProgressView("Working", null, "A short task", true);

	/**
	 * Stays null until initMainView assigns the bar returned by the builder.
	 */
	ProgressBar progressBar;

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Handles the menu items and advances the progress bar when a component
	 * fires an action.
	 *
	 * @param rEvent The action event
	 */
	public void handleEvent(EWTEvent rEvent)
	{
		// Sources are compared by identity, so only these exact item instances match; every other
		// source falls through to the progress-bar branch.
		if (rEvent.getSource() == exitItem)
		{
			queryQuitApp();
		}
		else if (rEvent.getSource() == childViewItem)
		{
			UserInterfaceContext rContext = getContext();
			// The child view is created with the view returned by the progress bar, so this branch
			// depends on initMainView having run.
			ChildView rChildView =
				rContext.createChildView(progressBar.getView(), ViewStyle.DEFAULT);

			rChildView.setTitle("Child view");
			new ContainerBuilder(rChildView).addLabel(AlignedPosition.CENTER,
													  "Drag my title", null);
			// The view is packed to its label before it is displayed centered.
			rChildView.pack();
			rContext.displayViewCentered(rChildView);
		}
		else if (rEvent.getSource() == hierarchyItem)
		{
			// Because add returns the group, the tree is built in one expression: the root
			// Notebook holds the groups Shopping (leaves Market and Pharmacy) and Work (leaf
			// Monday), plus the leaf Ideas.
			ExampleNode aRoot =
				new ExampleNode("Notebook").add(new ExampleNode("Shopping").add(
													new ExampleNode("Market",
																	"rice, fish, lime"))
												.add(new ExampleNode("Pharmacy",
																	 "aspirin")))
				.add(new ExampleNode("Work").add(new ExampleNode("Monday",
																  "call the office")))
				.add(new ExampleNode("Ideas", "learn Khmer script"));

			new HierarchyView(aRoot, new BasicNodeController(), new Command[0])
			.show();
		}
		else if (rEvent.getSource() == progressItem)
		{
			// The 20 steps match the 20 iterations of run, so the view is fully advanced when the
			// loop ends.
			progressView.init(20, "20 steps");
			new Thread(this).start();
		}
		else
		{
			// Adds 10 per action and wraps modulo 110, so the value cycles 0, 10, ..., 100 and
			// back to 0; for example, from 100, (100 + 10) % 110 = 0.
			progressBar.setValue((progressBar.getValue() + 10) % 110);
		}
	}

	/***************************************
	 * Runs the short task of the progress view.
	 */
	public void run()
	{
		for (int i = 1; i <= 20; i++)
		{
			try
			{
				// Each step waits 150 ms, so the whole task takes about 3 seconds.
				Thread.sleep(150);
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the task early and leaves the view short of its 20 steps.
				break;
			}

			progressView.setProgressInfoText("Step " + i + " of 20");
			progressView.advance(1);
		}
	}

	/***************************************
	 * Builds the example view with the components and the menu.
	 *
	 * @param rContext The user interface context
	 */
	protected void initMainView(UserInterfaceContext rContext)
	{
		View			 rView    = rContext.createMainView(ViewStyle.DEFAULT);
		ContainerBuilder aBuilder = new ContainerBuilder(rView);
		Menu			 aMore    =
			Menu.createMenu("Framework",
							new Object[] { hierarchyItem, progressItem });
		MenuBar			 aMenuBar = new MenuBar();

		rView.setTitle("EWT Examples");
		aBuilder.setActionListener(this);
		aBuilder.addScrollPanel(AlignedPosition.CENTER);
		aBuilder.addPanel(StyleData.DEFAULT,
						  new FlowLayout(Alignment.BEGIN, false, 2, 2, false));
		aBuilder.addButton(StyleData.DEFAULT, "Button", null);
		aBuilder.addCheckBox(StyleData.DEFAULT, "Check box", null);
		aBuilder.addRadioButton(StyleData.DEFAULT, "Radio 1", null);
		aBuilder.addRadioButton(StyleData.DEFAULT, "Radio 2", null);

		// "Red" is passed to addComboBox and is also added as the first of the three entries.
		ComboBox aComboBox = aBuilder.addComboBox(StyleData.DEFAULT, "Red");

		aComboBox.add("Red");
		aComboBox.add("Green");
		aComboBox.add("Blue");
		aBuilder.addTextArea(StyleData.DEFAULT, "A text area\nwith two lines");
		progressBar = aBuilder.addProgressBar(StyleData.DEFAULT, false);

		// The Options menu holds the child-view item and the Framework menu as a submenu; Exit
		// sits directly on the bar.
		aMenuBar.addChildItem(Menu.createMenu("Options",
											  new Object[] { childViewItem, aMore }));
		aMenuBar.addChildItem(exitItem);
		aMenuBar.setActionListener(this);
		rView.setMenuBar(aMenuBar);
		rView.pack();
		rView.setVisible(true);
	}
}
