/*
 * Shows the results of a loan calculation: the input amount, payment and term, a two-colour legend
 * with percentages, a pie chart of the loan amount against the total payment, and the rate and
 * totals. Values come from LoanData and MCPRO statics; paint lays them out downward from
 * contentBottom, shifted by scrollOffset. Drags and keys change scrollOffset, and the menu is
 * handled by the BaseCanvas helpers handleMenuTap, handleMenuKey and drawMenu.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class ResultCanvas extends BaseCanvas {

	/**
	 * Starts at the top position, 10; negative values scroll the content up.
	 */
	private int scrollOffset = 10;
	/**
	 * Press point returned by touchPoint, used to tell a tap from a drag.
	 */
	private static int touchX, touchY;
	
 	ResultCanvas() {
 		
		try
		{
			setFullScreenMode(true);
			measureLogoHeight();
		}
		catch (Exception ex)
		{
      		System.out.println(ex);
		}
 	}

 	void measureLogoHeight() {
 		
		try
		{
			logoHeight = logoImage.getHeight(); //the height of the logo
		}
		catch (Exception ex)
		{
      		System.out.println(ex);
		}
 	}
 	
	protected void showNotify() {
		
		MCPRO.calculatorType = 2; //Comes from the result panel
  	}
 	
  	protected void hideNotify() {
  		
  		MCPRO.firstTimeFI = false;		
 	}
 	
  	protected void pointerDragged(int x, int y) {
  		
  		pointerOnButton=false;
  		int touchzone=touchSize/2;
  		if ((x>touchX-touchzone)&&(x<touchX+touchzone)&&(y>touchY-touchzone)&&(y<touchY+touchzone)){pointerOnButton=true;}
  		// Only movement beyond touchSize/2 from the press point scrolls; smaller movements are
  		// left to the release as a tap.
  		if (!pointerOnButton){
  			scrollOffset = updateScrollOnDrag(x, y, scrollOffset);
  		}
	    repaint();
  	}
  	
  	protected void pointerPressed(int x, int y) {
  		
  		int[] xy;
  		xy = touchPoint(x,y);
  		touchX = xy[0];
  		touchY = xy[1];
  	}
  	
  	protected void pointerReleased(int x, int y) {
  		
		handleMenuTap(x, y, touchX, touchY, menuWidth, menuHeight, fontHeight);
	    repaint();
  	}
  	
  	protected void keyPressed(int keyCode) {
  		if(MCPRO.menuOpen == true) {
  		 handleMenuKey(keyCode);
  		} 
  		else {
  			scrollOffset = handleScrollKey(keyCode);
  			repaint();
  		}
  	}
		
  	public void paint(Graphics g)
  	{
  		
		// Layout metrics are recomputed on the first paint or after a width change, and the page
		// returns to the top.
		if (canvasWidth != getWidth())
		{
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
			menuWidth = g.getFont().stringWidth("Calculate")+10;
			fontHeight = g.getFont().getHeight();
			menuHeight = menuItemCount*fontHeight;
			//Define the height of the button bar
      		if (fontHeight>20) {rowHeight = fontHeight+4;} else {rowHeight = 20;}
			canvasWidth = getWidth();
      		scrollOffset = 10;
		}
		canvasHeight = getHeight();		
		

		g.setColor(0xffffff);
		g.fillRect(0,0,canvasWidth, canvasHeight); 	

		contentBottom = scrollOffset + logoHeight+rowHeight ;
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
		contentBottom = BaseCanvas.drawUnderlinedLabel(g, canvasWidth, contentBottom, fontHeight, "Input");
		drawWrappedText(g, 0, contentBottom, 1,MCPRO.translate("loanAmount")+": "+MCPRO.actualCurrency+""+MCPRO.formatNumber(LoanData.loanAmount));
		drawWrappedText(g, 0, contentBottom, 1,MCPRO.translate("monthlyPayment")+": "+MCPRO.actualCurrency+""+MCPRO.formatNumber(LoanData.monthlyPayment));
		if (MCPRO.mesiAnni==0) {
			drawWrappedText(g, 0, contentBottom, 1,MCPRO.translate("loanTerm")+": "+MCPRO.formatNumber(LoanData.loanTerm)+" "+MCPRO.translate("months"));
		} else {
			drawWrappedText(g, 0, contentBottom, 1,MCPRO.translate("loanTerm")+": "+MCPRO.formatNumber(LoanData.loanTerm)+" "+MCPRO.translate("years"));
		}
		contentBottom = BaseCanvas.drawUnderlinedLabel(g, canvasWidth, contentBottom, fontHeight, "Output");
		drawLogo(g, canvasWidth, scrollOffset);	
		
		//Legend and pie chart
		double interestPerc=0;
		double loanAmountPerc=0;
		// Shares of totalP in percent, e.g. totalP 12000 and totalI 2000 give 16.67 and 83.33;
		// these are double divisions, so a totalP of 0 yields Infinity or NaN instead of an
		// exception.
		interestPerc=MCPRO.totalI*100.0/MCPRO.totalP;
		loanAmountPerc=(MCPRO.totalP-MCPRO.totalI)*100.0/MCPRO.totalP;
		g.setColor(0xce0063);
		g.fillRect(3,contentBottom,fontHeight,fontHeight);
		drawWrappedText(g, 5+fontHeight, contentBottom, 1,MCPRO.translate("totalInterest")+": "+MCPRO.formatNumber(interestPerc)+" %");
		contentBottom+=5;
		g.setColor(0xff9c31);
		g.fillRect(3,contentBottom,fontHeight,fontHeight);
		drawWrappedText(g, 5+fontHeight, contentBottom, 1,MCPRO.translate("loanAmount")+": "+MCPRO.formatNumber(loanAmountPerc)+" %");
		contentBottom+=10;

		// Angle of the loan amount's share of the circle, e.g. 10000 of 12000 gives 300 degrees;
		// fillArc measures it counter-clockwise from three o'clock.
		int arcAngle=(int) (LoanData.loanAmount*360.0/MCPRO.totalP);
		g.setColor(0xcccccc);
		// A grey disc 3 px larger acts as a shadow, then comes a full disc in the interest colour,
		// then the loan-amount wedge on top; a left edge of canvasWidth/4 and a diameter of
		// canvasWidth/2 centre the chart, e.g. 60 and 120 on a 240 px screen.
		g.fillArc(canvasWidth/4, contentBottom, canvasWidth/2+3, canvasWidth/2+3, 0, 360);
		g.setColor(0xce0063);
		g.fillArc(canvasWidth/4, contentBottom, canvasWidth/2, canvasWidth/2, 0, 360);
		g.setColor(0xff9c31);
		g.fillArc(canvasWidth/4-1, contentBottom-1, canvasWidth/2+2, canvasWidth/2+2, 0, arcAngle);
		// The chart is canvasWidth/2 tall, so the cursor moves past it plus a 10 px gap.
		contentBottom+=canvasWidth/2+10;
				
		contentBottom = drawWrappedText(g, 0, contentBottom, 1,MCPRO.translate("interestRate")+": "+MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.interesse))+" %");
		contentBottom = drawWrappedText(g, 0, contentBottom, 1,MCPRO.translate("totalPayment")+": "+MCPRO.actualCurrency+""+MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.totalP)));
		contentBottom = drawWrappedText(g, 0, contentBottom, 1,MCPRO.translate("totalInterest")+": "+MCPRO.actualCurrency+""+MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.totalI)));
		
		contentBottom = drawWrappedText(g, 0, contentBottom, 0,"");	
		
		if (scrollOffset < 0){drawTopArrow(g, 0, canvasWidth);} // content above
		// The final contentBottom marks the end of the content, so this test decides whether more lies
		// below the visible area.
		if (contentBottom > canvasHeight-touchSize) {drawBottomArrow(g, canvasHeight,canvasWidth);} // content below
				    
		// Header and menu are drawn after the content so they stay on top when it scrolls under
		// them.
		drawHeader(g,canvasWidth,canvasHeight,0,0,1);
		//Check if one of the menu's is on so that the result window can darken.
		if (MCPRO.menuOpen == true) {
				drawMenu(g);
		}

  	}

}
