package zalneTia;

import de.selvirix.j2me.ui.ScreenManager;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ComposeSMS$SymbolsCanvas extends Canvas
{
	SymbolsWidget symbolsWidget;
	private final ComposeSMS composer;
	
	public ComposeSMS$SymbolsCanvas(ComposeSMS composer)
	{
		this.composer = composer;
		symbolsWidget = null;
		symbolsWidget = new SymbolsWidget(

				this.getWidth(),

				this.getHeight(),

				this.getWidth()/8 - 1,

				this.getHeight()/7,

				48,

				"/img/Symbols.png",

				48);		    
		symbolsWidget.selectedBgColor = 0x99BBEE; 
	}

	protected void keyPressed(int keyCode)
	{
		keyCode = getGameAction(keyCode);

		switch (keyCode)
		{

		case Canvas.FIRE:

			ScreenManager.previous();				

			ComposeSMS.insertText(composer, ComposeSMS.getMessageField(), ComposeSMS.getSymbols()[symbolsWidget.selectedIndex]);

			break;

		default:

			symbolsWidget.keyPressed(keyCode);

			repaint();
		}
	}

	protected void paint(Graphics g)
	{

		g.setColor(0xffffff);
		g.fillRect(0, 0, this.getWidth()/2, this.getHeight()/2);
		symbolsWidget.paint(g);
	}

}
