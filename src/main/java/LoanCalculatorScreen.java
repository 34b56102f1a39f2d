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
    static TextBox fpLoanAmount = new TextBox("",null,20,TextField.DECIMAL);
    /**
     * The boxes are static, so every instance of this screen shares them. Each constructor call
     * sets their titles, command and listener again.
     */
    static TextBox fpInterestRate = new TextBox("",null,20,TextField.DECIMAL);
    static TextBox fpMonthlyPayment = new TextBox("",null,20,TextField.DECIMAL);
    public static double fpLoanAmount2,fpMonthlyPayment2,fpInterestRate2;

    /**
     * primavoltaFP is cleared here so the first paint keeps the scroll offset passed in. Only a
     * later width change resets the offset to 10 and the cursor to 1.
     */
    LoanCalculatorScreen(int fpScrollOffset2){
        primavoltaFP=false;
        try {
            this.fpScrollOffset=fpScrollOffset2;
            this.setFullScreenMode(true);

            String SO=Settings.read("activation");

            // Only the value "1" turns activation on. Nothing here ever sets it back to false.
            if (SO.equals("1")) {
                MCPRO.active = true;
            }

            fpLoanAmount.setTitle(MCPRO.translate("loanAmount")+":");
            fpInterestRate.setTitle(MCPRO.translate("interestRate")+":");
            fpMonthlyPayment.setTitle(MCPRO.translate("monthlyPayment")+":");

            fpLoanAmount.addCommand(MCPRO.okCommand);
            fpLoanAmount.setCommandListener(MCPRO.instance);
            fpInterestRate.addCommand(MCPRO.okCommand);
            fpInterestRate.setCommandListener(MCPRO.instance);
            fpMonthlyPayment.addCommand(MCPRO.okCommand);
            fpMonthlyPayment.setCommandListener(MCPRO.instance);

            initHeaderHeight();

        } catch (Exception e) {
            System.out.println(e);
        }

    }

    final void initHeaderHeight(){
        try {
            headerHeight=header.getHeight();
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
        tapConfirmed = false;

        // A drag that stays strictly within scrollStep/2 of the press point on both axes counts as
        // a tap, not a scroll. For example, with scrollStep 20 the finger must stay within 9
        // pixels.
        if (  x>(fpPuntatoreX-scrollStep/2) && x<(fpPuntatoreX+scrollStep/2) && y>(fpPuntatoreY-scrollStep/2) && y<(fpPuntatoreY+scrollStep/2) )   { tapConfirmed=true;  }

        if  (MCPRO.alertOnOff==false && tapConfirmed==false )  {
            fpScrollOffset = dragScroll(x,y,fpScrollOffset);
        }


        if  (MCPRO.open==false && MCPRO.alertOnOff==false)   {

            // The y < screenHeight-fieldHeight test ignores the bottom fieldHeight pixels, so
            // touches there never move the cursor. The else chain means the first matching band
            // wins.
            if (y>fpLoanAmountTop && y<fpLoanAmountTop + fieldHeight && y< screenHeight-fieldHeight) MCPRO.posizioneCursore = 1;
            else
            if (y>fpInterestRateTop && y<fpInterestRateTop + fieldHeight && y< screenHeight-fieldHeight) MCPRO.posizioneCursore = 2;
            else
            if (y>fpMonthlyPaymentTop && y<fpMonthlyPaymentTop + fieldHeight && y< screenHeight-fieldHeight) MCPRO.posizioneCursore = 3;
            else
            if (y>fpResultsTop && y<fpResultsTop + fieldHeight && y< screenHeight-fieldHeight) MCPRO.posizioneCursore = 4;

        } else { dialogOffsetY=dialogOffsetFromPointer(y); }

        repaint();
    }


    // Gestione del PRESS del puntatore di selezione
    protected final void pointerPressed(int x,int y){
        // The press point is saved so that drag and release can measure how far the finger has
        // moved from it.
        int[] FPPosizione = pointerPosition(x,y);
        fpPuntatoreX=FPPosizione[0];
        fpPuntatoreY=FPPosizione[1];

        if  (MCPRO.open==false && MCPRO.alertOnOff==false) {
            tapConfirmed=false;
            if (x>(fpPuntatoreX-scrollStep/2) && x<(fpPuntatoreX+scrollStep/2) && y>(fpPuntatoreY-scrollStep/2) && y<(fpPuntatoreY+scrollStep/2))   {tapConfirmed=true; }

            // Press bands are widened by touchMargin above and below. These tests are not chained
            // with else, so where bands overlap the later item wins.
            if (y>fpLoanAmountTop - touchMargin && y<fpLoanAmountTop + touchMargin + fieldHeight && y< screenHeight-fieldHeight && tapConfirmed)      MCPRO.posizioneCursore = 1;
            if (y>fpInterestRateTop - touchMargin && y<fpInterestRateTop + touchMargin + fieldHeight && y< screenHeight-fieldHeight && tapConfirmed)       MCPRO.posizioneCursore = 2;
            if (y>fpMonthlyPaymentTop - touchMargin && y<fpMonthlyPaymentTop + touchMargin + fieldHeight && y< screenHeight-fieldHeight && tapConfirmed)      MCPRO.posizioneCursore = 3;
            if (y>fpResultsTop -touchMargin && y<fpResultsTop +touchMargin+ fieldHeight && y< screenHeight-fieldHeight && tapConfirmed)             MCPRO.posizioneCursore = 4;
        }

        repaint();

    }

    // Gestione del RELEASE del puntatore di selezione
    protected final void pointerReleased(int x,int y){
        fireTapped=false;
        tapConfirmed=false;

        if (  x>(fpPuntatoreX-scrollStep/2) && x<(fpPuntatoreX+scrollStep/2) && y>(fpPuntatoreY-scrollStep/2) && y<(fpPuntatoreY+scrollStep/2) )   {tapConfirmed=true; }

        if  (MCPRO.alertOnOff==false)    {
            if  (MCPRO.open==false)   {

                fireTapped = isFireArea(x, y);

                // A release opens an item only if the cursor already points at it and the finger
                // has not moved. This means the press or drag must have selected the item first.
                // Touching the fire area acts on whatever item is selected.
                if ( ((y>fpLoanAmountTop && y<fpLoanAmountTop + fieldHeight && y< screenHeight-fieldHeight) || fireTapped) && MCPRO.posizioneCursore == 1 && tapConfirmed) { MCPRO.editCampoTesto = true; MCPRO.display.setCurrent(fpLoanAmount); }
                else
                if ( ((y>fpInterestRateTop && y<fpInterestRateTop + fieldHeight && y< screenHeight-fieldHeight) || fireTapped) && MCPRO.posizioneCursore == 2 && tapConfirmed) { MCPRO.editCampoTesto = true; MCPRO.display.setCurrent(fpInterestRate); }
                else
                if ( ((y>fpMonthlyPaymentTop && y<fpMonthlyPaymentTop + fieldHeight && y< screenHeight-fieldHeight) || fireTapped) && MCPRO.posizioneCursore == 3 && tapConfirmed) { MCPRO.editCampoTesto = true; MCPRO.display.setCurrent(fpMonthlyPayment); }
                else
                if ( ((y>fpResultsTop && y<fpResultsTop + fieldHeight && y< screenHeight-fieldHeight) || fireTapped) && MCPRO.posizioneCursore == 4 && tapConfirmed) { if (MCPRO.active == false && MCPRO.firstTimeFP == false) {  ActivationScreen.sourceScreen = 5; ActivationScreen SC = new ActivationScreen(10,ActivationScreen.sourceScreen); MCPRO.display.setCurrent(SC); } else MCPRO.calculate(); }

            }

            // The menu release is handled even when the menu is closed, using the saved press
            // point.
            handleMenuRelease(x,y,fpPuntatoreX,fpPuntatoreY,buttonWidth,buttonHeight,fontHeight);
        } else {
            // While the alert is shown, a release that counts as a tap dismisses it.
            if (tapConfirmed) MCPRO.alertOnOff = false;
        }

        repaint();

    }

    // Gestione del premi di un qualsiasi tasto della tastiera del telefono
    protected final void keyPressed(int c){
        tapConfirmed=true;
        int ga=getGameAction(c);

        if  (MCPRO.alertOnOff==false ) {
            if (MCPRO.open == true)                   { menuKeyPressed(c); return; }
            else
            // I tasti soft e di menu aprono il menu, tranne il tasto di selezione
            if ((c == -6 || c == -21 || c == -202 || c == 9 || c == 95) && c != selectKey) MCPRO.open = true;
            else
            if (ga==DOWN)  {
                // The cursor increments while it is at most 4, so it can reach 5. Past the last
                // item, DOWN only scrolls, and only while content still reaches below
                // screenHeight-scrollStep.
                if (MCPRO.posizioneCursore<=fpNumeroMassimoCaratteri) MCPRO.posizioneCursore++;
                if (rGraf>screenHeight-scrollStep &&  MCPRO.posizioneCursore>fpNumeroMassimoCaratteri) fpScrollOffset -= scrollStep;
            }
            else
            if (ga==UP)  {
                if (MCPRO.posizioneCursore>1) MCPRO.posizioneCursore--;
                // UP scrolls back one step at a time until the offset is no longer negative.
                if (fpScrollOffset<0) fpScrollOffset+=scrollStep;
            }
            else
            if (ga==FIRE && MCPRO.posizioneCursore == 1) { MCPRO.editCampoTesto = true; MCPRO.display.setCurrent(fpLoanAmount); }
            else
            if (ga==FIRE && MCPRO.posizioneCursore == 2) { MCPRO.editCampoTesto = true; MCPRO.display.setCurrent(fpInterestRate); }
            else
            if (ga==FIRE && MCPRO.posizioneCursore == 3) { MCPRO.editCampoTesto = true; MCPRO.display.setCurrent(fpMonthlyPayment); }
            else
            if (ga==FIRE && MCPRO.posizioneCursore == 4) { if (MCPRO.active == false && MCPRO.firstTimeFP == false) {  ActivationScreen.sourceScreen = 5; ActivationScreen SC = new ActivationScreen(10,ActivationScreen.sourceScreen); MCPRO.display.setCurrent(SC); } else MCPRO.calculate();}
        } else {
            dialogOffsetY=dialogOffsetFromKey(c,false);
        }
        repaint();
    }


    // Disegno della schermata
    public final void paint(Graphics g){

        // Font-based sizes are recalculated only when the width changes, which includes the first
        // paint. fieldHeight is at least 20. For example, fontHeight 24 gives fieldHeight 28.
        if (screenWidth!=getWidth()) {
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,MCPRO.fontSize));
            buttonWidth=g.getFont().stringWidth("Calculate")+10;
            fontHeight=g.getFont().getHeight();
            buttonHeight=buttonLines*fontHeight;
            // Fields are never shorter than 20 pixels, even when the font is small.
            if (fontHeight>20) fieldHeight=fontHeight+4; else fieldHeight=20;
            screenWidth=getWidth();
            if (primavoltaFP) {
                fpScrollOffset=10;
                MCPRO.posizioneCursore = 1;
            }
            primavoltaFP=true;
        }

        screenHeight = getHeight();
        MCPRO.scenario=3;

        g.setColor(0xFFFFFF);
        g.fillRect(0,0,screenWidth,screenHeight);

        // rGraf is the running y position of the layout and already includes the scroll offset.
        // Later steps depend on this.
        rGraf = fpScrollOffset+headerHeight+fieldHeight;
        drawHeader(g,screenWidth,fpScrollOffset);

        rGraf=drawText(g,0,rGraf,1,MCPRO.translate("findNumberOfPayments"));
        rGraf+=fontHeight;

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,MCPRO.fontSize));
        g.setColor(0x000000);
        // This offset centres text vertically in a field. For example, fieldHeight 20 and
        // fontHeight 14 give 10-7=3.
        int scostamentoTesto=(fieldHeight/2-fontHeight/2);

        rGraf=drawText(g,0,rGraf,1,MCPRO.translate("loanAmount")+":");
        rGraf+=4;
        // The recorded tops are read by the pointer handlers. Hit tests use the layout from the
        // most recent paint.
        fpLoanAmountTop=rGraf;
        if (MCPRO.posizioneCursore == 1) { drawField(g,BaseCanvas.fieldX,rGraf,screenWidth-BaseCanvas.fieldMargin,fieldHeight ,6,8,1); } else drawField(g,BaseCanvas.fieldX,rGraf,screenWidth-BaseCanvas.fieldMargin,fieldHeight,6,8,2);
        drawText(g,BaseCanvas.fieldTextX,scostamentoTesto+rGraf,1,MCPRO.actualCurrency+MCPRO.formatNumber(fpLoanAmount2));

        rGraf+=10;

        rGraf=drawText(g,0,rGraf,1, MCPRO.translate("interestRate")+":");
        rGraf+=4;
        fpInterestRateTop=rGraf;
        if (MCPRO.posizioneCursore == 2) { g.setColor(0xFF0000); drawField(g,BaseCanvas.fieldX,rGraf,screenWidth-BaseCanvas.fieldMargin, fieldHeight,6,8,1); }  else drawField(g,BaseCanvas.fieldX,rGraf,screenWidth-BaseCanvas.fieldMargin, fieldHeight,6,8,2);
        drawText(g,BaseCanvas.fieldTextX,scostamentoTesto+rGraf,1,MCPRO.formatNumber(fpInterestRate2)+'%');

        rGraf+=10;

        rGraf=drawText(g,0,rGraf,1, MCPRO.translate("monthlyPayment")+":");
        rGraf+=4;
        fpMonthlyPaymentTop=rGraf;
        if (MCPRO.posizioneCursore == 3) { drawField(g,BaseCanvas.fieldX,rGraf,screenWidth-BaseCanvas.fieldMargin,fieldHeight,6,8,1); } else drawField(g,BaseCanvas.fieldX,rGraf,screenWidth-BaseCanvas.fieldMargin,fieldHeight,6,8,2);
        drawText(g,BaseCanvas.fieldTextX,scostamentoTesto+rGraf,1,MCPRO.actualCurrency+MCPRO.formatNumber(fpMonthlyPayment2));

        rGraf+=fieldHeight-5;

        fpResultsTop=rGraf;

        if (MCPRO.posizioneCursore == 4)      { drawButton(g, rGraf, true,MCPRO.translate("calculate")); }
        else                                        { drawButton(g, rGraf, false,MCPRO.translate("calculate")); }

        rGraf+=fontHeight+10;
        rGraf=drawText(g,0,rGraf,0,MCPRO.translate("noteFP")+".");


        // After a key press or tap, if the selected item lies below
        // screenHeight-(2*fieldHeight+20), the screen scrolls one step. For example, with
        // fieldHeight 20 and screenHeight 320 the limit is 260. Otherwise auto-scroll ends.
        if (tapConfirmed==true)    {
            if (MCPRO.posizioneCursore == 2 && fpInterestRateTop > screenHeight-((BaseCanvas.fieldHeight<<1)+20))     {
                fpScrollOffset -= scrollStep;
                afterAutoScroll();
            }  else
            if (MCPRO.posizioneCursore == 3 && fpMonthlyPaymentTop > screenHeight-((BaseCanvas.fieldHeight<<1)+20))      {
                fpScrollOffset -= scrollStep;
                afterAutoScroll();
            }  else
            if (MCPRO.posizioneCursore == 4 && fpResultsTop > screenHeight-((BaseCanvas.fieldHeight<<1)+20))                {
                fpScrollOffset -= scrollStep;
                afterAutoScroll();
            } else {
                endAutoScroll();
            }
        }

        if (fpScrollOffset<0) drawUpArrow(g,0,screenWidth);
        // The down arrow is shown while the end of the content lies below screenHeight-scrollStep.
        if (rGraf >screenHeight-scrollStep) drawDownArrow(g,screenHeight,screenWidth);
        // The scroll bar treats fpNumeroMassimoCaratteri, which is 4, as the number of selectable
        // items.
        drawScrollBar(g,screenWidth,screenHeight,fpNumeroMassimoCaratteri,MCPRO.posizioneCursore,1);

        if  (MCPRO.open==true)                      drawMenu(g);
        // The alert is drawn last so that it covers the menu and the fields.
        if (MCPRO.alertOnOff==true)               drawAlert(g,dialogOffsetY,MCPRO.translate("error"),MCPRO.translate("dataNotAllowed")+".",MCPRO.translate("incorrectParamFP")+".",1);

    }
}
