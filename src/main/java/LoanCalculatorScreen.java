import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Loan screen with three decimal input boxes and a Calculate button. Cursor positions 1 to 3
 * select the boxes and 4 selects the button.
 */
final class LoanCalculatorScreen extends BaseCanvas {

    //       Variabili Scrolling
    private int fpScrollOffset;
    private int fpNumeroMassimoCaratteri = 4;

    //       Posizione verticale della finestra di avviso
    private int dialogOffsetY=10;

    //       Variabili per x,y pointer
    private static int fpPuntatoreX,fpPuntatoreY;

    //       Variabili Top-Bottom
    private static int fpLoanAmountTop,fpInterestRateTop,fpMonthlyPaymentTop,fpResultsTop;

    //       TextBox
    static TextBox fpLoanAmountField = new TextBox("",null,20,TextField.DECIMAL);
    /**
     * The boxes are static, so every instance of this screen shares them. Each constructor call
     * sets their titles, command and listener again.
     */
    static TextBox fpInterestRateField = new TextBox("",null,20,TextField.DECIMAL);
    static TextBox fpMonthlyPaymentField = new TextBox("",null,20,TextField.DECIMAL);
    public static double fpLoanAmount,fpMonthlyPayment,fpInterestRate;

    /**
     * laidOut is cleared here so the first paint keeps the scroll offset passed in. Only a
     * later width change resets the offset to 10 and the cursor to 1.
     */
    LoanCalculatorScreen(int fpScrollOffset){
        laidOut=false;
        try {
            this.fpScrollOffset=fpScrollOffset;
            this.setFullScreenMode(true);

            String SO=SettingsStore.read("activation");

            // Only the value "1" turns activation on. Nothing here ever sets it back to false.
            if (SO.equals("1")) {
                MCPRO.active = true;
            }

            fpLoanAmountField.setTitle(MCPRO.translate("loanAmount")+":");
            fpInterestRateField.setTitle(MCPRO.translate("interestRate")+":");
            fpMonthlyPaymentField.setTitle(MCPRO.translate("monthlyPayment")+":");

            fpLoanAmountField.addCommand(MCPRO.okCommand);
            fpLoanAmountField.setCommandListener(MCPRO.instance);
            fpInterestRateField.addCommand(MCPRO.okCommand);
            fpInterestRateField.setCommandListener(MCPRO.instance);
            fpMonthlyPaymentField.addCommand(MCPRO.okCommand);
            fpMonthlyPaymentField.setCommandListener(MCPRO.instance);

            measureLogoHeight();

        } catch (Exception e) {
            System.out.println(e);
        }

    }

    final void measureLogoHeight(){
        try {
            logoHeight=logoImage.getHeight();
        } catch (Exception e) { System.out.println(e); }
    }

    protected final void showNotify(){}
    protected final void hideNotify(){
        // Saves the scroll position so the screen can be rebuilt at the same offset when it comes
        // back.
        MCPRO.ultimaAltezzaFP=fpScrollOffset;
    }

    // Gestione del DRAG del puntatore di selezione
    protected final void pointerDragged(int x,int y){
        pointerOnButton = false;

        // A drag that stays strictly within touchSize/2 of the press point on both axes counts as
        // a tap, not a scroll. For example, with touchSize 20 the finger must stay within 9
        // pixels.
        if (  x>(fpPuntatoreX-touchSize/2) && x<(fpPuntatoreX+touchSize/2) && y>(fpPuntatoreY-touchSize/2) && y<(fpPuntatoreY+touchSize/2) )   { pointerOnButton=true;  }

        if  (MCPRO.alertOnOff==false && pointerOnButton==false )  {
            fpScrollOffset = updateScrollOnDrag(x,y,fpScrollOffset);
        }


        if  (MCPRO.menuOpen==false && MCPRO.alertOnOff==false)   {

            // The y < canvasHeight-rowHeight test ignores the bottom rowHeight pixels, so
            // touches there never move the cursor. The else chain means the first matching band
            // wins.
            if (y>fpLoanAmountTop && y<fpLoanAmountTop + rowHeight && y< canvasHeight-rowHeight) MCPRO.posizioneCursore = 1;
            else
            if (y>fpInterestRateTop && y<fpInterestRateTop + rowHeight && y< canvasHeight-rowHeight) MCPRO.posizioneCursore = 2;
            else
            if (y>fpMonthlyPaymentTop && y<fpMonthlyPaymentTop + rowHeight && y< canvasHeight-rowHeight) MCPRO.posizioneCursore = 3;
            else
            if (y>fpResultsTop && y<fpResultsTop + rowHeight && y< canvasHeight-rowHeight) MCPRO.posizioneCursore = 4;

        } else { dialogOffsetY=updateScrollOnAlert(y); }

        repaint();
    }


