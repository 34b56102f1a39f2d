/*
 * Drives the find-interest-rate form: paint lays out three value boxes, the term unit picker, the
 * Calculate button and a note, and records each row's top y, which the pointer handlers then use
 * for hit testing. A press selects the row under the finger, and a release on the already selected
 * row with no movement opens that value's TextBox, flips the unit or runs the calculation; keys
 * move the same cursor. The values shown are static doubles that this class only reads. While
 * MCPRO.alertOnOff is set, input goes to the error alert instead and paint draws it on top.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Find-interest-rate form: three decimal input boxes, a months/years row and a Calculate button.
 * Cursor positions 1 to 3 select the boxes, 4 the term unit and 5 the button.
 */
final class LoanData extends BaseCanvas {

    //       Variabili Scrolling
    private int fiScrollOffset;
    /**
     * Holds 5, the number of cursor positions; keys move the cursor up to one past it, and it is
     * passed to drawHeader.
     */
    private int fiNumeroMassimoCaratteri = 5;

    //       Posizione verticale della finestra di avviso
    private int dialogOffsetY=10;

    //       Variabili per x,y pointer
    private static int fiPuntatoreX,fiPuntatoreY;

    //       Variabili Top-Bottom
    private static int fiLoanAmountTop,fiMonthlyPaymentTop,fiLoanTermTop,fiTermUnitTop,fiResultsTop;

    //       TextBox
    static TextBox loanAmountField = new TextBox("",null,20,TextField.DECIMAL);
    /**
     * The boxes are static and shared by every form instance, so text typed into one survives a
     * rebuild of the form; each takes up to 20 decimal characters.
     */
    static TextBox monthlyPaymentField = new TextBox("",null,20,TextField.DECIMAL);
    static TextBox loanTermField = new TextBox("",null,20,TextField.DECIMAL);
    /**
     * Values drawn in the boxes; this class reads them but never assigns them.
     */
    public static double loanAmount,monthlyPayment,loanTerm;

    /**
     * laidOut is cleared here so the first paint keeps the scroll offset passed in.
     */
    LoanData(int fiScrollOffset){
        laidOut=false;
        try {
            this.fiScrollOffset=fiScrollOffset;
            this.setFullScreenMode(true);

            // Only the value 1 sets the active flag; any other value leaves it as it was, so this
            // never clears activation.
            String SO=SettingsStore.read("activation");

            if (SO.equals("1")) {
                MCPRO.active = true;
            }

            loanAmountField.setTitle(MCPRO.translate("loanAmount")+":");
            monthlyPaymentField.setTitle(MCPRO.translate("monthlyPayment")+":");
            loanTermField.setTitle(MCPRO.translate("loanTerm")+":");

            // Each box reports its OK command to the MIDlet instance, so the box's OK is handled
            // there and not by this canvas.
            loanAmountField.addCommand(MCPRO.okCommand);
            loanAmountField.setCommandListener(MCPRO.instance);
            monthlyPaymentField.addCommand(MCPRO.okCommand);
            monthlyPaymentField.setCommandListener(MCPRO.instance);
            loanTermField.addCommand(MCPRO.okCommand);
            loanTermField.setCommandListener(MCPRO.instance);

            logoHeight=logoImage.getHeight();

        } catch (Exception e) {
            System.out.println(e);
        }

    }

    protected final void showNotify(){}
    protected final void hideNotify(){
        // Saves the scroll position so the form can be rebuilt at the same offset after a TextBox.
        MCPRO.ultimaAltezzaFI=fiScrollOffset;
    }

    // Months (0) and years (1) are the only two units, so every toggle flips between them.
    private void toggleTermUnit(){
        if (MCPRO.mesiAnni == 1) MCPRO.mesiAnni = 0; else MCPRO.mesiAnni = 1;
        // The unit is saved at once, so it outlasts this screen.
        SettingsStore.write("masianni", Integer.toString(MCPRO.mesiAnni));
    }

    private void calculate(){
        // When the program is not active and firstTimeFI is false, the licence page opens in mode
        // 5 at scroll 10 instead of the calculation; otherwise MCPRO.calculate runs.
        if (MCPRO.active == false && MCPRO.firstTimeFI == false) {  ActivationScreen.mode = 5; ActivationScreen SC = new ActivationScreen(10,ActivationScreen.mode); MCPRO.display.setCurrent(SC); } else MCPRO.calculate();
    }

