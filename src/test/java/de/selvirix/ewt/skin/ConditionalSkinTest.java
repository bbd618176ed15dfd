/*
 * Checks that each ConditionalSkin factory picks its true skin or its else skin from the state of
 * a label, and that size and margins are added only by the skin that was chosen. The paint helper
 * sets a skin filling with YES as the true branch and one filling with NO as the else branch. It
 * then paints a 1 by 1 image and returns the color, so each assertion reads off which branch was
 * taken.
 */
package de.selvirix.ewt.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import de.selvirix.ewt.app.EWTMidlet;
import de.selvirix.ewt.build.ContainerBuilder;
import de.selvirix.ewt.component.Label;
import de.selvirix.ewt.geometry.Margins;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.graphics.Font;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.impl.j2me.AbstractComponent;
import de.selvirix.ewt.style.StyleData;
import de.selvirix.ewt.style.ViewStyle;

import testutil.Emulator;
import testutil.EwtMidlet;

/** A conditional skin paints, sizes and insets a component with the skin its condition chooses. */
public class ConditionalSkinTest
{
	/**
	 * These are the fill colors of the two branches; paint returns one of them with the alpha byte
	 * masked off.
	 */
	private static final int YES = 0x00FF00;
	private static final int NO  = 0x0000FF;

	private static int paint(ConditionalSkin condition, AbstractComponent component)
	{
		Image image = Image.createImage(1, 1);
		int[] rgb = new int[1];

		condition.use(new FillRectSkin(YES, false)).elseUse(new FillRectSkin(NO, false));
		condition.paint(component, new GraphicsContext(image.getGraphics()), new Rectangle(0, 0, 1, 1));
		image.getRGB(rgb, 0, 1, 0, 0, 1, 1);

		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void conditionsChooseTheTrueOrTheFalseSkin() throws Exception
	{
		Emulator.start();
		Emulator.startMidlet(new EwtMidlet());

		ContainerBuilder builder = new ContainerBuilder(EWTMidlet.getContext().createMainView(ViewStyle.DEFAULT));
		Label plain = builder.addLabel(StyleData.DEFAULT, "plain", null);
		Label marked = builder.addLabel(StyleData.DEFAULT, "marked", null);

		// marked gets the decoration style, selected, focused and disabled all at once, plus its
		// own background color; plain keeps none of these, so every condition below has to tell
		// the two apart.
		marked.changeStyle(AbstractComponent.VIEW_DECORATION_STYLE | AbstractComponent.SELECTED | AbstractComponent.FOCUSED
						   | AbstractComponent.DISABLED, true);
		marked.setBackground(0x123456);

		assertEquals(NO, paint(ConditionalSkin.ifStyle(AbstractComponent.VIEW_DECORATION_STYLE), plain));
		assertEquals(YES, paint(ConditionalSkin.ifStyle(AbstractComponent.VIEW_DECORATION_STYLE), marked));
		// ifNotStyle gives the opposite result of ifStyle for the same flag.
		assertEquals(YES, paint(ConditionalSkin.ifNotStyle(AbstractComponent.VIEW_DECORATION_STYLE), plain));
		assertEquals(NO, paint(ConditionalSkin.ifNotStyle(AbstractComponent.VIEW_DECORATION_STYLE), marked));

		for (ConditionalSkin condition : new ConditionalSkin[] { ConditionalSkin.ifSelected(), ConditionalSkin.ifHasFocus(),
				 ConditionalSkin.ifDisabled(), ConditionalSkin.ifHasOwnAttribute(Skin.BACKGROUND_COLOR) })
		{
			assertEquals(NO, paint(condition, plain));
			assertEquals(YES, paint(condition, marked));
		}

		// the default condition: focused and either not selected or selectable
		assertEquals(NO, paint(ConditionalSkin.ifTrue(new DefaultCondition()), marked));
		// marked is focused and selected but not selectable, so the default condition was false.
		// Making it selectable turns the condition true.
		marked.changeStyle(AbstractComponent.SELECTABLE, true);
		assertEquals(YES, paint(ConditionalSkin.ifTrue(new DefaultCondition()), marked));
		// Unselected and not selectable again, it is true through the not-selected branch, since
		// it is still focused.
		marked.setSelected(false);
		marked.changeStyle(AbstractComponent.SELECTABLE, false);
		assertEquals(YES, paint(ConditionalSkin.ifTrue(new DefaultCondition()), marked));

		// own attributes without an own font keep the font of the skin
		Skin fontSkin = new FillRectSkin();
		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);

		fontSkin.setFont(font);
		assertSame(font, fontSkin.getFont(marked));
	}

	@Test
	public void sizeAndMarginsComeFromTheChosenSkin()
	{
		// A bare Label with no view; here only its own state drives the condition.
		Label label = new Label();
		Skin wide = new FillRectSkin();
		// No else skin is given, so nothing is added while the condition is false.
		Skin skin = ConditionalSkin.ifSelected().use(wide);
		Size size = new Size(0, 0);
		Rectangle bounds = new Rectangle(0, 0, 20, 20);

		wide.addMargins(new Margins(2, 3));
		// addSize grows size in place and addComponentMargins shrinks bounds in place, so the same
		// objects carry over into the second round.
		skin.addSize(label, 2, size);
		skin.addComponentMargins(label, bounds);
		assertEquals(new Size(0, 0), size);
		assertEquals(new Rectangle(0, 0, 20, 20), bounds);

		label.setSelected(true);
		skin.addSize(label, 2, size);
		skin.addComponentMargins(label, bounds);
		// Margins(2, 3) add 2 on the left and right and 3 on the top and bottom. Size becomes 0+4
		// by 0+6, and the 20 by 20 bounds become 2,3 with a size of 20-4 by 20-6.
		assertEquals(new Size(4, 6), size);
		assertEquals(new Rectangle(2, 3, 16, 14), bounds);
	}
}