    // Gestione del PRESS del puntatore di selezione
    protected final void pointerPressed(int x,int y){
        // The press point is saved so that drag and release can measure how far the finger has
        // moved from it.
        int[] FPPosizione = touchPoint(x,y);
        fpPuntatoreX=FPPosizione[0];
        fpPuntatoreY=FPPosizione[1];

        if  (MCPRO.menuOpen==false && MCPRO.alertOnOff==false) {
            pointerOnButton=false;
            if (x>(fpPuntatoreX-touchSize/2) && x<(fpPuntatoreX+touchSize/2) && y>(fpPuntatoreY-touchSize/2) && y<(fpPuntatoreY+touchSize/2))   {pointerOnButton=true; }

            // Press bands are widened by touchMargin above and below. These tests are not chained
            // with else, so where bands overlap the later item wins.
            if (y>fpLoanAmountTop - touchMargin && y<fpLoanAmountTop + touchMargin + rowHeight && y< canvasHeight-rowHeight && pointerOnButton)      MCPRO.posizioneCursore = 1;
            if (y>fpInterestRateTop - touchMargin && y<fpInterestRateTop + touchMargin + rowHeight && y< canvasHeight-rowHeight && pointerOnButton)       MCPRO.posizioneCursore = 2;
            if (y>fpMonthlyPaymentTop - touchMargin && y<fpMonthlyPaymentTop + touchMargin + rowHeight && y< canvasHeight-rowHeight && pointerOnButton)      MCPRO.posizioneCursore = 3;
            if (y>fpResultsTop -touchMargin && y<fpResultsTop +touchMargin+ rowHeight && y< canvasHeight-rowHeight && pointerOnButton)             MCPRO.posizioneCursore = 4;
        }

        repaint();

    }

    // Gestione del RELEASE del puntatore di selezione
    protected final void pointerReleased(int x,int y){
        okPressed=false;
        pointerOnButton=false;

        if (  x>(fpPuntatoreX-touchSize/2) && x<(fpPuntatoreX+touchSize/2) && y>(fpPuntatoreY-touchSize/2) && y<(fpPuntatoreY+touchSize/2) )   {pointerOnButton=true; }

        if  (MCPRO.alertOnOff==false)    {
            if  (MCPRO.menuOpen==false)   {

                okPressed = isOkTap(x, y);

                // A release opens an item only if the cursor already points at it and the finger
                // has not moved. This means the press or drag must have selected the item first.
                // Touching the fire area acts on whatever item is selected.
                if ( ((y>fpLoanAmountTop && y<fpLoanAmountTop + rowHeight && y< canvasHeight-rowHeight) || okPressed) && MCPRO.posizioneCursore == 1 && pointerOnButton) { MCPRO.editCampoTesto = true; MCPRO.display.setCurrent(fpLoanAmountField); }
                else
                if ( ((y>fpInterestRateTop && y<fpInterestRateTop + rowHeight && y< canvasHeight-rowHeight) || okPressed) && MCPRO.posizioneCursore == 2 && pointerOnButton) { MCPRO.editCampoTesto = true; MCPRO.display.setCurrent(fpInterestRateField); }
                else
                if ( ((y>fpMonthlyPaymentTop && y<fpMonthlyPaymentTop + rowHeight && y< canvasHeight-rowHeight) || okPressed) && MCPRO.posizioneCursore == 3 && pointerOnButton) { MCPRO.editCampoTesto = true; MCPRO.display.setCurrent(fpMonthlyPaymentField); }
                else
                if ( ((y>fpResultsTop && y<fpResultsTop + rowHeight && y< canvasHeight-rowHeight) || okPressed) && MCPRO.posizioneCursore == 4 && pointerOnButton) { if (MCPRO.active == false && MCPRO.firstTimeFP == false) {  ActivationScreen.mode = 5; ActivationScreen SC = new ActivationScreen(10,ActivationScreen.mode); MCPRO.display.setCurrent(SC); } else MCPRO.calculate(); }

            }

            // The menu release is handled even when the menu is closed, using the saved press
            // point.
            handleMenuTap(x,y,fpPuntatoreX,fpPuntatoreY,menuWidth,menuHeight,fontHeight);
        } else {
            // While the alert is shown, a release that counts as a tap dismisses it.
            if (pointerOnButton) MCPRO.alertOnOff = false;
        }

        repaint();

    }