    // Gestione del DRAG del puntatore di selezione
    protected final void pointerDragged(int x,int y){
        pointerOnButton = false;

        // A move that stays within half a touchSize of the press point on both axes still counts
        // as on the button, which stops scrolling.
        if (  x>(fiPuntatoreX-touchSize/2) && x<(fiPuntatoreX+touchSize/2) && y>(fiPuntatoreY-touchSize/2) && y<(fiPuntatoreY+touchSize/2) )   { pointerOnButton=true;  }

        // Scrolling is off while the alert is shown.
        if  (MCPRO.alertOnOff==false && pointerOnButton==false )  {
            fiScrollOffset = updateScrollOnDrag(x,y,fiScrollOffset);
        }

        if  (MCPRO.menuOpen==false && MCPRO.alertOnOff==false)   {

            // The cursor follows the finger over a row, ignoring the bottom rowHeight strip; the
            // row tops come from the last paint, so they already include the scroll.
            if (y>fiLoanAmountTop && y<fiLoanAmountTop + rowHeight && y< canvasHeight-rowHeight) MCPRO.posizioneCursore = 1;
            else
            if (y>fiMonthlyPaymentTop && y<fiMonthlyPaymentTop + rowHeight && y< canvasHeight-rowHeight) MCPRO.posizioneCursore = 2;
            else
            if (y>fiLoanTermTop && y<fiLoanTermTop + rowHeight && y< canvasHeight-rowHeight) MCPRO.posizioneCursore = 3;
            else
            if (y>fiTermUnitTop && y<fiTermUnitTop + rowHeight && y< canvasHeight-rowHeight) MCPRO.posizioneCursore = 4;
            else
            if (y>fiResultsTop && y<fiResultsTop + rowHeight && y< canvasHeight-rowHeight) MCPRO.posizioneCursore = 5;

        } else { dialogOffsetY=updateScrollOnAlert(y); }

        repaint();
    }


    // Gestione del PRESS del puntatore di selezione
    protected final void pointerPressed(int x,int y){
        int[] FIPosizione = touchPoint(x,y);
        fiPuntatoreX=FIPosizione[0];
        fiPuntatoreY=FIPosizione[1];

        // With the menu or alert open, a press only records its point.
        if  (MCPRO.menuOpen==false && MCPRO.alertOnOff==false) {
            pointerOnButton=false;
            if (x>(fiPuntatoreX-touchSize/2) && x<(fiPuntatoreX+touchSize/2) && y>(fiPuntatoreY-touchSize/2) && y<(fiPuntatoreY+touchSize/2))   {pointerOnButton=true; }

            // Press bands are widened by touchMargin above and below each row; these are separate
            // ifs, so where two widened bands overlap the later row wins.
            if (y>fiLoanAmountTop - touchMargin && y<fiLoanAmountTop + touchMargin + rowHeight && y< canvasHeight-rowHeight && pointerOnButton)      MCPRO.posizioneCursore = 1;
            if (y>fiMonthlyPaymentTop - touchMargin && y<fiMonthlyPaymentTop + touchMargin + rowHeight && y< canvasHeight-rowHeight && pointerOnButton)       MCPRO.posizioneCursore = 2;
            if (y>fiLoanTermTop - touchMargin && y<fiLoanTermTop + touchMargin + rowHeight && y< canvasHeight-rowHeight && pointerOnButton)      MCPRO.posizioneCursore = 3;
            if (y>fiTermUnitTop - touchMargin && y<fiTermUnitTop + touchMargin + rowHeight && y< canvasHeight-rowHeight && pointerOnButton)      MCPRO.posizioneCursore = 4;
            if (y>fiResultsTop -touchMargin && y<fiResultsTop +touchMargin+ rowHeight && y< canvasHeight-rowHeight && pointerOnButton)             MCPRO.posizioneCursore = 5;
        }

        repaint();

    }

