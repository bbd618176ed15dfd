/*
 * Runs the edge, flow, grid and fill layouts on hand-made containers and checks the exact bounds
 * each element gets and the size each layout reports. Box is an element with a fixed preferred
 * size that only records the bounds the layout sets. Area is a container of fixed size whose
 * layout area starts at 0,0 and whose elements are the given boxes, in the given order. Every
 * expected rectangle follows from the gap, margin and alignment arguments, as traced below.
 */
package de.selvirix.ewt.layout;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import de.selvirix.ewt.geometry.Margins;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.style.AlignedPosition;
import de.selvirix.ewt.style.Alignment;
import de.selvirix.ewt.style.StyleData;

/** The layouts place their elements as their gaps, margins and alignments say. */
public class LayoutTest
{
	/** A layout element with a fixed preferred size. */
	private static class Box implements LayoutElement
	{
		/**
		 * getSize ignores the type and returns a new copy on each call, so a layout may change the
		 * returned Size without touching the box.
		 */
		final Size size;
		/**
		 * Cleared to leave a box out; the fill layout test shows that an inactive box counts
		 * neither in the sharing nor in the reported size.
		 */
		boolean active = true;
		StyleData constraints = StyleData.DEFAULT;
		/**
		 * Set only through setBounds; bounds() prints them as x,y,w,h so they can be compared as
		 * strings.
		 */
		int x, y, w, h;

		Box(int width, int height)
		{
			size = new Size(width, height);
		}

		Box at(StyleData position)
		{
			constraints = position;
			return this;
		}

		String bounds()
		{
			return x + "," + y + "," + w + "," + h;
		}

		public int getHeight() { return h; }
		public StyleData getLayoutConstraints() { return constraints; }
		public Size getSize(int type) { return new Size(size); }
		public int getWidth() { return w; }
		public int getX() { return x; }
		public int getY() { return y; }
		public boolean isActive() { return active; }
		public void setBounds(int x, int y, int w, int h) { this.x = x; this.y = y; this.w = w; this.h = h; }
		public void setLayoutConstraints(StyleData data) { constraints = data; }
		/**
		 * Both setters keep the other pair of values, since every change goes through setBounds.
		 */
		public void setLocation(int x, int y) { setBounds(x, y, w, h); }
		public void setSize(int w, int h) { setBounds(x, y, w, h); }
	}

	/** A layout container of a fixed size holding boxes. */
	private static class Area extends Box implements LayoutContainer
	{
		final Vector<Box> boxes = new Vector<Box>();

		Area(int width, int height, Box... content)
		{
			super(width, height);
			// The area's own bounds equal its size, so getLayoutArea gives 0,0 and the full width
			// and height.
			setBounds(0, 0, width, height);

			for (Box box : content)  boxes.addElement(box);
		}

		public Size getExtraSize() { return new Size(0, 0); }
		public Rectangle getLayoutArea() { return new Rectangle(0, 0, w, h); }
		public Vector getLayoutElements() { return boxes; }
	}

	@Test
	public void edgeLayoutPlacesTheEdgesAroundTheCenterWithGapsAndMargins()
	{
		Box top = new Box(10, 10).at(AlignedPosition.TOP);
		Box left = new Box(20, 5).at(AlignedPosition.LEFT);
		Box right = new Box(15, 5).at(AlignedPosition.RIGHT);
		Box bottom = new Box(10, 6).at(AlignedPosition.BOTTOM);
		Box center = new Box(30, 20);
		Area area = new Area(100, 80, top, left, right, bottom, center);
		// Margin 1 on every side, horizontal gap 2, vertical gap 3. Top is at 1,1 and 98 wide.
		// Bottom starts at 80-1-6=73. The side row starts at 1+10+3=14 and is 73-3-14=56 high.
		// Right starts at 100-1-15=84. Center runs from 1+20+2=23 to 84-2, so it is 59 wide.
		EdgeLayout layout = new EdgeLayout(new Margins(1), 2, 3);

		layout.layout(area);
		assertEquals("1,1,98,10", top.bounds());
		assertEquals("1,73,98,6", bottom.bounds());
		assertEquals("1,14,20,56", left.bounds());
		assertEquals("84,14,15,56", right.bounds());
		assertEquals("23,14,59,56", center.bounds());
		// Width is 1+20+2+30+2+15+1=71. Height is 1+10+3+20+3+6+1=44, with the side row taking the
		// tallest of its boxes, the 20-high center.
		assertEquals(new Size(71, 44), layout.calcLayoutSize(area, 2));
	}

