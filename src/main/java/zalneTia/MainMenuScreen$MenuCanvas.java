package zalneTia;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MainMenuScreen$MenuCanvas extends Canvas {
	
	MainMenuWidget menuWidget = null;
	private final MainMenuScreen menuScreen;

	
	public MainMenuScreen$MenuCanvas(MainMenuScreen mainScreen ){
		this.menuScreen = mainScreen;
		// Create an instance of View Widget
		this.menuWidget = null;
		int titleHeight = this.getHeight()/10;
		String imagePath = "/img/KhmerMenu3.png";
		this.menuWidget = new MainMenuWidget(this.getWidth(), this.getHeight(), this.getWidth(), titleHeight, 10, imagePath, 5);
		this.menuWidget.DefaultFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		// assign some default value to attributes
		this.menuWidget.selectedForeColor = this.menuWidget.selectedBgColor;
		this.menuWidget.selectedBgColor = 0x99BBEE;
		
	}
	
	// Override 
	protected void keyPressed(int keyCode) {

		int gameAction = getGameAction( keyCode );
		 
		if( gameAction == Canvas.FIRE ) {
			System.out.println("Selected Index:"+this.menuWidget.selectedIndex);
			// Open the selected Item -- selected SMS folder
			this.menuScreen.openSelectedFolder();
		}
		else {
			this.menuWidget.keyPressed(gameAction);
			repaint();
		}
		
		
	}
	
	
	// Override 
	protected void paint(Graphics g){
		g.setColor(0xffffff);
		g.fillRect(0,0,this.getWidth(),this.getHeight());
		
		this.menuWidget.paint(g, MainMenuScreen.getUnreadCount());
		
		
	}
	

	
}