    // Gestione del RELEASE del puntatore di selezione
    protected final void pointerReleased(int x,int y){
        // Both flags start false so a release reads only this gesture's state.
        okPressed=false;
        pointerOnButton=false;

        if (  x>(fiPuntatoreX-touchSize/2) && x<(fiPuntatoreX+touchSize/2) && y>(fiPuntatoreY-touchSize/2) && y<(fiPuntatoreY+touchSize/2) )   {pointerOnButton=true; }

        if  (MCPRO.alertOnOff==false)    {
            if  (MCPRO.menuOpen==false)   {

                // When isOkTap reports true the row position test is waived, but the cursor and
                // no-move checks still apply.
                okPressed = isOkTap(x, y);

                // A release acts only on the item the press already selected, and only if the
                // finger has not moved.
                if ( ((y>fiLoanAmountTop && y<fiLoanAmountTop + rowHeight && y< canvasHeight-rowHeight) || okPressed) && MCPRO.posizioneCursore == 1 && pointerOnButton) { MCPRO.editCampoTesto = true; MCPRO.display.setCurrent(loanAmountField); }
                else
                if ( ((y>fiMonthlyPaymentTop && y<fiMonthlyPaymentTop + rowHeight && y< canvasHeight-rowHeight) || okPressed) && MCPRO.posizioneCursore == 2 && pointerOnButton) { MCPRO.editCampoTesto = true; MCPRO.display.setCurrent(monthlyPaymentField); }
                else
                if ( ((y>fiLoanTermTop && y<fiLoanTermTop + rowHeight && y< canvasHeight-rowHeight) || okPressed) && MCPRO.posizioneCursore == 3 && pointerOnButton) { MCPRO.editCampoTesto = true; MCPRO.display.setCurrent(loanTermField); }
                else
                if ( ((y>fiTermUnitTop && y<fiTermUnitTop + rowHeight && y< canvasHeight-rowHeight) || okPressed) && MCPRO.posizioneCursore == 4 && pointerOnButton) { toggleTermUnit(); }
                else
                if ( ((y>fiResultsTop && y<fiResultsTop + rowHeight && y< canvasHeight-rowHeight) || okPressed) && MCPRO.posizioneCursore == 5 && pointerOnButton) { calculate(); }

            }

            // The menu handler sees every release while no alert is shown, after the form has
            // acted on it.
            handleMenuTap(x,y,fiPuntatoreX,fiPuntatoreY,menuWidth,menuHeight,fontHeight);
        } else {
            // While the alert is shown, any release without movement closes it; the menu and form
            // get nothing.
            if (pointerOnButton) MCPRO.alertOnOff = false;
        }

        repaint();

    }

    // Gestione del premi di un qualsiasi tasto della tastiera del telefono
    protected final void keyPressed(int keyCode){
        // Setting pointerOnButton lets the next paint scroll a selected row that sits near the
        // bottom into view.
        pointerOnButton=true;
        int gameAction=getGameAction(keyCode);

        if  (MCPRO.alertOnOff==false ) {
            if (MCPRO.menuOpen == true)                   { handleMenuKey(keyCode); return; }
            else
            // I tasti soft e di menu aprono il menu, tranne il tasto di selezione
            if ((keyCode == -6 || keyCode == -21 || keyCode == -202 || keyCode == 9 || keyCode == 95) && keyCode != downKeyCode) MCPRO.menuOpen = true;
            else
            if (gameAction==DOWN)  {
                // From 5 a DOWN reaches 6, past the button; there the cursor stops and each
                // further DOWN scrolls by touchSize while content remains below the touch strip.
                if (MCPRO.posizioneCursore<=fiNumeroMassimoCaratteri) MCPRO.posizioneCursore++;
                if (contentBottom>canvasHeight-touchSize &&  MCPRO.posizioneCursore>fiNumeroMassimoCaratteri) fiScrollOffset -= touchSize;
            }
            else
            if (gameAction==UP)  {
                if (MCPRO.posizioneCursore>1) MCPRO.posizioneCursore--;
                // Every UP scrolls back by touchSize while the form is above its top, even when
                // the cursor also moved.
                if (fiScrollOffset<0) fiScrollOffset+=touchSize;
            }
            else
            if (gameAction==FIRE && MCPRO.posizioneCursore == 1) { MCPRO.editCampoTesto = true; MCPRO.display.setCurrent(loanAmountField); }
            else
            if (gameAction==FIRE && MCPRO.posizioneCursore == 2) { MCPRO.editCampoTesto = true; MCPRO.display.setCurrent(monthlyPaymentField); }
            else
            if (gameAction==FIRE && MCPRO.posizioneCursore == 3) { MCPRO.editCampoTesto = true; MCPRO.display.setCurrent(loanTermField); }
            else
            if ((gameAction==LEFT || gameAction==RIGHT) && MCPRO.posizioneCursore == 4) toggleTermUnit();
            else
            if (gameAction==FIRE && MCPRO.posizioneCursore == 5) calculate();
        } else {
            // With the alert shown every key goes to the alert handler, which returns the new
            // alert offset.
            dialogOffsetY=handleAlertKey(keyCode,false);
        }
        repaint();
    }