	@Test
	public void edgeLayoutAlignsTheWholeLayoutInItsArea()
	{
		Box center = new Box(30, 20);
		Box topRight = new Box(10, 10).at(AlignedPosition.TOP_RIGHT);
		Area area = new Area(100, 80, center, topRight);

		// The layout is 30 wide and 10+20=30 high. Centered, it starts at x=(100-30)/2=35; aligned
		// to the end, it starts at y=80-30=50. The top-right box ends where the center ends, at
		// 65, so it starts at 55.
		new EdgeLayout(Margins.ZERO_MARGINS, 0, 0, Alignment.CENTER, Alignment.END).layout(area);
		assertEquals("55,50,10,10", topRight.bounds());
		assertEquals("35,60,30,20", center.bounds());

		// inside margins; the top spans the left column, as it has no corner
		Box top = new Box(60, 10).at(AlignedPosition.TOP);
		Box left = new Box(20, 5).at(AlignedPosition.LEFT);

		// With margin 2 the layout is 60+4=64 wide and 30+4=34 high, so it starts at
		// (100-64)/2+2=20 and 80-34+2=48. The top box sets the width, and the center stretches to
		// 60-20=40 beside the left column.
		new EdgeLayout(new Margins(2), 0, 0, Alignment.CENTER, Alignment.END).layout(new Area(100, 80, top, left, center));
		assertEquals("20,48,60,10", top.bounds());
		assertEquals("20,58,20,20", left.bounds());
		assertEquals("40,58,40,20", center.bounds());
	}

	@Test
	public void flowLayoutAlignsTheLineAndJustifiesAcrossIt()
	{
		Box first = new Box(10, 10);
		Box second = new Box(20, 6);
		Area area = new Area(100, 20, first, second);
		// With END alignment and gap 3 the line is 10+3+20=33 wide, so it starts at 100-33=67.
		// Each box is centered in the 20-high area: (20-10)/2=5 and (20-6)/2=7.
		FlowLayout layout = new FlowLayout(Alignment.END, 3);

		layout.layout(area);
		assertEquals("67,5,10,10", first.bounds());
		assertEquals("80,7,20,6", second.bounds());
		// The preferred size is that single line: 33 wide and as high as its tallest box.
		assertEquals(new Size(33, 10), layout.calcLayoutSize(area, 2));
	}

	@Test
	public void flowLayoutWrapsElementsIntoLines()
	{
		Box first = new Box(30, 10);
		Box second = new Box(30, 10);
		Box third = new Box(30, 10);
		Area area = new Area(70, 40, first, second, third);

		// Horizontal gap 2, vertical gap 4. 30+2+30 fits into 70, but a third box would reach 94,
		// so it wraps to y=10+4=14. The returned size is what was used, 62 by 24.
		assertEquals(new Size(62, 24),
					 new FlowLayout(Alignment.BEGIN, Alignment.BEGIN, true, Margins.ZERO_MARGINS, 2, 4, false, true).layout(area));
		assertEquals("0,0,30,10", first.bounds());
		assertEquals("32,0,30,10", second.bounds());
		assertEquals("0,14,30,10", third.bounds());
	}

	@Test
	public void flowLayoutFillsEachLineFromItsTallestElement()
	{
		Box small = new Box(10, 6);
		Box tall = new Box(20, 10);
		Box flat = new Box(30, 4);
		Area area = new Area(35, 40, small, tall, flat);

		// The lines are 10 and 4 high, from their tallest boxes. The 40-high area leaves
		// 40-10-4-4=22, split as 11 per line, so the lines grow to 21 and 15 and the second one
		// starts at 21+4=25. Every box fills the height of its line.
		new FlowLayout(Alignment.BEGIN, Alignment.FILL, true, Margins.ZERO_MARGINS, 2, 4, false, true).layout(area);
		assertEquals("0,0,10,21", small.bounds());
		assertEquals("12,0,20,21", tall.bounds());
		assertEquals("0,25,30,15", flat.bounds());
	}

	@Test
	public void gridLayoutGivesAllCellsTheSameSize()
	{
		Box[] boxes = { new Box(10, 8), new Box(6, 4), new Box(4, 2) };
		Area area = new Area(50, 30, boxes);
		// Two columns of equal cells, horizontal gap 2, vertical gap 3. Each cell is (50-2)/2=24
		// wide, and the two rows share 30-3=27 as 14 and 13.
		GridLayout layout = new GridLayout(2, true, 2, 3);

		layout.layout(area);
		assertEquals("0,0,24,14", boxes[0].bounds());
		assertEquals("26,0,24,14", boxes[1].bounds());
		assertEquals("0,17,24,13", boxes[2].bounds());
		// The preferred size uses the largest box for every cell, giving 10+2+10=22 by 8+3+8=19;
		// with no elements it is zero.
		assertEquals(new Size(22, 19), layout.calcLayoutSize(area, 2));
		assertEquals(new Size(0, 0), layout.calcLayoutSize(new Area(50, 30), 2));
	}

	@Test
	public void fillLayoutSharesTheAreaBetweenTheActiveElements()
	{
		Box[] boxes = { new Box(10, 8), new Box(6, 4), new Box(4, 2), new Box(50, 50) };
		Area area = new Area(100, 20, boxes);
		FillLayout layout = new FillLayout(4);

		boxes[3].active = false;
		// The three active boxes share 100-2*4=92 as 31, 30 and 31, so the last one ends exactly
		// at 100.
		layout.layout(area);
		assertEquals("0,0,31,20", boxes[0].bounds());
		assertEquals("35,0,30,20", boxes[1].bounds());
		assertEquals("69,0,31,20", boxes[2].bounds());
		// The preferred width is three times the widest active box plus two gaps, 3*10+8=38, and
		// the height is the tallest, 8. The inactive 50 by 50 box counts for neither.
		assertEquals(new Size(38, 8), layout.calcLayoutSize(area, 2));
	}
}
