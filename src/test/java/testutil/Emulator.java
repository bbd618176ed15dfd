package testutil;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/** Sets up MicroEmulator's MIDP bridge in the test JVM, with no display and record stores in memory. */
public final class Emulator
{
	/**
	 * Created once per JVM by the first start; later starts only empty it.
	 */
	private static MemoryRecordStoreManager stores;
	private static final Hashtable<String, String> appProperties = new Hashtable<String, String>();

	/** Set when a MIDlet notifies the emulator that it has been destroyed. */
	public static volatile boolean destroyed;

	private static MIDlet started;

	private Emulator()
	{
	}

	/** Sets the emulator up once, destroys the MIDlet of the previous test (closing its connections) and empties the record stores. */
	public static synchronized void start() throws Exception
	{
		// Only a MIDlet that still has a context is destroyed; true makes the destroy
		// unconditional.
		if (started != null && MIDletBridge.getMIDletContext(started) != null)
		{
			MIDletBridge.getMIDletAccess(started).destroyApp(true);
			started = null;
		}

		// The bridge and device are set up only once; later starts just reset the state below.
		if (stores == null)
		{
			stores = new MemoryRecordStoreManager();

			final EmulatorContext context = new EmulatorContext()
			{
				private final DisplayComponent displayComponent = new NoUiDisplayComponent();
				private final InputMethod inputMethod = new J2SEInputMethod();
				// Bound to this context, which it reads its display from.
				private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
				private final FontManager fontManager = new J2SEFontManager();

				public DisplayComponent getDisplayComponent() { return displayComponent; }
				public InputMethod getDeviceInputMethod() { return inputMethod; }
				public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
				public FontManager getDeviceFontManager() { return fontManager; }
				// Resources are loaded from the test classpath.
				public InputStream getResourceAsStream(String name) { return Emulator.class.getResourceAsStream(name); }
				public boolean platformRequest(String url) { return false; }
			};

			MicroEmulator emulator = new MicroEmulator()
			{
				public RecordStoreManager getRecordStoreManager() { return stores; }
				public Launcher getLauncher() { return null; }
				public String getAppProperty(String key) { return appProperties.get(key); }
				public InputStream getResourceAsStream(String name) { return Emulator.class.getResourceAsStream(name); }
				// Only records the call, so tests can assert that the MIDlet quit.
				public void notifyDestroyed(MIDletContext midletContext) { destroyed = true; }
				public void destroyMIDletContext(MIDletContext midletContext) { }
				// 1 grants every permission asked for.
				public int checkPermission(String permission) { return 1; }
				public boolean platformRequest(String url) { return false; }
			};

			stores.init(emulator);
			MIDletBridge.setMicroEmulator(emulator);
			DeviceFactory.setDevice(DeviceImpl.create(context, Emulator.class.getClassLoader(),
				DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
		}

		// Every start empties the record stores, so no test sees another's records.
		stores.deleteStores();
		destroyed = false;
		appProperties.clear();
	}

	/** Sets an application property (as from the descriptor) until the next start. */
	public static void setAppProperty(String key, String value)
	{
		appProperties.put(key, value);
	}

	/** Starts a MIDlet through its lifecycle, as the host does. */
	public static <T extends MIDlet> T startMidlet(T midlet) throws Exception
	{
		// The MIDlet is made current before startApp runs.
		MIDletBridge.setCurrentMIDlet(midlet);
		MIDletBridge.getMIDletAccess(midlet).startApp();
		started = midlet;

		return midlet;
	}

	/** Waits until a condition holds. */
	public static void waitUntil(String what, Condition condition) throws Exception
	{
		// 300 tries of 10 ms: about 3 seconds before failing.
		for (int i = 0; i < 300; i++)
		{
			if (condition.holds())  return;

			Thread.sleep(10);
		}

		throw new AssertionError("timed out waiting for " + what);
	}

	/** A condition to wait for. */
	public interface Condition
	{
		boolean holds() throws Exception;
	}

	/** The display access of a MIDlet, for keys and commands. */
	public static DisplayAccess display(MIDlet midlet)
	{
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** Fires the command with the given label of the current displayable, as the user does. */
	public static void fire(MIDlet midlet, String label) throws Exception
	{
		Displayable current = waitForCurrent(midlet, null);

		display(midlet).commandAction(command(current, label), current);
	}

	/** The command with the given label of a displayable. */
	public static Command command(Displayable displayable, String label) throws Exception
	{
		// Displayable has no public getter for its commands, so they are read by reflection.
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");

		getCommands.setAccessible(true);

		for (Object command : (Vector<?>) getCommands.invoke(displayable))
		{
			// The first command whose label matches exactly.
			if (((Command) command).getLabel().equals(label))  return (Command) command;
		}

		throw new AssertionError("no command " + label + " on " + displayable);
	}

	/** Whether a displayable has a command with the given label. */
	public static boolean hasCommand(Displayable displayable, String label) throws Exception
	{
		// Relies on command throwing AssertionError when no label matches.
		try
		{
			command(displayable, label);
			return true;
		}
		catch (AssertionError e)
		{
			return false;
		}
	}

	/** Waits until the current displayable of the MIDlet is the given one (null: any non-null). */
	public static Displayable waitForCurrent(MIDlet midlet, Displayable expected) throws InterruptedException
	{
		Display display = Display.getDisplay(midlet);

		for (int i = 0; i < 300; i++)
		{
			Displayable current = display.getCurrent();

			// Compared by identity, not equals.
			if (expected == null ? current != null : current == expected)  return current;

			Thread.sleep(10);
		}

		throw new AssertionError("current displayable: " + display.getCurrent() + ", expected " + expected);
	}
}