    // Disegno della schermata
    public final void paint(Graphics g){

        if (canvasWidth!=getWidth()) {
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,MCPRO.fontSize));
            menuWidth=g.getFont().stringWidth("Calculate")+10;
            fontHeight=g.getFont().getHeight();
            menuHeight=menuItemCount*fontHeight;
            if (fontHeight>20) rowHeight=fontHeight+4; else rowHeight=20;
            canvasWidth=getWidth();
            // The first paint keeps the offset given to the constructor; a later width change
            // resets the offset to 10 and the cursor to the first box.
            if (laidOut) {
                fiScrollOffset=10;
                MCPRO.posizioneCursore = 1;
            }
            laidOut=true;
        }

        canvasHeight = getHeight();
        MCPRO.scenario=2;

        g.setColor(0xFFFFFF);
        g.fillRect(0,0,canvasWidth,canvasHeight);

        contentBottom = fiScrollOffset+logoHeight+rowHeight;
        drawLogo(g,canvasWidth,fiScrollOffset);

        contentBottom=drawWrappedText(g,0,contentBottom,1,MCPRO.translate("findInterestRate"));
        contentBottom+=fontHeight;

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,MCPRO.fontSize));
        g.setColor(0x000000);
        // Offset that centres one line of text in a row: rowHeight 20 and fontHeight 14 give 10 -
        // 7 = 3.
        int scostamentoTesto=(rowHeight/2-fontHeight/2);

        contentBottom=drawWrappedText(g,0,contentBottom,1,MCPRO.translate("loanAmount")+":");
        contentBottom+=4;
        // Each row's top is stored from this paint for the pointer handlers, which test against
        // the last layout drawn.
        fiLoanAmountTop=contentBottom;
        // Box style 1 marks the selected box, 2 the others.
        if (MCPRO.posizioneCursore == 1) { drawRoundedBox(g,BaseCanvas.smallPadding,contentBottom,canvasWidth-BaseCanvas.arrowSpacing,rowHeight ,6,8,1); } else drawRoundedBox(g,BaseCanvas.smallPadding,contentBottom,canvasWidth-BaseCanvas.arrowSpacing,rowHeight,6,8,2);
        drawWrappedText(g,BaseCanvas.mediumPadding,scostamentoTesto+contentBottom,1,MCPRO.actualCurrency+MCPRO.formatNumber(loanAmount));

        contentBottom+=10;

        contentBottom=drawWrappedText(g,0,contentBottom,1, MCPRO.translate("monthlyPayment")+":");
        contentBottom+=4;
        fiMonthlyPaymentTop=contentBottom;
        if (MCPRO.posizioneCursore == 2) { drawRoundedBox(g,BaseCanvas.smallPadding,contentBottom,canvasWidth-BaseCanvas.arrowSpacing, rowHeight,6,8,1); }  else drawRoundedBox(g,BaseCanvas.smallPadding,contentBottom,canvasWidth-BaseCanvas.arrowSpacing, rowHeight,6,8,2);
        drawWrappedText(g,BaseCanvas.mediumPadding,scostamentoTesto+contentBottom,1,MCPRO.actualCurrency+MCPRO.formatNumber(monthlyPayment));

        contentBottom+=10;

        contentBottom=drawWrappedText(g,0,contentBottom,1, MCPRO.translate("loanTerm")+":");
        contentBottom+=4;
        fiLoanTermTop=contentBottom;
        if (MCPRO.posizioneCursore == 3) { drawRoundedBox(g,BaseCanvas.smallPadding,contentBottom,canvasWidth-BaseCanvas.arrowSpacing,rowHeight,6,8,1); } else drawRoundedBox(g,BaseCanvas.smallPadding,contentBottom,canvasWidth-BaseCanvas.arrowSpacing,rowHeight,6,8,2);
        // The term is a plain number with no currency sign; its unit is picked in the next row.
        drawWrappedText(g,BaseCanvas.mediumPadding,scostamentoTesto+contentBottom,1,MCPRO.formatNumber(loanTerm));

        contentBottom+=10;

        contentBottom=drawWrappedText(g,0,contentBottom,1, MCPRO.translate("useMonthOrYear")+":");
        contentBottom+=4;
        fiTermUnitTop=contentBottom;
        // The unit row uses box styles 3 and 4 instead of 1 and 2.
        if (MCPRO.posizioneCursore == 4) { drawRoundedBox(g,BaseCanvas.smallPadding,contentBottom,canvasWidth-BaseCanvas.arrowSpacing,rowHeight,6,8,3); } else drawRoundedBox(g,BaseCanvas.smallPadding,contentBottom,canvasWidth-BaseCanvas.arrowSpacing,rowHeight,6,8,4);
        g.setColor(0x000000);
        if (MCPRO.mesiAnni == 0) g.drawString(MCPRO.translate("monthsCap"),canvasWidth/2,scostamentoTesto+contentBottom,Graphics.TOP|Graphics.HCENTER);
        else g.drawString(MCPRO.translate("yearsCap"),canvasWidth/2,scostamentoTesto+contentBottom,Graphics.TOP|Graphics.HCENTER);

        // drawString does not advance contentBottom, so the unit row adds its text height here.
        contentBottom+=10+fontHeight;

        // Adds most of a row, rowHeight less 5, as space above the button.
        contentBottom+=rowHeight-5;

        fiResultsTop=contentBottom;

        // The button is drawn selected only at cursor 5.
        if (MCPRO.posizioneCursore == 5)      { drawButton(g, contentBottom, true,MCPRO.translate("calculate")); }
        else                                        { drawButton(g, contentBottom, false,MCPRO.translate("calculate")); }

        contentBottom+=fontHeight+10;
        // The note's end is the content bottom that the down arrow and key scrolling test.
        contentBottom=drawWrappedText(g,0,contentBottom,0,MCPRO.translate("noteFI")+".");


        // After a key press or tap, a selected item near the bottom scrolls the form one step.
        if (pointerOnButton==true)    {
            // The scroll line is twice rowHeight plus 20 above the bottom: with a 320-pixel canvas
            // and rowHeight 20 it is 320 - 60 = 260, so a selected row whose top lies below 260
            // moves up by touchSize and the timer starts; the first box never triggers this.
            if (MCPRO.posizioneCursore == 2 && fiMonthlyPaymentTop > canvasHeight-((BaseCanvas.rowHeight<<1)+20))     {
                fiScrollOffset -= touchSize;
                startTimer();
            }  else
            if (MCPRO.posizioneCursore == 3 && fiLoanTermTop > canvasHeight-((BaseCanvas.rowHeight<<1)+20))      {
                fiScrollOffset -= touchSize;
                startTimer();
            }  else
            if (MCPRO.posizioneCursore == 4 && fiTermUnitTop > canvasHeight-((BaseCanvas.rowHeight<<1)+20))      {
                fiScrollOffset -= touchSize;
                startTimer();
            }  else
            if (MCPRO.posizioneCursore == 5 && fiResultsTop > canvasHeight-((BaseCanvas.rowHeight<<1)+20))                {
                fiScrollOffset -= touchSize;
                startTimer();
            } else {
                // No selected row lies past the line, so the timer stops.
                stopTimer();
            }
        }

        if (fiScrollOffset<0) drawTopArrow(g,0,canvasWidth);
        if (contentBottom >canvasHeight-touchSize) drawBottomArrow(g,canvasHeight,canvasWidth);
        // The unit row is a picker, so it uses cursor style 0 like the other forms' pickers.
        if (MCPRO.posizioneCursore == 4) drawHeader(g,canvasWidth,canvasHeight,fiNumeroMassimoCaratteri,MCPRO.posizioneCursore,0);
        else drawHeader(g,canvasWidth,canvasHeight,fiNumeroMassimoCaratteri,MCPRO.posizioneCursore,1);

        if  (MCPRO.menuOpen==true)                      drawMenu(g);
        // The alert is drawn after the menu so it sits on top; its texts are all translated, with
        // full stops added to the two message lines.
        if (MCPRO.alertOnOff==true)               drawAlert(g,dialogOffsetY,MCPRO.translate("error"),MCPRO.translate("dataNotAllowed")+".",MCPRO.translate("incorrectParamFI")+".",1);

    }
}