    // Gestione del premi di un qualsiasi tasto della tastiera del telefono
    protected final void keyPressed(int keyCode){
        pointerOnButton=true;
        int gameAction=getGameAction(keyCode);

        if  (MCPRO.alertOnOff==false ) {
            if (MCPRO.menuOpen == true)                   { handleMenuKey(keyCode); return; }
            else
            // I tasti soft e di menu aprono il menu, tranne il tasto di selezione
            if ((keyCode == -6 || keyCode == -21 || keyCode == -202 || keyCode == 9 || keyCode == 95) && keyCode != downKeyCode) MCPRO.menuOpen = true;
            else
            if (gameAction==DOWN)  {
                // The cursor increments while it is at most 4, so it can reach 5. Past the last
                // item, DOWN only scrolls, and only while content still reaches below
                // canvasHeight-touchSize.
                if (MCPRO.posizioneCursore<=fpNumeroMassimoCaratteri) MCPRO.posizioneCursore++;
                if (contentBottom>canvasHeight-touchSize &&  MCPRO.posizioneCursore>fpNumeroMassimoCaratteri) fpScrollOffset -= touchSize;
            }
            else
            if (gameAction==UP)  {
                if (MCPRO.posizioneCursore>1) MCPRO.posizioneCursore--;
                // UP scrolls back one step at a time until the offset is no longer negative.
                if (fpScrollOffset<0) fpScrollOffset+=touchSize;
            }
            else
            if (gameAction==FIRE && MCPRO.posizioneCursore == 1) { MCPRO.editCampoTesto = true; MCPRO.display.setCurrent(fpLoanAmountField); }
            else
            if (gameAction==FIRE && MCPRO.posizioneCursore == 2) { MCPRO.editCampoTesto = true; MCPRO.display.setCurrent(fpInterestRateField); }
            else
            if (gameAction==FIRE && MCPRO.posizioneCursore == 3) { MCPRO.editCampoTesto = true; MCPRO.display.setCurrent(fpMonthlyPaymentField); }
            else
            if (gameAction==FIRE && MCPRO.posizioneCursore == 4) { if (MCPRO.active == false && MCPRO.firstTimeFP == false) {  ActivationScreen.mode = 5; ActivationScreen SC = new ActivationScreen(10,ActivationScreen.mode); MCPRO.display.setCurrent(SC); } else MCPRO.calculate();}
        } else {
            dialogOffsetY=handleAlertKey(keyCode,false);
        }
        repaint();
    }


