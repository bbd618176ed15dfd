package zalneTia;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class AbstractCanvasWidget {

	public int CustomPadding = 1;
	public int DefaultPadding = 1;
	
	// border width 
	public static final int borderWidth = 1;	
	// border color - blue
	public static final int borderColor = 0x0000ff;
	// default font
	public Font DefaultFont = Font.getDefaultFont(); 
	
	// background color - white
	public static final int bgColor = 0xffffff;
	// fore color - black
	public static final int foreColor = 0;
	
	// selection colors - yellow background, red text
	public int selectedBgColor = 0xffff00;
	public int selectedForeColor = 0xff0000;
	
	
	protected int width = 0;
	protected int height = 0;
	protected int x = 0;
	
	protected int rowHeight = 0;
	
	protected int selectedIndex = 0;
	
	protected int itemCount;

	protected CustomFont customFont;
	
	private short fontHeight ;
	private short defaultFontHeight ;
	
	protected short charWidth;

	public AbstractCanvasWidget(int width, int height, int x,	int rowHeight, int itemCount, String fontFile, int numCells) {
		
		this.x = x;
		this.rowHeight = rowHeight;
		this.itemCount = itemCount;
		
		defaultFontHeight = (short) DefaultFont.getHeight();
				
		this.width = width;
		this.height = height;
				
		// The custom font must be loaded before the paddings below, which depend on its height.
		customFont = CustomFont.getFont(fontFile, Font.SIZE_SMALL, Font.STYLE_PLAIN, numCells);
		this.charWidth = (short) customFont.getCharWidth();
		fontHeight = (short) customFont.getHeight();

		// vertical padding that centers the text within a row
		CustomPadding = (this.rowHeight - fontHeight) / 2;
		// Both paddings use integer division and go negative when the font is taller than the row;
		// row 20 and font 13 give 3.
		DefaultPadding = (this.rowHeight - defaultFontHeight) / 2;		

	}

	public void keyPressed(int keyCode) {
		// UP and DOWN are left to subclasses; LEFT and RIGHT step the selection by one.
		switch(keyCode){
		case Canvas.UP:
		case Canvas.DOWN:
			//Logic of UP-DOWN is up to the class itself 
			System.out.println("not overrided yet");
			return;
			
		case Canvas.LEFT:
			moveSelection(-1);
			break;
		case Canvas.RIGHT: 
			moveSelection(1);
			return;
		
		default:
			break;
		}
	}

	// moves the selection by the given step if the new index is within range
	void moveSelection(int step) {
		int next;
		
		// Out-of-range steps are ignored, so with 48 items index 47 stays put on RIGHT; there is
		// no wrap-around.
		if ((next = selectedIndex + step) >= 0 && next < itemCount)
		selectedIndex = next;
		
	}

	public void paint(Graphics g) {
		g.setColor(bgColor);
		g.fillRect(0, 0, width, height);
	}
}
