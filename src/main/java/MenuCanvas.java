/*
 * Shows an about screen, an update-check screen and an error alert on one full-screen canvas, with
 * a four-item pop-up menu that leads back, to help, to an update check or to activation. Which
 * body is drawn depends on the static screenMode: 0 draws the credits, 10 shows an animated
 * contacting screen while an UpdateTask runs, and 1 and 2 show the update text, with mode 1 adding
 * a Download button. Touch and key handlers change screenMode, selectedItem, scrollOffset and the
 * shared MCPRO.menuOpen and MCPRO.alertOnOff flags, then call repaint, and paint reads those
 * values to lay out the screen. pointerPressed must record the press point first, because the drag
 * and release handlers treat any movement within half of touchSize of it as a tap rather than a
 * scroll.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class MenuCanvas extends BaseCanvas {

	/**
	 * Vertical shift of the content in pixels; 10 is the top position and negative values mean the
	 * content has been scrolled up.
	 */
	private int scrollOffset;	
	/**
	 * Scroll position passed to drawAlert; drags and keys update it only while the alert or the
	 * menu is up.
	 */
	private int alertScroll=10;
	/**
	 * Point of the last press, compared with later drag and release points to tell a tap from a
	 * drag.
	 */
	private static int touchDownX, touchDownY;
	//Error Canvas
	static String errorText = "";
	//Update Alert
	static String statusMessage = "";
	/**
	 * Package-visible and static, so it outlives this canvas and other code can switch the screen;
	 * paint handles 0, 1, 2 and 10, and the release handler also accepts 30 for the download tap.
	 */
	static int screenMode = 0;	
	/**
	 * Highlighted menu row, kept between 1 and itemCount by the key handler and reset to 1 when
	 * the menu opens or is closed by a key.
	 */
	private static int selectedItem = 1;
	private static int itemCount = 4;
	/**
	 * Height of the menu panel, itemCount rows of fontHeight, e.g. 4 x 16 = 64 px.
	 */
	private static int buttonAreaHeight;
	/**
	 * Top of the Download button, recorded by paint in mode 1 so pointerReleased can hit-test it;
	 * 0 until the button is first drawn.
	 */
	private static int downloadButtonY = 0;
	
	/**
	 * This overlay is built once and reused on later paints. It is rebuilt when the width it was
	 * made for changes or the screen has grown taller than it.
	 */
	private int[] backBuffer;
	/**
	 * Width the overlay was built for, checked before each reuse.
	 */
	private static int backBufferWidth = 0;
	
	/**
	 * Switches to full screen before measuring the logo; any exception is printed and the canvas
	 * is still created.
	 */
	MenuCanvas() {
		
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
			// If logoImage is missing this throws, the exception is printed and logoHeight keeps
			// whatever value it had.
			logoHeight = logoImage.getHeight(); //the height of the logo
		}
		catch (Exception ex)
		{
      		System.out.println(ex);
		}
 	}

 	protected void showNotify() {
 		
 		// Mode 5 of the activation screen is turned back into mode 1 each time this canvas becomes
 		// visible.
 		if(ActivationScreen.mode == 5) {
			ActivationScreen.mode=1;	//If it comes from ActivationScreen
 		}
 	}
 	
  	protected void hideNotify() {

  	}
 	
  	/**
  	 * Scrolls the content while no alert, menu or tap is in progress, highlights the menu row
  	 * under the finger, and repaints on every call.
  	 */
  	protected void pointerDragged(int x, int y) {  		
 		
		int newScrollOffset; //the scroll offset being updated
  		pointerOnButton=false;
  		int touchzone=touchSize/2;
  		// A finger still within touchSize/2 of the press point, e.g. 20 px when touchSize is 40,
  		// counts as a tap, so no scrolling happens.
  		if ((x>touchDownX-touchzone)&&(x<touchDownX+touchzone)&&(y>touchDownY-touchzone)&&(y<touchDownY+touchzone)){pointerOnButton=true;}
  		if ((MCPRO.alertOnOff == false) && (pointerOnButton==false))
  		{
   		
  			newScrollOffset = scrollOffset;
  			if ((MCPRO.menuOpen == false) && (MCPRO.alertOnOff == false)) {
  				// Fixed mode moves by MCPRO.jumpTouch per drag event; scrolling up only happens
  				// while the content still reaches below canvasHeight - 2*touchSize.
  				if (MCPRO.smoothScroll == false) {
  					//Scroll by a fixed step
  					if ((lastDragY > y) && (contentBottom > canvasHeight-(touchSize*2))) {
  						newScrollOffset = newScrollOffset - MCPRO.jumpTouch;
  					}
  					else if ((newScrollOffset < 0) && (lastDragY < y)) {
  						newScrollOffset = newScrollOffset + MCPRO.jumpTouch;
  					}
  					else if ((newScrollOffset == 0) && (lastDragY < y)) {
  						// From exactly 0, a downward drag snaps straight back to the top position,
  						// 10.
  						newScrollOffset = 10;
  					}
  					lastDragY = y;
  				}
  				else {
  					//Scroll by the dragged distance
  					dragDelta = y - lastTouchY;
  					// dragDelta is the movement since the previous event and is negative when the
  					// finger moves up; e.g. an offset of -30 and a 15 px drag down gives -15.
  					lastTouchY = y;
  					if ((lastDragY > y) && (contentBottom > canvasHeight-(touchSize*2))) {
  						newScrollOffset = newScrollOffset + dragDelta;
  					}
  					else if ((newScrollOffset < 0) && (lastDragY < y)) {
  						newScrollOffset = newScrollOffset + dragDelta;
  					}
  					else if ((newScrollOffset == 0) && (lastDragY < y)) {
  						newScrollOffset = 10;
  					}
  					// Clamp so the top can never be pulled past 10; e.g. -5 plus a 20 px drag
  					// gives 15, which is cut to 10.
  					if (newScrollOffset > 10) {
  						newScrollOffset = 10;
  					}
  					lastDragY = y;
  				}
  			}
  			//Highlight the menu item under the finger
  			if (MCPRO.menuOpen == true) {
  				// Menu rows are stacked upward from the button bar, each fontHeight tall. The
  				// first row starts at height - buttonAreaHeight - rowHeight.
  				if ((x>0)&&(x<menuWidth)&&(y>getHeight()-buttonAreaHeight-rowHeight)&&(y<getHeight()-buttonAreaHeight-rowHeight+fontHeight)) {
  					selectedItem = 1;
  					repaint();
  				}
  				else if ((x>0)&&(x<menuWidth)&&(y>getHeight()-buttonAreaHeight-rowHeight+fontHeight)&&(y<getHeight()-buttonAreaHeight-rowHeight+fontHeight*2)) {
  					selectedItem = 2;
  					repaint();
  				}
  				else if ((x>0)&&(x<menuWidth)&&(y>getHeight()-buttonAreaHeight-rowHeight+fontHeight)&&(y<getHeight()-buttonAreaHeight-rowHeight+fontHeight*3)) {
  					// Each of the last two tests starts at the second row, but the else-if order
  					// has already taken rows 1 and 2, so this branch in effect covers the third
  					// row and the next one the fourth.
  					selectedItem = 3;
  					repaint();
  				}
  				else if ((x>0)&&(x<menuWidth)&&(y>getHeight()-buttonAreaHeight-rowHeight+fontHeight)&&(y<getHeight()-buttonAreaHeight-rowHeight+fontHeight*4)) {
  					selectedItem = 4;
  					repaint();
  				}
  			}
   			
   			// Written back only here, so a drag that is still a tap, or one made with the menu
   			// open, leaves the offset unchanged.
   			scrollOffset = newScrollOffset;
  		}
		
		if ((MCPRO.menuOpen == true) || (MCPRO.alertOnOff == true)){
			// While the menu or alert is showing, drags feed the alert's own scroll value instead
			// of the page.
			alertScroll = updateScrollOnAlert(y);
		}
  		repaint();

  	}
  	
  	protected void pointerPressed(int x, int y) {
  		
  		// Both the smooth-scroll and the fixed-step references start at the press point, so the
  		// first drag event measures from here.
  		lastTouchY = y;
  		lastDragY = y;
  		touchDownX = x;
  		touchDownY = y;
  		    		
  		//Select different Items.
		
  		if(MCPRO.menuOpen == true) {
  			// Pressing on a row only highlights it; the action itself waits for pointerReleased.
  			if ((x>0)&&(x<menuWidth)&&(y>getHeight()-buttonAreaHeight-rowHeight)&&(y<getHeight()-buttonAreaHeight-rowHeight+fontHeight)&&(x>touchDownX-touchSize/2)&&(x<touchDownX+touchSize/2)&&(y>touchDownY-touchSize/2)&&(y<touchDownY+touchSize/2)) {
  				selectedItem = 1;
  				repaint();
	
   			}
  			else if ((x>0)&&(x<menuWidth)&&(y>getHeight()-buttonAreaHeight-rowHeight+fontHeight)&&(y<getHeight()-buttonAreaHeight-rowHeight+fontHeight*2)&&(x>touchDownX-touchSize/2)&&(x<touchDownX+touchSize/2)&&(y>touchDownY-touchSize/2)&&(y<touchDownY+touchSize/2)) {
  				selectedItem = 2;
  				repaint();
				
  			}
  			else if ((x>0)&&(x<menuWidth)&&(y>getHeight()-buttonAreaHeight-rowHeight+fontHeight)&&(y<getHeight()-buttonAreaHeight-rowHeight+fontHeight*3)&&(x>touchDownX-touchSize/2)&&(x<touchDownX+touchSize/2)&&(y>touchDownY-touchSize/2)&&(y<touchDownY+touchSize/2)) {
  				selectedItem = 3;
  				repaint();
  			}
  			else if ((x>0)&&(x<menuWidth)&&(y>getHeight()-buttonAreaHeight-rowHeight+fontHeight)&&(y<getHeight()-buttonAreaHeight-rowHeight+fontHeight*4)&&(x>touchDownX-touchSize/2)&&(x<touchDownX+touchSize/2)&&(y>touchDownY-touchSize/2)&&(y<touchDownY+touchSize/2)) {
  				selectedItem = 4;
  				repaint();
  			}    			
  		}
  		
	}
  	
  	/**
  	 * Acts on a tap when the finger lifts: download, opening or closing the menu and its item
  	 * actions, or closing the alert.
  	 */
  	protected void pointerReleased(int x, int y){
  		
		// Cleared first so a value left from an earlier release cannot trigger a download.
		okPressed=false;
		
		pointerOnButton=false;
  		int touchzone=touchSize/2;
  		if ((x>touchDownX-touchzone)&&(x<touchDownX+touchzone)&&(y>touchDownY-touchzone)&&(y<touchDownY+touchzone)){pointerOnButton=true;}
  		if (MCPRO.alertOnOff == false) {
 			if (MCPRO.menuOpen == false) {
 				//Activate URL if the update has been done.
 				okPressed = isOkTap(x,y);
 				// The Download row counts only between downloadButtonY and one row below it, and
 				// only above the bottom bar; an OK tap reported by isOkTap also counts.
 				if (((y>downloadButtonY)&&(y<downloadButtonY+rowHeight)&&(y<canvasHeight-rowHeight))||(okPressed == true)) {
 					// Modes 1 and 30 both open the download, and only on a tap, never at the end
 					// of a drag.
 					if ((pointerOnButton) && (screenMode == 1)) {
 						UpdateTask.openDownload();
 					}
 					else if ((pointerOnButton) && (screenMode == 30)) {	//If screenMode is 30
 						UpdateTask.openDownload();
 						
 					}
 				}
 			}
  			if (MCPRO.menuOpen == true) {
				// The bottom bar strip, rowHeight tall and menuWidth wide at the left, closes the
				// menu again.
				if ((x>0)&&(x<menuWidth)&&(y>getHeight()-rowHeight)&&(x>touchDownX-touchSize/2)&&(x<touchDownX+touchSize/2)&&(y>touchDownY-touchSize/2)&&(y<touchDownY+touchSize/2)) {
  					//Close the menu
  					MCPRO.menuOpen = false;
  					
  				}
  				else if ((x>0)&&(x<menuWidth)&&(y>getHeight()-buttonAreaHeight-rowHeight)&&(y<getHeight()-buttonAreaHeight-rowHeight+fontHeight)&&(x>touchDownX-touchSize/2)&&(x<touchDownX+touchSize/2)&&(y>touchDownY-touchSize/2)&&(y<touchDownY+touchSize/2)) {
  					//Go back to the main screen Button
  					selectedItem = 1;
  					MCPRO.menuOpen = false;
					screenMode = 0;
  					// A new BaseCanvas is built for each choice rather than reusing an earlier
  					// one.
  					BaseCanvas mainCalculatorScreen = new BaseCanvas();
  			 		MCPRO.display.setCurrent(mainCalculatorScreen);
					
   				}
  				else if ((x>0)&&(x<menuWidth)&&(y>getHeight()-buttonAreaHeight-rowHeight+fontHeight)&&(y<getHeight()-buttonAreaHeight-rowHeight+fontHeight*2)&&(x>touchDownX-touchSize/2)&&(x<touchDownX+touchSize/2)&&(y>touchDownY-touchSize/2)&&(y<touchDownY+touchSize/2)) {
  					//Go to the Help Screen Button
  					selectedItem = 2;
  					MCPRO.menuOpen = false;
					screenMode = 0;
					// Reset so the page starts at the top when this canvas is shown again.
					scrollOffset = 10;
  					HelpCanvas helpScreen = new HelpCanvas();
  			 		MCPRO.display.setCurrent(helpScreen);
  				}
  				else if ((x>0)&&(x<menuWidth)&&(y>getHeight()-buttonAreaHeight-rowHeight+fontHeight)&&(y<getHeight()-buttonAreaHeight-rowHeight+fontHeight*3)&&(x>touchDownX-touchSize/2)&&(x<touchDownX+touchSize/2)&&(y>touchDownY-touchSize/2)&&(y<touchDownY+touchSize/2)) {
  					//Start the update check
  					selectedItem = 3;
  					MCPRO.menuOpen = false;
					// Mode 10 is set and painted before the check starts, so the contacting screen
					// appears first; statusMessage is cleared so the previous result does not show
					// under it.
					screenMode = 10;
  					scrollOffset =10;
  					statusMessage = "";  				
  					repaint();
  					new UpdateTask(this).checkForUpdate();

 				}
  				else if ((x>0)&&(x<menuWidth)&&(y>getHeight()-buttonAreaHeight-rowHeight+fontHeight)&&(y<getHeight()-buttonAreaHeight-rowHeight+fontHeight*4)&&(x>touchDownX-touchSize/2)&&(x<touchDownX+touchSize/2)&&(y>touchDownY-touchSize/2)&&(y<touchDownY+touchSize/2)) {
  					//Go to the Activation Screen.
  					selectedItem = 4;
  					MCPRO.menuOpen = false;
					screenMode = 0;
					ActivationScreen ScreenAS = new ActivationScreen(10,ActivationScreen.mode);
					MCPRO.display.setCurrent(ScreenAS);
 				}
 				else {
 					//Close the menu
 					MCPRO.menuOpen = false;		
  				}
 			}
   			else {
 				//Open the menu
				if ((x>0)&&(x<menuWidth)&&(y>getHeight()-rowHeight)&&(x>touchDownX-touchSize/2)&&(x<touchDownX+touchSize/2)&&(y>touchDownY-touchSize/2)&&(y<touchDownY+touchSize/2)) {
  					// Opening the menu always starts on the first row.
  					selectedItem = 1;
 					MCPRO.menuOpen = true;
   				}
 			} 			
 		}
  		else {
  			// During an alert, a tap closes it and shows a new main BaseCanvas, while a drag only
  			// scrolls the alert.
  			if (pointerOnButton) { //The close button 
 				MCPRO.alertOnOff = false;
				screenMode = 0;
  				BaseCanvas mainCalculatorScreen = new BaseCanvas();
  			 	MCPRO.display.setCurrent(mainCalculatorScreen);				
  			}
  		}
		repaint();
 	}

	/**
	 * Keys move and choose menu rows when the menu is open, scroll the page otherwise, and go to
	 * the alert while one is shown.
	 */
	protected void keyPressed(int keyCode) {
		
		//Save selected keyboard values.
		int gameAction = getGameAction(keyCode);
		
		if (MCPRO.alertOnOff == false) {
  			if(MCPRO.menuOpen == true) {
 		    	// Codes other than the five listed are used for navigation; a listed code closes
 		    	// the menu unless it equals downKeyCode.
 		    	int keyID = keyCode;
 				int menuAction = getGameAction(keyID);
 				
 				//Softkey and back key codes close the menu, unless it is the select key
 		    	if (((keyID != -6)&&(keyID != -21)&&(keyID != -202)&&(keyID != 9)&&(keyID != 95))||(keyID == downKeyCode))
 		    	{
 					if (menuAction == DOWN) { //Down
 						// Wraps around: Down from row 4 goes to 1, and Up from row 1 goes to
 						// itemCount.
 						if (selectedItem<itemCount) {
 							selectedItem = selectedItem + 1; 						
 						}
 						else {
 							selectedItem = 1;

 						}
 						repaint();
 					}
 					else if (menuAction == UP) { //Up 						
 						if (selectedItem>1) {
 							selectedItem = selectedItem - 1;
 						}
 						else {
							selectedItem = itemCount;
 						}
 						repaint();
 					}
					else if(menuAction == FIRE) // Select
					{
						// These are separate ifs rather than else-ifs; row 2 sets selectedItem to
						// the value it already has, so only the matching block runs.
						if (selectedItem == 1) {
							screenMode = 0;
							BaseCanvas mainCalculatorScreen = new BaseCanvas();
							MCPRO.display.setCurrent(mainCalculatorScreen);
						}
						if (selectedItem == 2) {
							selectedItem = 2;
							MCPRO.menuOpen = false;
							screenMode = 0;
							scrollOffset = 10;
							HelpCanvas helpScreen = new HelpCanvas();
							MCPRO.display.setCurrent(helpScreen);
						}
						if (selectedItem == 3) {
							screenMode = 10;
							scrollOffset =10;
							statusMessage = "";				
							repaint();
							new UpdateTask(this).checkForUpdate();
						}
						if (selectedItem == 4) {
							screenMode = 0;
							ActivationScreen ScreenAS = new ActivationScreen(10,ActivationScreen.mode);
							MCPRO.display.setCurrent(ScreenAS);
						}
						// Cleared after any choice, so the menu is closed and row 1 is highlighted
						// the next time this canvas is painted.
						MCPRO.menuOpen = false;	
						selectedItem = 1;
					}
 		    	}
 		    	else {
					MCPRO.menuOpen = false;
					selectedItem = 1;
					repaint();
 		    	}
 			}
 			else {
 				//Any other key
 				scrollOffset = handleScrollKey(keyCode);
 				repaint();
 			}
 			
			// Checked after either branch, so FIRE while mode 1 is showing opens the download.
			if (gameAction == FIRE && screenMode == 1) {
					UpdateTask.openDownload();
 			}
 			
  		}
 		else {
 			// While an alert is up, keys go to handleAlertKey and its result becomes the alert's
 			// scroll value.
 			alertScroll = handleAlertKey(keyCode, true);
 			repaint();
 		}
 	}
 	 	
 	/**
 	 * Paints in layers: white background, logo, the body for the current screenMode, scroll
 	 * arrows, header, and last the menu and alert so they cover everything else.
 	 */
 	public void paint(Graphics g) {
 		
 		// Layout metrics are recomputed on the first paint and whenever the width changes, e.g.
 		// after rotation, and the page is scrolled back to the top.
 		if (canvasWidth != getWidth())
		{
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
			// The menu is as wide as the word Calculate in the bold font plus 10 px of padding.
			menuWidth = g.getFont().stringWidth("Calculate")+10;
			fontHeight = g.getFont().getHeight();
			// The menu panel is 4 rows of fontHeight and rowHeight is at least 20; e.g. fontHeight
			// 16 gives 64 and 20, and fontHeight 24 gives 96 and 28.
			buttonAreaHeight = fontHeight*itemCount;
			//Define the height of the button bar
      		if (fontHeight>20) {rowHeight = fontHeight+4;} else {rowHeight = 20;}
			canvasWidth = getWidth();
      		scrollOffset = 10;
		}
 		// Height is read on every paint because it can change without a change of width.
 		canvasHeight = getHeight();
		
 		//Draw the background
 		g.setColor(0xffffff);
 		g.fillRect(0,0,canvasWidth,canvasHeight);
 		
 		// First create an anchor point
 		contentBottom = scrollOffset + logoHeight+rowHeight ; //the pre-shifted 1st y-coordinate
  		
 		// contentBottom is the running y cursor: it starts below the logo and header row, e.g. 10
 		// + 40 + 20 = 70, and each drawWrappedText call returns the y after its text.
 		drawLogo(g, canvasWidth, scrollOffset);
 		
 		if(screenMode == 10) {
 			// The timer started here keeps running through later paints until one in mode 1 or 2
 			// calls stopTimer.
 			startTimer(); //Animate while the update runs
 			//Draw the form
 	 		g.setColor(0xffffff);
 			g.fillRect(0,contentBottom,canvasWidth, canvasHeight);
	 		
 	 		//Draw the text area
			contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("update")); //Draw the title of the update text.
			contentBottom += fontHeight;
			contentBottom = drawWrappedText(g, 0, contentBottom, 0, MCPRO.translate("contactingServer")); //connecting to server;
			contentBottom = drawWrappedText(g, 0, contentBottom, 0, statusMessage);
			// The spinning logo is centred by subtracting half of hLogoRotante from the centre of
			// the screen.
			MCPRO.drawLogo(g,canvasWidth/2-MCPRO.hLogoRotante/2,canvasHeight/2-MCPRO.hLogoRotante/2,canvasWidth,canvasHeight); 	 		 		
	 	}
		 		
 		// Modes 1 and 2 draw the same text; only mode 1 adds the Download button and saves its
 		// position.
 		if ((screenMode == 1)||(screenMode == 2)) {
	 		//Draw the form
 	 		g.setColor(0xffffff);
 			g.fillRect(0,contentBottom,canvasWidth, canvasHeight);
	 		
 	 		//Draw the text area
			contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("update")); //Draw the title of the update text.
			contentBottom += fontHeight;
			contentBottom = drawWrappedText(g, 0, contentBottom, 0, MCPRO.translate("contactingServer")); //connecting to server;
			contentBottom = drawWrappedText(g, 0, contentBottom, 0, statusMessage);

	 		// The gap, and the two rows added after the button, go into contentBottom so the
	 		// bottom-arrow test counts that space.
	 		contentBottom += rowHeight-5;
			if (screenMode == 1) {
				downloadButtonY = contentBottom;
				drawButton(g,contentBottom,true, "Download");
			}
	 		contentBottom += rowHeight*2;
 			stopTimer();			
 		}
		else if (screenMode == 0)
		{ 		
			contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("title"));
			contentBottom = drawWrappedText(g, 0, contentBottom, 0, MCPRO.translate("version")+" "+appVersion);
			contentBottom += fontHeight;
			contentBottom = drawWrappedText(g, 0, contentBottom, 1, "Copyright"+" "+ MCPRO.copyrightYear+" "+"Acme Apps");
			// The address is drawn in monospace and split by splitText to fit the width, one font
			// height per line.
			g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, MCPRO.fontSize));			

			String[] lines =splitText(g,"http://mc.acmeapps.example",0);
			for(int i=0; i<lines.length; i++) {
				g.setColor(0x000000);
				g.drawString(lines[i], 0, contentBottom, Graphics.TOP | Graphics.LEFT);
				contentBottom += g.getFont().getHeight();
			}
			// The bold font is restored so the text that follows, and the menu, match the measured
			// fontHeight.
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
			contentBottom += fontHeight;
			contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("programming")+":");
			contentBottom = drawWrappedText(g, 0, contentBottom, 0, "Alex Rivers");
       		contentBottom = drawWrappedText(g, 0, contentBottom, 0, "Sam Rivers");
       		contentBottom += fontHeight;
			contentBottom = drawWrappedText(g, 0, contentBottom, 1, MCPRO.translate("graphicsDesign")+":");
			contentBottom = drawWrappedText(g, 0, contentBottom, 0, "Jordan Blake");
		}
		
 		// A negative offset means content is hidden above; content ending below canvasHeight -
 		// touchSize gets the down arrow.
 		if (scrollOffset < 0){drawTopArrow(g, 0, canvasWidth);} // content above
   		if (contentBottom > canvasHeight-touchSize) {drawBottomArrow(g, canvasHeight,canvasWidth);} // content below
   		
  		// Mode 1 passes 2 and 1 to drawHeader instead of 0 and 0.
  		if (screenMode == 1)
   		{
   			drawHeader(g,canvasWidth,canvasHeight,2,1,1);
   		}
   		else
   		{
   			drawHeader(g,canvasWidth,canvasHeight,0,0,1);
   		}

 		if(MCPRO.menuOpen == true) { 
 			//Draw the Menu lines here
 			drawAboutMenu(g);
 		}
 		
 		if (MCPRO.alertOnOff == true) {
 			// errorText is shown under the translated error and cannot-connect lines.
 			drawAlert(g, alertScroll, MCPRO.translate("error"), MCPRO.translate("cantConnect")+".", errorText,1);
 		}
 	}

	/**
	 * Draws the darkening overlay, the menu panel above the bottom bar, the highlight for
	 * selectedItem and the four labels, with colours chosen by MCPRO.skin.
	 */
	private void drawAboutMenu(Graphics g) {
		
  		// A skin other than 0, 1 or 2 leaves the current colour unchanged.
  		switch (MCPRO.skin)
  		{
  			case 0:
  				g.setColor(0xfa9102);
  				break;
  			case 1:
  				g.setColor(0x446ef6);
  				break;
  			case 2:
  				g.setColor(0x826dce);
  				break;
  		}


		// One pixel wider and taller than the area above the bottom bar; e.g. 240 x 320 with
		// rowHeight 20 gives 241 x 301 = 72541 ints.
		int width = canvasWidth+1;
		int height = canvasHeight-rowHeight+1;
		// Rebuilt when it is missing, was built for another width, or is too short after the
		// screen grew taller.
		if( backBuffer== null || backBufferWidth != width || backBuffer.length < width * height ) {
			backBufferWidth = width;
			backBuffer = new int[width * height];
			//Semi-transparent overlay that darkens the screen behind the menu
			for (int i = 0; i < backBuffer.length; ++i)
   				backBuffer[i] = 0x9f000000;
		}
		// Passing true makes the 0x9f alpha apply, which darkens the screen behind instead of
		// covering it. It is drawn no wider than the screen: not every phone clips drawRGB.
		g.drawRGB(backBuffer, 0, width, 0, 0, canvasWidth, height, true);
   			
   		// The top, left and right edges fall just off screen, so the visible part is one line at
   		// canvasHeight - rowHeight, just above the bottom bar.
   		g.drawRect(-1,-1,width,height);

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, MCPRO.fontSize));
		//Define the height of the button bar
		buttonAreaHeight = fontHeight*itemCount;

  		switch (MCPRO.skin)
  		{
  			case 0:
  				g.setColor(0xffd189);
				// The panel ends exactly at the bottom bar: with canvasHeight 320, rowHeight 20
				// and fontHeight 16 it spans 236 to 300, and its rows start at 236, 252, 268 and
				// 284.
				g.fillRect(0,canvasHeight-buttonAreaHeight-rowHeight,menuWidth,buttonAreaHeight);
  				g.setColor(0xf89000);
  				break;
  			case 1:
  				g.setColor(0xb9d3fd);
				g.fillRect(0,canvasHeight-buttonAreaHeight-rowHeight,menuWidth,buttonAreaHeight);
  				g.setColor(0x446ef6);
  				break;
  			case 2:
  				g.setColor(0xcac1ea);
				g.fillRect(0,canvasHeight-buttonAreaHeight-rowHeight,menuWidth,buttonAreaHeight);
  				g.setColor(0x826dce);
  				break;
  		}
		// The outline uses the darker skin colour set in the switch.
		g.drawRect(0,canvasHeight-buttonAreaHeight-rowHeight,menuWidth,buttonAreaHeight);
		
		if (selectedItem == 1) {
			int selectedItemY = canvasHeight-buttonAreaHeight-rowHeight;
			drawSelectionHighlight(g,selectedItemY,menuWidth,fontHeight);			
		}
		else {
			if (selectedItem == 2) {			
				int selectedItemY = canvasHeight-buttonAreaHeight-rowHeight+fontHeight;
				drawSelectionHighlight(g,selectedItemY,menuWidth,fontHeight);
			}
			else {
				// Same formula as the two branches above: row n starts (n-1) font heights below
				// the top of the panel.
				int selectedItemY = canvasHeight-buttonAreaHeight-rowHeight+fontHeight*(selectedItem-1);
				drawSelectionHighlight(g,selectedItemY,menuWidth,fontHeight);
			}
		}
		// All labels are drawn in black first; the switch below redraws the selected one in white
		// over the highlight.
		g.setColor(0x000000);
		g.drawString(MCPRO.translate("back"),2,canvasHeight-buttonAreaHeight-rowHeight,Graphics.TOP|Graphics.LEFT);	
		g.drawString(MCPRO.translate("helpCap"),2,canvasHeight-buttonAreaHeight-rowHeight+fontHeight,Graphics.TOP|Graphics.LEFT);
		g.drawString(MCPRO.translate("update2"),2,canvasHeight-buttonAreaHeight-rowHeight+fontHeight*2,Graphics.TOP|Graphics.LEFT);
		g.drawString(MCPRO.translate("license"),2,canvasHeight-buttonAreaHeight-rowHeight+fontHeight*3,Graphics.TOP|Graphics.LEFT);
		
		switch(selectedItem){
			case 1:
				g.setColor(0xffffff);
				g.drawString(MCPRO.translate("back"),2,canvasHeight-buttonAreaHeight-rowHeight,Graphics.TOP|Graphics.LEFT);				
				break;
			case 2:
				g.setColor(0xffffff);
				g.drawString(MCPRO.translate("helpCap"),2,canvasHeight-buttonAreaHeight-rowHeight+fontHeight,Graphics.TOP|Graphics.LEFT);
				break;
			case 3:
				g.setColor(0xffffff);
				g.drawString(MCPRO.translate("update2"),2,canvasHeight-buttonAreaHeight-rowHeight+fontHeight*2,Graphics.TOP|Graphics.LEFT);
				break;
			case 4:
				g.setColor(0xffffff);
				g.drawString(MCPRO.translate("license"),2,canvasHeight-buttonAreaHeight-rowHeight+fontHeight*3,Graphics.TOP|Graphics.LEFT);
				break;
		}
   		
 	}

}
