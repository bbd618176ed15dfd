package de.selvirix.ewt.skin;

import de.selvirix.ewt.component.Component;

import java.util.Enumeration;
import java.util.Hashtable;

/********************************************************************
 * A skin subclass that is made up of several individual object-specific skins.
 * It tries to find a skin for a certain component by searching the registered
 * specific skins. If such a specific skin is found it will be used with the
 * component. Otherwise the lookup is delegated to the parent skin or, if no
 * parent skin exists, this instance will be returned.
 *******************************************************************/
public class MultiSkin extends Skin
{
	//~ Instance fields --------------------------------------------------------

	/***
	 * A hashtable for the class- and instance-specific component skins. The keys
	 * are the class objects for which a certain skin is available. If the key
	 * is a reference to a component then this instance will use a skin that is
	 * specific to the given object.
	 *******************************************************************/
	private Hashtable skins = new Hashtable<>();

	//~ Constructors -----------------------------------------------------------

	/***
	 * Default constructor. A default skin can be set with
	 * {@link #setDefaultSkin(Skin)}.
	 *******************************************************************/
	public MultiSkin()
	{
	}

	//~ Methods ----------------------------------------------------------------

	/***
	 * Returns the skin that should be used for a specific component. A skin for
	 * a certain class will also be used for instances of subclasses. This is
	 * accomplished by searching the registered skin for a superclass of the
	 * given component.
	 *
	 * @param  rComponent The component to return the skin for
	 *
	 * @return The component skin
	 *******************************************************************/
	@Override
	public Skin getComponentSkin(Component rComponent)
	{
		// first try to get direct a class or instance skin
		Skin rSkin = (Skin)skins.get(rComponent);

		// The component instance itself is tried first, so a skin registered for one object beats
		// any class registration.
		if (rSkin == null)
		{
			// try to get skin by class object
			Class		 rComponentClass = rComponent.getClass();
			rSkin = (Skin)skins.get(rComponentClass);

			if (rSkin == null)
			{
				// now search for a skin which is registered for a superclass
				// of the given component
				Enumeration rEnum	    = skins.keys();
				Class		rSuperClass = null;

				while (rEnum.hasMoreElements() && (rSkin == null))
				{
					Object rKey = rEnum.nextElement();

					if (rKey instanceof Class)
					{
						Class rClass = (Class)rKey;

						// Keeps the most specific match: a key replaces the current candidate only
						// if it is a subclass of it. With skins for Component and LabelComponent,
						// a subclass of LabelComponent gets the LabelComponent skin. Between
						// unrelated matches, such as two interfaces, the first key in the
						// unordered Hashtable enumeration wins.
						if (rClass.isAssignableFrom(rComponentClass) &&
							((rSuperClass == null) ||
							 rSuperClass.isAssignableFrom(rClass)))
						{
							rSuperClass = rClass;
						}
					}
				}

				// if a skin for a superclass was found then get it
				if (rSuperClass != null)
				{
					rSkin = (Skin)skins.get(rSuperClass);
				}

				if (rSkin == null)
				{
					// if no specific skin was found find a skin in the parent
					// or use this instance as the default
					Skin rParentSkin = getParentSkin();

					if (rParentSkin != null)
					{
						// The parent gets the original component, so its own registrations are
						// searched in turn.
						rSkin = rParentSkin.getComponentSkin(rComponent);
					}
					else
					{
						rSkin = this;
					}
				}
			}
		}

		return rSkin;
	}

	/***
	 * Registers a skin for a specific component instance. A null skin removes
	 * the registration.
	 *
	 * @param rComponent The component
	 * @param rSkin      The skin or null
	 *******************************************************************/
	public void registerSkin(Component rComponent, Skin rSkin)
	{
		putSkin(rComponent, rSkin);
	}

	/***
	 * Registers a skin for a component class and its subclasses. A null skin
	 * removes the registration.
	 *
	 * @param rClass The component class
	 * @param rSkin  The skin or null
	 *******************************************************************/
	public void registerSkin(Class rClass, Skin rSkin)
	{
		putSkin(rClass, rSkin);
	}

	/***
	 * Sets the default skin. It will be the next skin of this instance.
	 *
	 * @param rSkin The new default skin.
	 *******************************************************************/
	public final void setDefaultSkin(Skin rSkin)
	{
		setNextSkin(rSkin);
	}

	/***
	 * Adds a skin for a certain key to this instance or removes the skin for
	 * the key if the skin is null.
	 *
	 * @param rSkinKey   The key to identify the skin (either a component or a
	 *                   class)
	 * @param rNewSkin   The skin to add
	 *******************************************************************/
	private void putSkin(Object rSkinKey, Skin rNewSkin)
	{
		if (rNewSkin != null)
		{
			skins.put(rSkinKey, rNewSkin);
			// Attribute and font lookups of the registered skin now fall back to this instance. A
			// skin registered in several places keeps only the last parent.
			rNewSkin.setParentSkin(this);
		}
		else
		{
			// Hashtable rejects null values, so a null skin removes the entry instead. A null key
			// throws in both branches.
			skins.remove(rSkinKey);
		}
	}
}