    // Disegno della schermata
    public final void paint(Graphics g){

        // Font-based sizes are recalculated only when the width changes, which includes the first
        // paint. rowHeight is at least 20. For example, fontHeight 24 gives rowHeight 28.
        if (canvasWidth!=getWidth()) {
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,MCPRO.fontSize));
            menuWidth=g.getFont().stringWidth("Calculate")+10;
            fontHeight=g.getFont().getHeight();
            menuHeight=menuItemCount*fontHeight;
            // Fields are never shorter than 20 pixels, even when the font is small.
            if (fontHeight>20) rowHeight=fontHeight+4; else rowHeight=20;
            canvasWidth=getWidth();
            if (laidOut) {
                fpScrollOffset=10;
                MCPRO.posizioneCursore = 1;
            }
            laidOut=true;
        }

        canvasHeight = getHeight();
        MCPRO.scenario=3;

        g.setColor(0xFFFFFF);
        g.fillRect(0,0,canvasWidth,canvasHeight);

        // contentBottom is the running y position of the layout and already includes the scroll offset.
        // Later steps depend on this.
        contentBottom = fpScrollOffset+logoHeight+rowHeight;
        drawLogo(g,canvasWidth,fpScrollOffset);

        contentBottom=drawWrappedText(g,0,contentBottom,1,MCPRO.translate("findNumberOfPayments"));
        contentBottom+=fontHeight;

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,MCPRO.fontSize));
        g.setColor(0x000000);
        // This offset centres text vertically in a field. For example, rowHeight 20 and
        // fontHeight 14 give 10-7=3.
        int scostamentoTesto=(rowHeight/2-fontHeight/2);

        contentBottom=drawWrappedText(g,0,contentBottom,1,MCPRO.translate("loanAmount")+":");
        contentBottom+=4;
        // The recorded tops are read by the pointer handlers. Hit tests use the layout from the
        // most recent paint.
        fpLoanAmountTop=contentBottom;
        if (MCPRO.posizioneCursore == 1) { drawRoundedBox(g,BaseCanvas.smallPadding,contentBottom,canvasWidth-BaseCanvas.arrowSpacing,rowHeight ,6,8,1); } else drawRoundedBox(g,BaseCanvas.smallPadding,contentBottom,canvasWidth-BaseCanvas.arrowSpacing,rowHeight,6,8,2);
        drawWrappedText(g,BaseCanvas.mediumPadding,scostamentoTesto+contentBottom,1,MCPRO.actualCurrency+MCPRO.formatNumber(fpLoanAmount));

        contentBottom+=10;

        contentBottom=drawWrappedText(g,0,contentBottom,1, MCPRO.translate("interestRate")+":");
        contentBottom+=4;
        fpInterestRateTop=contentBottom;
        if (MCPRO.posizioneCursore == 2) { g.setColor(0xFF0000); drawRoundedBox(g,BaseCanvas.smallPadding,contentBottom,canvasWidth-BaseCanvas.arrowSpacing, rowHeight,6,8,1); }  else drawRoundedBox(g,BaseCanvas.smallPadding,contentBottom,canvasWidth-BaseCanvas.arrowSpacing, rowHeight,6,8,2);
        drawWrappedText(g,BaseCanvas.mediumPadding,scostamentoTesto+contentBottom,1,MCPRO.formatNumber(fpInterestRate)+'%');

        contentBottom+=10;

        contentBottom=drawWrappedText(g,0,contentBottom,1, MCPRO.translate("monthlyPayment")+":");
        contentBottom+=4;
        fpMonthlyPaymentTop=contentBottom;
        if (MCPRO.posizioneCursore == 3) { drawRoundedBox(g,BaseCanvas.smallPadding,contentBottom,canvasWidth-BaseCanvas.arrowSpacing,rowHeight,6,8,1); } else drawRoundedBox(g,BaseCanvas.smallPadding,contentBottom,canvasWidth-BaseCanvas.arrowSpacing,rowHeight,6,8,2);
        drawWrappedText(g,BaseCanvas.mediumPadding,scostamentoTesto+contentBottom,1,MCPRO.actualCurrency+MCPRO.formatNumber(fpMonthlyPayment));

        contentBottom+=rowHeight-5;

        fpResultsTop=contentBottom;

        if (MCPRO.posizioneCursore == 4)      { drawButton(g, contentBottom, true,MCPRO.translate("calculate")); }
        else                                        { drawButton(g, contentBottom, false,MCPRO.translate("calculate")); }

        contentBottom+=fontHeight+10;
        contentBottom=drawWrappedText(g,0,contentBottom,0,MCPRO.translate("noteFP")+".");


        // After a key press or tap, if the selected item lies below
        // canvasHeight-(2*rowHeight+20), the screen scrolls one step. For example, with
        // rowHeight 20 and canvasHeight 320 the limit is 260. Otherwise auto-scroll ends.
        if (pointerOnButton==true)    {
            if (MCPRO.posizioneCursore == 2 && fpInterestRateTop > canvasHeight-((BaseCanvas.rowHeight<<1)+20))     {
                fpScrollOffset -= touchSize;
                startTimer();
            }  else
            if (MCPRO.posizioneCursore == 3 && fpMonthlyPaymentTop > canvasHeight-((BaseCanvas.rowHeight<<1)+20))      {
                fpScrollOffset -= touchSize;
                startTimer();
            }  else
            if (MCPRO.posizioneCursore == 4 && fpResultsTop > canvasHeight-((BaseCanvas.rowHeight<<1)+20))                {
                fpScrollOffset -= touchSize;
                startTimer();
            } else {
                stopTimer();
            }
        }

        if (fpScrollOffset<0) drawTopArrow(g,0,canvasWidth);
        // The down arrow is shown while the end of the content lies below canvasHeight-touchSize.
        if (contentBottom >canvasHeight-touchSize) drawBottomArrow(g,canvasHeight,canvasWidth);
        // The scroll bar treats fpNumeroMassimoCaratteri, which is 4, as the number of selectable
        // items.
        drawHeader(g,canvasWidth,canvasHeight,fpNumeroMassimoCaratteri,MCPRO.posizioneCursore,1);

        if  (MCPRO.menuOpen==true)                      drawMenu(g);
        // The alert is drawn last so that it covers the menu and the fields.
        if (MCPRO.alertOnOff==true)               drawAlert(g,dialogOffsetY,MCPRO.translate("error"),MCPRO.translate("dataNotAllowed")+".",MCPRO.translate("incorrectParamFP")+".",1);

    }
}
