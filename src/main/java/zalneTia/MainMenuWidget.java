package zalneTia;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MainMenuWidget extends AbstractCanvasWidget { 

	/**
	 * Row that shows the unread badge. It is the same index openSelectedFolder treats as the
	 * inbox.
	 */
	public static final int INDEX_INBOX = 1;

	// the x position where the menu labels (drawn at x = 2) end
	private final int labelX;

	public MainMenuWidget( int parentWidth, int parentHeight, int width, int rowHeight,
			int itemCount, String imagepath, int totalMenuItem){
		super(parentWidth, parentHeight, width, rowHeight, itemCount, imagepath, totalMenuItem);
		// Labels start at x = 2, and the badge is drawn at labelX - 6.
		labelX = 2 + charWidth;
	}
	

	// Override
	public void keyPressed(int keyCode) {
		switch(keyCode)
		{
			case Canvas.UP:
				moveSelection(-1);
			break;
			case Canvas.DOWN:
				moveSelection(1);
			break;
		}
	}
	
	

	// the menu has the items 0 to 4; moving past either end wraps around
	final void moveSelection( int amount ) {	
		
		// Wraps over rows 0 to 4: 4+1=5 goes to 0 and 0-1=-1 goes to 4. 3+1=4 also falls into the
		// else branch, and since 4 is not above 4 it gives 4.
		int newSelectedIndex = selectedIndex + amount;
		
		if( newSelectedIndex>=0 && newSelectedIndex < 4 )
			this.selectedIndex = newSelectedIndex;
		else{
			if( newSelectedIndex > 4) 
				this.selectedIndex = 0;
			else
				this.selectedIndex = 4;
		}
		
	}
	

	
	// Override
	public void paint(Graphics g, int unreadCount) {
		int columnHeight ;
		int columnWidth = x;

		columnHeight = rowHeight;
		
		
		// Fill the component BG
		g.setColor(0xffffff);
		g.fillRect(0, 0, width, height);
		
		g.setColor(0x000000);
		

		int selectedIndex = this.selectedIndex;
		int topIndex = 0;

		// Always draws rows 0 to 4 with no scrolling. Each row's top is i*rowHeight, and the
		// symbol is offset by CustomPadding.
		for (int i = topIndex; i < topIndex + 5; i++) {
				int newY = i*columnHeight + CustomPadding;

				if ( i == selectedIndex ) { // change selected color-scheme
					g.setColor(selectedBgColor);
					g.fillRect(0, i*columnHeight, columnWidth, columnHeight);
					g.setColor(selectedForeColor);
				} 
				 
				customFont.drawSymbol(g, i, 2, newY, Graphics.TOP | Graphics.LEFT); 
				if( i == INDEX_INBOX && unreadCount > 0){
					g.setFont(DefaultFont);
					g.drawString("("+unreadCount+")", labelX-6, DefaultPadding + i*columnHeight ,Graphics.TOP | Graphics.LEFT);
				}
				// Restores black so the next row draws as unselected.
				if ( i == selectedIndex ) // change back
					g.setColor(0x000000);
		}
		g.translate(0, 0);

	} 
	
	
	

}
