/*
 * Builds and shows the screen that sends the latest calculator results by SMS or email. showNotify
 * turns the current results into a plain-text summary, messageText, picked by
 * MCPRO.calculatorType. paint then lays out seven focusable rows: channel, attachments, recipient,
 * cc, subject, body and the send button. While drawing, it stores each row's y and height in
 * static fields, which the pointer handlers later use for hit-testing, so taps only map correctly
 * after a paint. The send button passes the typed strings to a new SendMailThread.
 * buildHtmlSummary and then buildHtmlFooter build htmlText in that order, because the summary
 * overwrites htmlText and the footer appends to it.
 */
import java.io.DataInputStream;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Fields used here without a declaration, such as rowHeight, canvasHeight, contentBottom,
 * touchSize, logoHeight and laidOut, are inherited from BaseCanvas; rowHeight is static there,
 * since paint also reads it as BaseCanvas.rowHeight.
 */
final class SendResultsScreen extends BaseCanvas {

	/**
	 * Only paint reads this value. 1, 4 and 5 count as in progress and show the centred logo. 2
	 * shows the finished alert, and any other value shows the error alert whenever
	 * MCPRO.alertOnOff is set.
	 */
	int sendState=0;

	/**
	 * The focus rows run from 1 (channel) to 7 (send button), so 7 is the send button row.
	 */
	private int maxCursorPosition = 7;
	/**
	 * The vertical shift applied to the whole layout. paint starts contentBottom from it, so a
	 * negative value means the content is scrolled up, and a top arrow is drawn in that case.
	 */
	private int scrollOffset;
	/**
	 * The scroll position inside the alert box. Drags and key presses change it only while an
	 * alert or the menu is showing.
	 */
	private int alertScroll=10;
	/**
	 * paint writes these every frame, in screen coordinates that already include scrollOffset, and
	 * the pointer handlers compare touch y against them. pressX and pressY hold the point
	 * touchPoint returned on the last press, and fieldHeight is scratch space for measuring drawn
	 * text.
	 */
	static private int sendViaY,attachmentsY,recipientY,ccY,subjectY,bodyY,sendButtonY,pressX,pressY,fieldHeight;
	/**
	 * The heights of the four text rows, used as the bottom of their touch areas. While a height
	 * is 0, a test like y>recipientY && y<recipientY+0 can never pass, so that row can't be tapped
	 * until paint sets it again.
	 */
	static private int recipientHeight=0,ccHeight=0,subjectHeight=0,bodyHeight=0;
	/**
	 * The six editors are static, so their contents and commands are shared by every instance of
	 * this screen. paint draws, and startSending sends, the String fields below, not what these
	 * TextBoxes hold.
	 */
	static TextBox toField = new TextBox("",null,100,TextField.EMAILADDR);
	static TextBox ccField = new TextBox("",null,100,TextField.EMAILADDR);
	static TextBox phoneField = new TextBox("",null,20,TextField.PHONENUMBER);
	static TextBox phoneCcField = new TextBox("",null,20,TextField.PHONENUMBER);
	static TextBox subjectField = new TextBox("",null,100,TextField.ANY);
	static TextBox bodyField = new TextBox("",null,300,TextField.ANY);
	/**
	 * The detail line passed as the last text to drawAlert for the finished and error alerts, and
	 * appended after a fixed line in states 4 and 5.
	 */
	String sendStatusText="";
	/**
	 * The recipient, cc, subject and body strings that paint shows. The to and cc pair is used in
	 * email mode; the phone pair in SMS mode.
	 */
	static String toText="";
	static String ccText="";
	static String phoneText="";
	static String phoneCcText="";
	static String subjectText="";
	static String bodyText="";
	/**
	 * Rebuilt by showNotify. paint shows it appended after bodyText inside the body box, so the
	 * typed text comes first and the summary follows.
	 */
	static String messageText="";
	/**
	 * An HTML document built in two steps: buildHtmlSummary assigns the table of inputs and
	 * outputs, then buildHtmlFooter appends the schedule or tips and closes the document.
	 */
	static String htmlText="";
	static HttpConnection httpConnection=null;
	static DataInputStream inputStream=null;
	static String sendResultsError="";

	/**
	 * laidOut is set to false so that the first paint keeps this scrollOffset instead of resetting
	 * it to 10. Each editor gets a translated title, the okCommand, and MCPRO.instance as its
	 * command listener. Any exception is printed and construction goes on.
	 */
	SendResultsScreen(int scrollOffset) {
		laidOut=false;
		this.scrollOffset = scrollOffset;
		try {
			// Full-screen mode gives paint the whole display, so getHeight in paint matches the
			// area the layout fills.
			setFullScreenMode(true);

			toField.setTitle(MCPRO.translate("to")+":");
			ccField.setTitle(MCPRO.translate("cc")+":");
			phoneField.setTitle(MCPRO.translate("phoneNumber")+":");
			phoneCcField.setTitle(MCPRO.translate("phoneNumberCC")+":");
			subjectField.setTitle(MCPRO.translate("subject")+":");
			bodyField.setTitle(MCPRO.translate("body")+":");
			toField.addCommand(MCPRO.okCommand);      
			toField.setCommandListener(MCPRO.instance);
			ccField.addCommand(MCPRO.okCommand);      
			ccField.setCommandListener(MCPRO.instance);
			phoneField.addCommand(MCPRO.okCommand);
			phoneField.setCommandListener(MCPRO.instance);
			phoneCcField.addCommand(MCPRO.okCommand);
			phoneCcField.setCommandListener(MCPRO.instance);
			subjectField.addCommand(MCPRO.okCommand);
			subjectField.setCommandListener(MCPRO.instance);
			bodyField.addCommand(MCPRO.okCommand);
			bodyField.setCommandListener(MCPRO.instance);

			measureLogoHeight();
		}
		catch(Exception e) { System.out.println(e); }
	}

	/**
	 * Copies the logo image's height into logoHeight, which paint uses to place the title below
	 * the logo. If reading it throws, the exception is printed and logoHeight keeps its previous
	 * value.
	 */
	final void measureLogoHeight() {
		try {
			logoHeight=logoImage.getHeight();
		}
		catch(Exception e) { System.out.println(e); }
	}

	/**
	 * MIDP calls this each time the canvas becomes visible, including on return from one of the
	 * TextBoxes. The summary is therefore rebuilt from the current static results every time. Each
	 * numbered case starts with an assignment, so no old summary is left behind; an unlisted type
	 * such as 0 leaves messageText unchanged.
	 */
	protected final void showNotify() {	
		switch (MCPRO.calculatorType){
		case 1:
			messageText = "\n\n---INPUT---";
			// Most amounts pass through MCPRO.formatNumber twice, the inner result feeding the
			// outer call. All number formatting happens in MCPRO; this method only joins labels,
			// MCPRO.actualCurrency and those results.
			messageText += "\n"+MCPRO.translate("loanAmount")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.loanAmount));			
			// mesiAnni 0 means the term is in months, and any other value means years. The years
			// branch is the one line formatted with a single formatNumber call.
			if (MCPRO.mesiAnni == 0)
				messageText += "\n"+MCPRO.translate("loanTerm")+": "+MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.loanTerm)) + " " + MCPRO.translate("months");
			else
				messageText += "\n"+MCPRO.translate("loanTerm")+": "+MCPRO.formatNumber(LoanCanvas.loanTerm) + " " + MCPRO.translate("years");			
			messageText += "\n"+MCPRO.translate("interestRate")+": "+MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.interestRate)) + " %";
			// The tax and insurance inputs are listed only when a PITI payment was computed, and
			// the PMI rate only when PMI is positive.
			if (MCPRO.monthlyPITI>0){
				messageText += "\n"+MCPRO.translate("annualTax")+": "+MCPRO.actualCurrency+ MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.annualTax));
				messageText += "\n"+MCPRO.translate("annualInsurance")+": "+MCPRO.actualCurrency+ MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.annualInsurance));				
			}
			if (MCPRO.PMI>0)
				messageText += "\n"+MCPRO.translate("pmiRate")+": "+MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.pmiRate))+'%';

			messageText += "\n\n---OUTPUT---";
			if (MCPRO.monthlyPITI>0){
				messageText += "\n"+MCPRO.translate("taxes")+": "+MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.tax)) ;				
				messageText += "\n"+MCPRO.translate("insurance")+": "+MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.insurance));
				if (MCPRO.PMI > 0){
					messageText += "\n"+MCPRO.translate("pmi")+": "+MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.PMI));		
					messageText += "\n"+MCPRO.translate("monthlyPayment")+" "+MCPRO.translate("piti")+" + "+MCPRO.translate("pmi")+": "+ MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.monthlyPITI+MCPRO.PMI));
				} else{
					messageText += "\n"+MCPRO.translate("monthlyPayment")+" "+MCPRO.translate("piti")+": "+MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.monthlyPITI));
				}			
			} else if (MCPRO.PMI > 0){
				messageText += "\n"+MCPRO.translate("pmi")+": "+MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.PMI));
				messageText += "\n"+MCPRO.translate("monthlyPayment")+" "+MCPRO.translate("pmi")+": "+ MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.monthlyPayment+MCPRO.PMI));
			}	
			messageText += "\n"+MCPRO.translate("monthlyPayment")+" "+MCPRO.translate("pi")+": "+ MCPRO.actualCurrency+ MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.monthlyPayment));
			messageText += "\n"+MCPRO.translate("totalInterest")+": "+ MCPRO.actualCurrency+ MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.totalInterest));
			messageText += "\n"+MCPRO.translate("totalPayment")+": "+ MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.totalPayment));
			// For biweekly loans, the payment is half the monthly P&I, for example 1,000 / 2 =
			// 500. The total is AmortizationCanvas.biweeklyInterest plus the loan amount, and the
			// interest saved is totalInterest minus biweeklyInterest.
			if (LoanCanvas.biweekly){				
				messageText += "\n\n---"+MCPRO.translate("biweeklyPayments")+"---";
				messageText += "\n"+MCPRO.translate("biweeklyPayments")+" "+MCPRO.translate("pi")+": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.monthlyPayment/2));
				messageText += "\n"+MCPRO.translate("totalInterest")+": "+ MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(AmortizationCanvas.biweeklyInterest));
				messageText += "\n"+MCPRO.translate("totalPayment")+": "+ MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(AmortizationCanvas.biweeklyInterest + LoanCanvas.loanAmount));
				// AmortizationCanvas.maxPMT is printed as the number of months the biweekly plan
				// lasts, and it is subtracted from the term below.
				messageText += "\n"+MCPRO.translate("loanTerm")+": "+MCPRO.formatNumber(MCPRO.formatNumber(AmortizationCanvas.maxPMT)) + " " + MCPRO.translate("months");
				messageText += "\n"+MCPRO.translate("interestSavedOverRegularLoan")+": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.totalInterest - AmortizationCanvas.biweeklyInterest));
				if (MCPRO.mesiAnni == 0){					
					messageText += "\n"+MCPRO.translate("loanTermWillbeShortenedBy")+": " + MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.loanTerm - AmortizationCanvas.maxPMT)) + " " + MCPRO.translate("months");
				} else{
					// When the term is in years, it is converted to months before maxPMT is
					// subtracted. For example, a 30-year term paid off in 312 months is shortened
					// by 360-312 = 48 months.
					messageText += "\n"+MCPRO.translate("loanTermWillbeShortenedBy")+": " + MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.loanTerm*12 - AmortizationCanvas.maxPMT)) + " " + MCPRO.translate("months");
				}
			}
			break;
		// Payment-split calculator. The inputs come from LoanData, and the outputs show how the
		// total paid divides between principal and interest, as shares of MCPRO.totalP.
		case 2:
			messageText = "\n\n---INPUT---";
			messageText += "\n"+MCPRO.translate("loanAmount")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(LoanData.loanAmount);
			messageText += "\n"+MCPRO.translate("monthlyPayment")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(LoanData.monthlyPayment);
			if (MCPRO.mesiAnni==0)
				messageText += "\n"+MCPRO.translate("loanTerm")+": "+MCPRO.formatNumber(LoanData.loanTerm)+ " " + MCPRO.translate("months");
			else
				messageText += "\n"+MCPRO.translate("loanTerm")+": "+MCPRO.formatNumber(LoanData.loanTerm)+ " " + MCPRO.translate("years");
			messageText += "\n\n---OUTPUT---";			
			// For example, totalP 200,000 and totalI 50,000 give credito
			// (200,000-50,000)*100/200,000 = 75 and interessi 25. With totalP at 0, double
			// division gives NaN or Infinity instead of throwing.
			double credito=(MCPRO.totalP-MCPRO.totalI)*100/MCPRO.totalP;
			double interessi=MCPRO.totalI*100/MCPRO.totalP;
			messageText += "\n"+MCPRO.translate("totalInterest")+": "+MCPRO.formatNumber(interessi)+" %";
			messageText += "\n"+MCPRO.translate("loanAmount")+": "+MCPRO.formatNumber(credito)+" %";
			messageText += "\n"+MCPRO.translate("interestRate")+": "+MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.interesse))+" %";
			messageText += "\n"+MCPRO.translate("totalPayment")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.totalP));
			messageText += "\n"+MCPRO.translate("totalInterest")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.totalI));
			break;
		// Extra-payment calculator. The inputs come from LoanCalculatorScreen, and the outputs are
		// ExtraPaymentScreen fields added to the string as they are, with no formatNumber call.
		case 3:
			messageText = "\n\n---INPUT---";			
			messageText += "\n"+MCPRO.translate("loanAmount")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(LoanCalculatorScreen.fpLoanAmount);
			messageText += "\n"+MCPRO.translate("interestRate")+": "+MCPRO.formatNumber(LoanCalculatorScreen.fpInterestRate) + " %";
			messageText += "\n"+MCPRO.translate("monthlyPayment")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(LoanCalculatorScreen.fpMonthlyPayment);
			messageText += "\n\n---OUTPUT---";
			messageText += "\n"+MCPRO.translate("numberOfPayments")+": "+ExtraPaymentScreen.numberOfPayments;
			// The years-and-months line is added only when MCPRO.numberOfPayments is at least 12.
			// The payment count printed on the line above comes from ExtraPaymentScreen.
			if (MCPRO.numberOfPayments>=12)
				messageText += "\n"+MCPRO.translate("loanTerm")+": "+ExtraPaymentScreen.years + " "+MCPRO.translate("years")+", "+ExtraPaymentScreen.months + " "+MCPRO.translate("months");
			messageText += "\n"+MCPRO.translate("adjustedMonthlyPayment")+": "+MCPRO.actualCurrency+ExtraPaymentScreen.adjustedMonthlyPayment;
			messageText += "\n"+MCPRO.translate("totalPayment")+": "+MCPRO.actualCurrency+ExtraPaymentScreen.totalPayment;
			messageText += "\n"+MCPRO.translate("totalInterest")+": "+MCPRO.actualCurrency+ExtraPaymentScreen.totalInterest;
			break;
		case 4:
			messageText = "\n\n---OUTPUT---";
			// Refinance comparison. Index 0 of each mortgage array is shown as the monthly
			// payment, index 2 as the interest, and refinancedMortgage[3] is subtracted from the
			// interest saving to get the net figure.
			messageText += "\n"+MCPRO.translate("currentMonthPay")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.originalMortgage[0]));
			messageText += "\n"+MCPRO.translate("newPaymWouldBe")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.refinancedMortgage[0]));
			double savedXM=MCPRO.originalMortgage[0]-MCPRO.refinancedMortgage[0];
			// The sign picks the label, and the amount is negated so that it always prints as
			// positive. A difference of exactly 0 takes the increment branch and prints 0.
			if (savedXM>0)
				messageText += "\n"+MCPRO.translate("monthlyPaymentReduction")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(savedXM));
			else
				messageText += "\n"+MCPRO.translate("monthlyPaymentIncrement")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(-savedXM));
			savedXM=MCPRO.originalMortgage[2]-MCPRO.refinancedMortgage[2];
			messageText += "\n"+MCPRO.translate("interestYouPayForCurrentMonthlyPayment")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.originalMortgage[2]));
			messageText += "\n"+MCPRO.translate("interestYouPayForRefinancedMonthlyPayment")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.refinancedMortgage[2]));
			if (savedXM>0)
				messageText += "\n"+MCPRO.translate("interestYouSaveIfRefinance")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(savedXM));
			else
				messageText += "\n"+MCPRO.translate("additionalInterest")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(-savedXM));
			// The net saving is the interest difference minus refinancedMortgage[3]. For example,
			// 10,000 - 3,000 = 7,000. A result of 0 or less prints as 0, even when the interest
			// difference was already negative.
			savedXM=savedXM-MCPRO.refinancedMortgage[3];
			if (savedXM>0)
				messageText += "\n"+MCPRO.translate("netRefinancingSavings")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(savedXM));
			else
				messageText += "\n"+MCPRO.translate("netRefinancingSavings")+": "+MCPRO.actualCurrency+"0";
			break;   
		// Affordability calculator. The inputs come from LoanCalculatorCanvas; the down payment
		// appears only when it is positive, and the single output is MCPRO.loanAmountAfford.
		case 5:
			messageText = "\n\n---INPUT---";
			messageText += "\n"+MCPRO.translate("monthlyPayment")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(LoanCalculatorCanvas.monthlyPayment);
			messageText += "\n"+MCPRO.translate("loanTerm")+": "+MCPRO.formatNumber(LoanCalculatorCanvas.loanTerm);
			messageText += "\n"+MCPRO.translate("interestRate")+": "+MCPRO.formatNumber(LoanCalculatorCanvas.interestRate) + " %";
			if (LoanCalculatorCanvas.downPayment>0)
				messageText += "\n"+MCPRO.translate("downPayment")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(LoanCalculatorCanvas.downPayment);
			messageText += "\n\n---OUTPUT---";
			messageText += "\n"+MCPRO.translate("approximateLoanYouCanAfford")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.loanAmountAfford));	
			break;
		// The rent inputs come first, followed by the same loan inputs and payment outputs as type
		// 1, with rent totals placed ahead of them. There is no biweekly section here.
		case 10: // RENT to BUY
			messageText = "\n\n---INPUT---";
			messageText += "\n"+MCPRO.translate("monthlyRentPayment")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(RentVsBuyCanvas.rentPayment);
			messageText += "\n"+MCPRO.translate("addMonthlyFees")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(RentVsBuyCanvas.monthlyFees);
			messageText += "\n"+MCPRO.translate("annualRateIncreases")+": "+MCPRO.formatNumber(MCPRO.formatNumber(RentVsBuyCanvas.rateIncrease)) + " %";
			messageText += "\n"+MCPRO.translate("loanAmount")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.loanAmount));
			if (MCPRO.mesiAnni == 0)
				messageText += "\n"+MCPRO.translate("loanTerm")+": "+MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.loanTerm)) + " " + MCPRO.translate("months");
			else
				messageText += "\n"+MCPRO.translate("loanTerm")+": "+MCPRO.formatNumber(LoanCanvas.loanTerm) + " " + MCPRO.translate("years");							
			messageText += "\n"+MCPRO.translate("interestRate")+": "+MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.interestRate)) + " %";
			if (MCPRO.monthlyPITI>0){
				messageText += "\n"+MCPRO.translate("annualTax")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.annualTax));
				messageText += "\n"+MCPRO.translate("annualInsurance")+": "+MCPRO.actualCurrency+ MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.annualInsurance));				
			}
			if (MCPRO.PMI > 0)
				messageText += "\n"+MCPRO.translate("pmiRate")+": "+MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.pmiRate))+'%';
			messageText += "\n\n---OUTPUT---";
			messageText += "\n"+MCPRO.translate("rentAndFees")+": "+MCPRO.actualCurrency+ MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.totalCostRent));
			messageText += "\n"+MCPRO.translate("monthlyRentPayment")+": "+MCPRO.actualCurrency+ MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.costRent));
			if (MCPRO.monthlyPITI>0){
				messageText += "\n"+MCPRO.translate("taxes")+": "+MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.tax)) ;				
				messageText += "\n"+MCPRO.translate("insurance")+": "+MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.insurance));
				if (MCPRO.PMI > 0){
					messageText += "\n"+MCPRO.translate("pmi")+": "+MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.PMI));		
					messageText += "\n"+MCPRO.translate("monthlyPayment")+" "+MCPRO.translate("piti")+" + "+MCPRO.translate("pmi")+": "+ MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.monthlyPITI+MCPRO.PMI));
				} else{
					messageText += "\n"+MCPRO.translate("monthlyPayment")+" "+MCPRO.translate("piti")+": "+MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.monthlyPITI));
				}			
			} else if (MCPRO.PMI > 0){
				messageText += "\n"+MCPRO.translate("pmi")+": "+MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.PMI));
				messageText += "\n"+MCPRO.translate("monthlyPayment")+" "+MCPRO.translate("pmi")+": "+ MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.monthlyPayment+MCPRO.PMI));
			}	
			messageText += "\n"+MCPRO.translate("monthlyPayment")+" "+MCPRO.translate("pi")+": "+ MCPRO.actualCurrency+ MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.monthlyPayment));
			messageText += "\n"+MCPRO.translate("totalInterest")+": "+ MCPRO.actualCurrency+ MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.totalInterest));
			messageText += "\n"+MCPRO.translate("totalPayment")+": "+ MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.totalPayment));
			break;
		default: ;
		}
	}

	/**
	 * The current scroll position is saved in MCPRO so it outlives this instance; the constructor
	 * accepts a scroll offset to start from.
	 */
	protected final void hideNotify() { // the user has lef this canvas
		MCPRO.ultimaAltezzaSendMail = scrollOffset;
	}

	/**
	 * A drag that stays within half a touchSize of the press point counts as a tap on a control
	 * and does not scroll. Otherwise the content scrolls and the cursor follows whichever row lies
	 * under the finger.
	 */
	protected final void pointerDragged(int x, int y) {
		// Recomputed on every move against the press point, so a drag that wanders back inside the
		// square counts as a tap again.
		pointerOnButton=false;
		if(x>pressX-touchSize/2 && x<pressX+touchSize/2 && y>pressY-touchSize/2 && y<pressY+touchSize/2)
			pointerOnButton=true;
		if(!MCPRO.alertOnOff && !pointerOnButton)
			scrollOffset=updateScrollOnDrag(x,y,scrollOffset);
		// With no menu or alert open, the cursor follows the row under the finger, using the
		// heights stored by paint for the text rows. A y within rowHeight of the bottom edge never
		// selects a row. The attachments row counts only in email mode.
		if(!MCPRO.menuOpen && !MCPRO.alertOnOff) {
			if(y>sendViaY && y<sendViaY+rowHeight && y<canvasHeight-rowHeight)
				MCPRO.posizioneCursore=1;
			else if(y>attachmentsY && y<attachmentsY+rowHeight && y<canvasHeight-rowHeight && MCPRO.smsEmail==1)
				MCPRO.posizioneCursore=2;
			else if(y>recipientY && y<recipientY+recipientHeight && y<canvasHeight-rowHeight)
				MCPRO.posizioneCursore=3;
			else if(y>ccY && y<ccY+ccHeight && y<canvasHeight-rowHeight)
				MCPRO.posizioneCursore=4;
			else if(y>subjectY && y<subjectY+subjectHeight && y<canvasHeight-rowHeight)
				MCPRO.posizioneCursore=5;
			else if(y>bodyY && y<bodyY+bodyHeight && y<canvasHeight-rowHeight)
				MCPRO.posizioneCursore=6;
			else if(y>sendButtonY && y<sendButtonY+rowHeight && y<canvasHeight-rowHeight)
				MCPRO.posizioneCursore=7;						
		} else {
			// This branch runs whenever the menu or an alert is open, so a drag then moves
			// alertScroll instead of the page.
			alertScroll = updateScrollOnAlert(y);
		}
		repaint();
	}

	protected final void pointerPressed(int x, int y) {
		// touchPoint returns the adjusted press point, and that point becomes the reference for
		// every later tap test in this gesture.
		int point[]=touchPoint(x,y);
		pressX=point[0];
		pressY=point[1];
		if(!MCPRO.menuOpen && !MCPRO.alertOnOff) {
			pointerOnButton=false;
			// This compares the raw point with the adjusted one. It is true when touchPoint moved
			// the press by less than touchSize/2 on each axis, and only then can a row take focus.
			if(x>pressX-touchSize/2 && x<pressX+touchSize/2 && y>pressY-touchSize/2 && y<pressY+touchSize/2)
				pointerOnButton=true;
			
			// Pressing accepts a slop margin of touchMargin around each row, so a near miss still
			// focuses the row. Later checks can override earlier ones when the margins overlap.
			if(y>sendViaY-touchMargin && y<sendViaY+touchMargin+rowHeight && y<canvasHeight-rowHeight && pointerOnButton)
				MCPRO.posizioneCursore=1;

			// Attachments can take focus only in email mode. SMS mode draws no attachments row,
			// and attachmentsY may still hold an old value.
			if(y>attachmentsY-touchMargin && y<attachmentsY+touchMargin+rowHeight && y<canvasHeight-rowHeight && pointerOnButton && MCPRO.smsEmail==1)
				MCPRO.posizioneCursore=2;

			if(y>recipientY-touchMargin && y<recipientY+touchMargin+rowHeight && y<canvasHeight-rowHeight && pointerOnButton)
				MCPRO.posizioneCursore=3;

			if(y>ccY-touchMargin && y<ccY+touchMargin+rowHeight && y<canvasHeight-rowHeight && pointerOnButton)
				MCPRO.posizioneCursore=4;

			if(y>subjectY-touchMargin && y<subjectY+touchMargin+rowHeight && y<canvasHeight-rowHeight && pointerOnButton)
				MCPRO.posizioneCursore=5;

			if(y>bodyY-touchMargin && y<bodyY+touchMargin+rowHeight && y<canvasHeight-rowHeight && pointerOnButton)
				MCPRO.posizioneCursore=6;

			if(y>sendButtonY-touchMargin && y<sendButtonY+touchMargin+rowHeight && y<canvasHeight-rowHeight && pointerOnButton)
				MCPRO.posizioneCursore=7;
			
		}
		// Repaints even when the menu or an alert is open, so press feedback and the paint-driven
		// auto-scroll still run.
		repaint();
	}

	protected final void pointerReleased(int x, int y) {
		// Cleared at the start of each release, so an OK tap counts only for this gesture.
		okPressed=false;
		pointerOnButton=false;
		if(x>pressX-touchSize/2 && x<pressX+touchSize/2 && y>pressY-touchSize/2 && y<pressY+touchSize/2)
			pointerOnButton=true;
		if(!MCPRO.alertOnOff) {
			if(!MCPRO.menuOpen) {
				// When isOkTap returns true, every row's position test below is satisfied. The
				// action then depends only on the cursor set during the press and on
				// pointerOnButton.
				okPressed=isOkTap(x,y);
				// Switching the channel changes which rows exist, so the stored row heights and
				// contentBottom are cleared and the view returns to scrollOffset 10. Until the
				// next paint, the text rows can't be hit, because their heights are 0.
				if(((y>sendViaY && y<sendViaY+rowHeight && y<canvasHeight-rowHeight) || okPressed) && MCPRO.posizioneCursore==1 && pointerOnButton) {
					if(MCPRO.smsEmail==1) {
						MCPRO.smsEmail=0;
						bodyHeight=0;
						subjectHeight=0;
						ccHeight=0;
						recipientHeight=0;
						fieldHeight=0;
						contentBottom=0;
						scrollOffset=10;
						repaint();
					}
					else {
						MCPRO.smsEmail=1;
						bodyHeight=0;
						subjectHeight=0;
						ccHeight=0;
						recipientHeight=0;
						fieldHeight=0;
						contentBottom=0;
						scrollOffset=10;
						repaint();
					}
				}

				else if(((y>attachmentsY && y<attachmentsY+rowHeight && y<canvasHeight-rowHeight) || okPressed) && MCPRO.posizioneCursore==2 && pointerOnButton && MCPRO.smsEmail==1) {
					// A tap on the right half steps forward and a tap on the left half steps back,
					// wrapping inside 0..3. For example, 3 becomes 0 on the right, and 0 becomes 3
					// on the left. A tap exactly at canvasWidth/2 changes nothing, since neither
					// test is true.
					if(x>canvasWidth/2) {
						if(MCPRO.attachments<3)
							MCPRO.attachments++;
						else
							MCPRO.attachments=0;
					}
					if(x<canvasWidth/2) {
						if(MCPRO.attachments>0)
							MCPRO.attachments--;
						else
							MCPRO.attachments=3;
					}
				}
				else if(((y>recipientY && y<recipientY+recipientHeight && y<canvasHeight-rowHeight)||okPressed) && MCPRO.posizioneCursore==3 && pointerOnButton) {
					// editCampoTesto is set before the display switches, so keyPressed ignores
					// keys until the flag is cleared. Email mode edits toField, and SMS mode edits
					// phoneField.
					MCPRO.editCampoTesto=true;
					if(MCPRO.smsEmail==1)
						MCPRO.display.setCurrent(toField);
					else
						MCPRO.display.setCurrent(phoneField);
				}
				else if(((y>ccY && y<ccY+ccHeight && y<canvasHeight-rowHeight)||okPressed) && MCPRO.posizioneCursore==4 && pointerOnButton) {
					MCPRO.editCampoTesto=true;
					if(MCPRO.smsEmail==1)
						MCPRO.display.setCurrent(ccField);
					else
						MCPRO.display.setCurrent(phoneCcField);
				}
				else if(((y>subjectY && y<subjectY+subjectHeight && y<canvasHeight-rowHeight)||okPressed) && MCPRO.posizioneCursore==5 && pointerOnButton) {
					MCPRO.editCampoTesto=true;
					MCPRO.display.setCurrent(subjectField);
				}
				else if(((y>bodyY && y<bodyY+bodyHeight && y<canvasHeight-rowHeight)||okPressed) && MCPRO.posizioneCursore==6 && pointerOnButton) {
					MCPRO.editCampoTesto=true;
					MCPRO.display.setCurrent(bodyField);
				}
				else if(((y>sendButtonY && y<sendButtonY+rowHeight && y<canvasHeight-rowHeight)||okPressed) && MCPRO.posizioneCursore==7 && pointerOnButton) {
					// Email sends the to and cc strings and SMS sends the phone pair. Both send
					// the same subject and body.
					if(MCPRO.smsEmail==1)
						startSending(toText,ccText,subjectText,bodyText);	
					else
						startSending(phoneText,phoneCcText,subjectText,bodyText);
				}				
			}
			// Runs after the row handling on every release with no alert showing, whether or not
			// the menu is open.
			handleMenuTap(x,y,pressX,pressY,menuWidth,menuHeight,fontHeight);
		} else {
			// While an alert is showing, a tap with no drag anywhere on screen closes it, and rows
			// are not checked.
			if(pointerOnButton)
				MCPRO.alertOnOff=false;
		}
		repaint();
	}

	/**
	 * Key handling is skipped while a text field is being edited. Soft keys, tab and '_' open the
	 * menu unless the key is the one stored in downKeyCode.
	 */
	protected final void keyPressed(int key) {
		// Set on every key, so that after this key's repaint the auto-scroll block at the end of
		// paint runs and brings a focused row near the bottom into view.
		pointerOnButton=true;
		// Maps the device key to a portable game action. The soft-key test below uses the raw
		// codes instead.
		int action=getGameAction(key);
		if(!MCPRO.alertOnOff) {
			if(MCPRO.menuOpen) {
				// An open menu takes every key, and the return skips the repaint at the end of the
				// branch.
				handleMenuKey(key);
				return;
			} else if(!MCPRO.editCampoTesto) {
				// soft keys, tab and '_' open the menu
				if(((key==-6||key==-21||key==-202||key==9||key=='_')&&key!=downKeyCode)) {
					MCPRO.menuOpen=true;
				} else if(action==Canvas.FIRE&&MCPRO.posizioneCursore==3){
					MCPRO.editCampoTesto=true;
					if(MCPRO.smsEmail==1)
						MCPRO.display.setCurrent(toField);
					else
						MCPRO.display.setCurrent(phoneField);
				} else if(action==Canvas.FIRE&&MCPRO.posizioneCursore==4){
					MCPRO.editCampoTesto=true;
					if(MCPRO.smsEmail==1)
						MCPRO.display.setCurrent(ccField);
					else
						MCPRO.display.setCurrent(phoneCcField);
				} else if(action==Canvas.FIRE&&MCPRO.posizioneCursore==5){
					MCPRO.editCampoTesto=true;
					MCPRO.display.setCurrent(subjectField);
				} else if(action==Canvas.FIRE&&MCPRO.posizioneCursore==6){
					MCPRO.editCampoTesto=true;
					MCPRO.display.setCurrent(bodyField);
				} else if(action==Canvas.FIRE&&MCPRO.posizioneCursore==7){
					if(MCPRO.smsEmail==1)
						startSending(toText,ccText,subjectText,bodyText);	
					else
						startSending(phoneText,phoneCcText,subjectText,bodyText);
				} else if(action==Canvas.DOWN ) {
					// DOWN moves one row, skipping row 2 in SMS mode: from 1 it goes to 2 and then
					// to 3. The test allows one step past 7, to 8, and from there the cursor stays
					// put.
					if(MCPRO.posizioneCursore <= maxCursorPosition) {
						MCPRO.posizioneCursore = MCPRO.posizioneCursore+1;
						if(MCPRO.smsEmail==0 && MCPRO.posizioneCursore==2)
							MCPRO.posizioneCursore=MCPRO.posizioneCursore+1;
					}
					// Once the cursor is past the send button, each DOWN scrolls by touchSize
					// while the content still reaches below canvasHeight-touchSize, which brings
					// the closing note into view.
					if(contentBottom>canvasHeight-touchSize && MCPRO.posizioneCursore>maxCursorPosition)
						scrollOffset=scrollOffset-touchSize;
				} else if(action==Canvas.UP ) {
					// UP stops at row 1 and skips row 2 in SMS mode. Each UP press scrolls back by
					// touchSize while the offset is negative, so the offset can end up to
					// touchSize-1 above zero.
					if(MCPRO.posizioneCursore > 1) {
						MCPRO.posizioneCursore = MCPRO.posizioneCursore-1;
						if(MCPRO.smsEmail==0 && MCPRO.posizioneCursore==2)
							MCPRO.posizioneCursore=MCPRO.posizioneCursore-1;
					}
					if(scrollOffset<0)
						scrollOffset=scrollOffset+touchSize;
				} else if((action==Canvas.LEFT || action==Canvas.FIRE) && MCPRO.posizioneCursore==1){
					 // On row 1, LEFT or FIRE toggles between SMS and email. The row heights are
					 // not cleared here; the next paint recomputes them for the new layout.
					 if(MCPRO.smsEmail==1) {
						MCPRO.smsEmail=0;
						repaint();
					} else {
						MCPRO.smsEmail=1;
						repaint();
					}
				} else if((action==Canvas.RIGHT || action==Canvas.FIRE) && MCPRO.posizioneCursore==1){
					if(MCPRO.smsEmail==1) {
						MCPRO.smsEmail=0;
						repaint();
					} else {
						MCPRO.smsEmail=1;
						repaint();
					}
				} else if((action==Canvas.RIGHT || action==Canvas.FIRE) && MCPRO.posizioneCursore==2){
					// Unlike the touch handling, the keys do not wrap: RIGHT or FIRE stops at 3,
					// and LEFT stops at 0.
					if(MCPRO.attachments<3) {
						MCPRO.attachments=MCPRO.attachments+1;
						repaint();
					}
				} else if((action==Canvas.LEFT || action==Canvas.FIRE) && MCPRO.posizioneCursore==2){
					if(MCPRO.attachments>0) {
						MCPRO.attachments=MCPRO.attachments-1;
						repaint();
					}
				}	
			}
			repaint();
		}
		else {
			// With an alert showing, every key goes to handleAlertKey, which returns the new alert
			// scroll position.
			alertScroll = handleAlertKey(key,false);
			repaint();
		}
	}

	public final void paint(Graphics graphics) {
		// Font metrics and row sizes are measured again only when the width changes. menuWidth is
		// the width of "Calculate" plus 10, and rowHeight is at least 20: a 16 px font gives 20,
		// and a 24 px font gives 28.
		if(canvasWidth!=getWidth()) {
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,MCPRO.fontSize));
			menuWidth=((graphics.getFont()).stringWidth("Calculate")+10);
			fontHeight=graphics.getFont().getHeight();
			menuHeight = fontHeight*menuItemCount;
			if(fontHeight>20)
				rowHeight=fontHeight+4;
			else
				rowHeight=20;
			canvasWidth=getWidth();
			// On the very first paint, laidOut is still false, so the scroll offset passed to
			// the constructor is kept.
			if(laidOut) {
				// After a later width change, such as a rotation, the stored positions no longer
				// fit, so the view returns to the top and focus goes to row 1.
				scrollOffset=10;
				MCPRO.posizioneCursore=1;
			}
			laidOut=true;
		}
		// The height is read on every paint, while the width-dependent metrics above are kept
		// until the width changes.
		canvasHeight=getHeight();  

		MCPRO.scenario=7;
		Graphics g=graphics;
		SendResultsScreen o=this;
		g.setColor(0xffffff);
		g.fillRect(0,0,o.canvasWidth,canvasHeight);
		// contentBottom works as the running y position. Each drawing step starts from it and
		// moves it down, and the row positions saved below are snapshots of it.
		o.contentBottom=o.scrollOffset+o.logoHeight+rowHeight;
		drawLogo(g,o.canvasWidth,o.scrollOffset);
		o.contentBottom=o.drawWrappedText(g,0,o.contentBottom,1,MCPRO.translate("sendYourResults"));
		// calculatorType 0 adds a note that no calculation has been done yet. showNotify builds no
		// summary for that type.
		if(MCPRO.calculatorType==0) {
			o.contentBottom=o.drawWrappedText(g,0,o.contentBottom,0,"("+MCPRO.translate("youHaventDoneAnyCalcYet")+")");
		}
		o.contentBottom=o.contentBottom+fontHeight;
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,MCPRO.fontSize));
		g.setColor(0);
		// The offset that centres a line of text in a row. For example, rowHeight 20 and
		// fontHeight 14 give 10 - 7 = 3.
		int differenzaText=rowHeight/2-fontHeight/2;		
		o.contentBottom=o.drawWrappedText(g,0,o.contentBottom,1,MCPRO.translate("sendVia")+":");
		o.contentBottom=o.contentBottom+4;
		// Saved before the box is drawn, so the y that the hit-tests use is the same y the box was
		// drawn at.
		sendViaY=o.contentBottom;
		// The two calls differ only in their last argument, chosen by whether this row has focus.
		// The text boxes below use 1 and 2 in the same way.
		if(MCPRO.posizioneCursore==1)
			drawRoundedBox(g,BaseCanvas.smallPadding,o.contentBottom,o.canvasWidth-BaseCanvas.arrowSpacing,rowHeight,6,8,3);	
		else
			drawRoundedBox(g,BaseCanvas.smallPadding,o.contentBottom,o.canvasWidth-BaseCanvas.arrowSpacing,rowHeight,6,8,4);	
		if(MCPRO.smsEmail==0){
			g.setColor(0);
			g.drawString("SMS",o.canvasWidth/2,differenzaText+o.contentBottom,Graphics.TOP|Graphics.HCENTER);
		} else {
			g.setColor(0);
			g.drawString("Email",o.canvasWidth/2,differenzaText+o.contentBottom,Graphics.TOP|Graphics.HCENTER);
		}				
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,MCPRO.fontSize));
		o.contentBottom=o.contentBottom+10+fontHeight;
		// The attachments row is laid out only in email mode. In SMS mode the following rows move
		// up, and attachmentsY is not updated.
		if(MCPRO.smsEmail==1){
			o.contentBottom=o.drawWrappedText(g,0,o.contentBottom,1,MCPRO.translate("includeAttachments")+":");
			o.contentBottom=o.contentBottom+4;
			attachmentsY=o.contentBottom;
			if(MCPRO.posizioneCursore==2)
				drawRoundedBox(g,BaseCanvas.smallPadding,o.contentBottom,o.canvasWidth-BaseCanvas.arrowSpacing,rowHeight,6,8,3);	
			else
				drawRoundedBox(g,BaseCanvas.smallPadding,o.contentBottom,o.canvasWidth-BaseCanvas.arrowSpacing,rowHeight,6,8,4);	
			// Attachment codes 0 to 3 are labelled as none, Excel, Word and both. Any other value
			// draws no label.
			switch(MCPRO.attachments) {			
			case 0: g.setColor(0);
			g.drawString(MCPRO.translate("none"),o.canvasWidth/2,differenzaText+o.contentBottom,Graphics.TOP|Graphics.HCENTER);	 
			break;
			case 1: g.setColor(0);
			g.drawString("Excel",o.canvasWidth/2,differenzaText+o.contentBottom,Graphics.TOP|Graphics.HCENTER);
			break;
			case 2: g.setColor(0);
			g.drawString("Word",o.canvasWidth/2,differenzaText+o.contentBottom,Graphics.TOP|Graphics.HCENTER);
			break;
			case 3: g.setColor(0);
			g.drawString(MCPRO.translate("both"),o.canvasWidth/2,differenzaText+o.contentBottom,Graphics.TOP|Graphics.HCENTER);
			break;
			}
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,MCPRO.fontSize));
			o.contentBottom=o.contentBottom+10+fontHeight;

		}		
		if(MCPRO.smsEmail==1){
			o.contentBottom=o.drawWrappedText(g,0,o.contentBottom,1,MCPRO.translate("to")+":");
		} else {
			o.contentBottom=o.drawWrappedText(g,0,o.contentBottom,1,MCPRO.translate("phoneNumber")+":");			
		}
		o.contentBottom=o.contentBottom+4;
		recipientY=o.contentBottom;
		g.setColor(0xff0000);
		// This first holds the starting y. After the lines are drawn, it becomes the height of the
		// drawn text, found by subtracting the start from the new contentBottom.
		fieldHeight=o.contentBottom;
		g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,MCPRO.fontSize));
		String lines[];
		if(MCPRO.smsEmail==1)
			lines=o.splitText(g,toText,20);
		else
			lines=o.splitText(g,phoneText,20);
		for(int i=0;i<lines.length;i++) {
			g.setColor(0);
			g.drawString(lines[i],20,differenzaText+o.contentBottom,Graphics.TOP|Graphics.LEFT);
			o.contentBottom=o.contentBottom+g.getFont().getHeight();
		}
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,MCPRO.fontSize));
		fieldHeight=o.contentBottom-fieldHeight;
		// Under 5 px of drawn text is treated as an empty field, and a standard row box is drawn
		// below. Otherwise the box wraps the text, with a height of at least rowHeight-2 and 2 px
		// of padding. For example, two 12 px lines give 24, so the box is 26 high.
		if(fieldHeight<5) {
			if(MCPRO.posizioneCursore==3)
				drawRoundedBox(g,BaseCanvas.smallPadding,o.contentBottom,o.canvasWidth-BaseCanvas.arrowSpacing,rowHeight,6,8,1);
			else
				drawRoundedBox(g,BaseCanvas.smallPadding,o.contentBottom,o.canvasWidth-BaseCanvas.arrowSpacing,rowHeight,6,8,2);
			recipientHeight=rowHeight;
		} else {
			recipientHeight=fieldHeight;
			if(recipientHeight<rowHeight)
				recipientHeight=rowHeight-2;
			if(MCPRO.posizioneCursore==3)
				drawRoundedBox(g,10,o.contentBottom-fieldHeight,o.canvasWidth-22,recipientHeight+2,6,8,1);
			else
				drawRoundedBox(g,10,o.contentBottom-fieldHeight,o.canvasWidth-22,recipientHeight+2,6,8,2);
			
		} if(toText.equals("")==true&&MCPRO.smsEmail==1)
			o.contentBottom=o.contentBottom+fontHeight;
		else if(phoneText.equals("")==true&&MCPRO.smsEmail==0)
			o.contentBottom=o.contentBottom+fontHeight;
		else o.contentBottom=o.contentBottom+3;


		// The cc row repeats the recipient pattern and stores its own top and height for
		// hit-testing.
		o.contentBottom=o.contentBottom+10;
		o.contentBottom=o.drawWrappedText(g,0,o.contentBottom,1,MCPRO.translate("cc")+":");
		o.contentBottom=o.contentBottom+4;
		ccY=o.contentBottom;
		fieldHeight=o.contentBottom;
		g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,MCPRO.fontSize));
		if(MCPRO.smsEmail==1)
			lines=o.splitText(g,ccText,20);
		else
			lines=o.splitText(g,phoneCcText,20);
		for(int i=0;i<lines.length;i++) {
			g.setColor(0);
			g.drawString(lines[i],20,differenzaText+o.contentBottom,Graphics.TOP|Graphics.LEFT);
			o.contentBottom=o.contentBottom+g.getFont().getHeight();
		}
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,MCPRO.fontSize));
		fieldHeight=o.contentBottom-fieldHeight;
		if(fieldHeight<5) {
			if(MCPRO.posizioneCursore==4)
				drawRoundedBox(g,BaseCanvas.smallPadding,o.contentBottom,o.canvasWidth-BaseCanvas.arrowSpacing,rowHeight,6,8,1);
			else
				drawRoundedBox(g,BaseCanvas.smallPadding,o.contentBottom,o.canvasWidth-BaseCanvas.arrowSpacing,rowHeight,6,8,2);
			ccHeight=rowHeight;
		} else {
			ccHeight=fieldHeight;
			if(ccHeight<rowHeight)
				ccHeight=rowHeight-2;
			if(MCPRO.posizioneCursore==4)
				drawRoundedBox(g,10,o.contentBottom-fieldHeight,o.canvasWidth-22,ccHeight+2,6,8,1);
			else
				drawRoundedBox(g,10,o.contentBottom-fieldHeight,o.canvasWidth-22,ccHeight+2,6,8,2);
			
		} if(ccText.equals("")==true&&MCPRO.smsEmail==1){
			o.contentBottom=o.contentBottom+fontHeight;
		}else if(phoneCcText.equals("")==true&& MCPRO.smsEmail==0){
			o.contentBottom=o.contentBottom+fontHeight;
		} else {
			o.contentBottom=o.contentBottom+3;
		}

		o.contentBottom=o.contentBottom+10;
		o.contentBottom=o.drawWrappedText(g,0,o.contentBottom,1,MCPRO.translate("subject")+":");
		o.contentBottom=o.contentBottom+4;
		// The subject row is drawn with drawWrappedText instead of splitText. Its box is at least
		// rowHeight high and, unlike the recipient box, gets no 2 px padding.
		subjectY=o.contentBottom;
		fieldHeight=o.contentBottom;
		// The return value of drawWrappedText is not stored here, but drawWrappedText stores it in
		// contentBottom itself, so contentBottom advances past the subject text.
		o.drawWrappedText(g,BaseCanvas.mediumPadding,differenzaText+o.contentBottom,0,subjectText);
		// contentBottom has already been moved by drawWrappedText, so this difference is the
		// height of the wrapped subject.
		fieldHeight=o.contentBottom-fieldHeight;
		if(fieldHeight<5) {
			if(MCPRO.posizioneCursore==5)
				drawRoundedBox(g,BaseCanvas.smallPadding,o.contentBottom,o.canvasWidth-BaseCanvas.arrowSpacing,rowHeight,6,8,1);
			else
				drawRoundedBox(g,BaseCanvas.smallPadding,o.contentBottom,o.canvasWidth-BaseCanvas.arrowSpacing,rowHeight,6,8,2);
			subjectHeight=rowHeight;
		} else {
			subjectHeight=fieldHeight;
			if(subjectHeight<rowHeight)
				subjectHeight=rowHeight;
			if(MCPRO.posizioneCursore==5)
				drawRoundedBox(g,10,o.contentBottom-fieldHeight,o.canvasWidth-22,subjectHeight,6,8,1);
			else
				drawRoundedBox(g,10,o.contentBottom-fieldHeight,o.canvasWidth-22,subjectHeight,6,8,2);
			
		} if(subjectText.equals("")==true)
			o.contentBottom=o.contentBottom+fontHeight;
		else o.contentBottom=o.contentBottom+3;
		o.contentBottom=o.contentBottom+10;
		o.contentBottom=o.drawWrappedText(g,0,o.contentBottom,1,MCPRO.translate("body")+":");
		o.contentBottom=o.contentBottom+4;
		bodyY=o.contentBottom;
		fieldHeight=o.contentBottom;
		// For type 1, the body preview adds a note that the full amortization schedule will be
		// attached. The preview always shows bodyText followed by the summary.
		if(MCPRO.calculatorType==1) {
			o.drawWrappedText(g,BaseCanvas.mediumPadding,differenzaText+o.contentBottom,0,bodyText+messageText+"\n\n"+MCPRO.translate("fullAmortScheduleWillBeAttached")+".");
		} else {
			o.drawWrappedText(g,BaseCanvas.mediumPadding,differenzaText+o.contentBottom,0,bodyText+messageText);	 
		}
		fieldHeight=o.contentBottom-fieldHeight;
		if(fieldHeight<5) {
			if(MCPRO.posizioneCursore==6)
				drawRoundedBox(g,BaseCanvas.smallPadding,o.contentBottom,o.canvasWidth-BaseCanvas.arrowSpacing,rowHeight,6,8,1);
			else
				drawRoundedBox(g,BaseCanvas.smallPadding,o.contentBottom,o.canvasWidth-BaseCanvas.arrowSpacing,rowHeight,6,8,2);
			bodyHeight=rowHeight;
		} else {
			bodyHeight=fieldHeight;
			if(bodyHeight<rowHeight)
				bodyHeight=rowHeight;
			if(MCPRO.posizioneCursore==6)
				drawRoundedBox(g,10,o.contentBottom-fieldHeight,o.canvasWidth-22,bodyHeight,6,8,1);
			else
				drawRoundedBox(g,10,o.contentBottom-fieldHeight,o.canvasWidth-22,bodyHeight,6,8,2);
			
		} if(bodyText.equals("")==true)
			o.contentBottom=o.contentBottom+fontHeight;
		else o.contentBottom=o.contentBottom+3;
		o.contentBottom=o.contentBottom+rowHeight-5;
		// Only a warning is drawn here; nothing is cut. The count is subject, a newline, body and
		// summary. For example, 20 + 1 + 100 + 360 = 481, which is over 470 in SMS mode and so
		// shows the notice.
		if((subjectText+"\n"+bodyText+messageText).length()>470&&MCPRO.smsEmail==0) {
			o.contentBottom=o.drawWrappedText(g,0,o.contentBottom,0,MCPRO.translate("theMessageIsTooLongItWillBeTruncated")+".");
			o.contentBottom=o.contentBottom+rowHeight-5;
		}
		// The button's top is saved as the hit area for row 7, one rowHeight tall.
		sendButtonY=o.contentBottom;
		if(MCPRO.posizioneCursore==7)		
			o.drawButton(g,o.contentBottom,true,MCPRO.translate("send"));
		else
			o.drawButton(g,o.contentBottom,false,MCPRO.translate("send"));
		o.contentBottom=o.contentBottom+fontHeight+10;
		if(MCPRO.smsEmail==1)
			o.contentBottom=o.drawWrappedText(g,0,o.contentBottom,0,MCPRO.translate("noteSM_EMAIL")+".");
		else
			o.contentBottom=o.drawWrappedText(g,0,o.contentBottom,0,MCPRO.translate("noteSM_SMS")+".");
		// A top arrow is drawn while the content is scrolled up, and a bottom arrow while the
		// content ends below canvasHeight-touchSize.
		if(o.scrollOffset<0)
			drawTopArrow(g,0,o.canvasWidth);
		if(o.contentBottom>canvasHeight-o.touchSize)
			drawBottomArrow(g,canvasHeight,o.canvasWidth);
		// Rows 1 and 2 pass 0 as the last argument to drawHeader, and the text rows and the button
		// pass 1.
		if(MCPRO.posizioneCursore==1||MCPRO.posizioneCursore==2)
			drawHeader(g,o.canvasWidth,canvasHeight,o.maxCursorPosition,MCPRO.posizioneCursore,0);
		else
			drawHeader(g,o.canvasWidth,canvasHeight,o.maxCursorPosition,MCPRO.posizioneCursore,1);
		// The menu is drawn before the alert, so an alert always covers an open menu.
		if(MCPRO.menuOpen)
			o.drawMenu(g);
		if(MCPRO.alertOnOff) {
			if(o.sendState==1)
				o.drawAlert(g,o.alertScroll,MCPRO.translate("sending"),MCPRO.translate("establishingConnection"),o.sendStatusText,2);
			else if(o.sendState==2)
				o.drawAlert(g,o.alertScroll,MCPRO.translate("finished"),MCPRO.translate("connectionTerminated")+".",o.sendStatusText,3);
			else if(o.sendState==4)
				o.drawAlert(g,o.alertScroll,MCPRO.translate("sending"),MCPRO.translate("packagingInformation"),MCPRO.translate("itMayTakeSomeTime")+"\n"+o.sendStatusText,2);
			else if(o.sendState==5)
				o.drawAlert(g,o.alertScroll,MCPRO.translate("sending"),MCPRO.translate("connetionEstablishedSending"),MCPRO.translate("pleaseWait")+"\n"+o.sendStatusText,2);
			else {
				o.drawAlert(g,o.alertScroll,MCPRO.translate("error"),MCPRO.translate("cantSend")+".",o.sendStatusText,1);
			}
		}
		// While a send is in progress (states 1, 4 and 5), MCPRO.drawLogo is drawn centred, using
		// MCPRO.hLogoRotante as its size.
		if(o.sendState==1||o.sendState==4||o.sendState==5) {
			MCPRO.drawLogo(g,o.canvasWidth/2-MCPRO.hLogoRotante/2,canvasHeight/2-MCPRO.hLogoRotante/2,o.canvasWidth,canvasHeight);
		}
		// When a control was activated and the focused field sits within two rows plus 20 pixels
		// of the bottom, the view scrolls one step and paint stops there. startTimer is
		// expected to trigger the next paint, which continues scrolling until the field is
		// visible.
		if(o.pointerOnButton) {
			// The subject check also requires email mode. With no scroll needed, the timer is
			// stopped, except during a send, when it is left as it is so the centred logo keeps
			// being redrawn.
			if(MCPRO.posizioneCursore==2 && attachmentsY>canvasHeight-(BaseCanvas.rowHeight*2+20)) {
				o.scrollOffset-=o.touchSize;
				o.startTimer();
				return;
			} else if(MCPRO.posizioneCursore==3 && recipientY>canvasHeight-(BaseCanvas.rowHeight*2+20)) {
				o.scrollOffset-=o.touchSize;
				o.startTimer();
				return;
			} else if(MCPRO.posizioneCursore==4 && ccY>canvasHeight-(BaseCanvas.rowHeight*2+20)) {
				o.scrollOffset-=o.touchSize;
				o.startTimer();
				return;
			} else if(MCPRO.smsEmail==1 && MCPRO.posizioneCursore==5 && subjectY>canvasHeight-(BaseCanvas.rowHeight*2+20)) {
				o.scrollOffset-=o.touchSize;
				o.startTimer();
				return;
			} else if(o.sendState==1||o.sendState==4||o.sendState==5) {
			} else
				o.stopTimer();
		}
	}

	/**
	 * Each call starts a new SendMailThread with the four strings, so the sending work runs
	 * outside the UI event thread.
	 */
	private void startSending(final String toText,final String ccText,final String subjectText,final String bodyText) {
		new SendMailThread(this, toText, ccText, subjectText, bodyText).start();
	}

	/**
	 * Assigns htmlText from scratch as a two-column table, with inputs on the left and outputs on
	 * the right. It switches on calculatorType twice, once per cell. An unlisted type gets empty
	 * cells but the same table frame.
	 */
	static void buildHtmlSummary() {
		htmlText="<html><head><meta http-equiv=\"Content-Type\" content=\"text/html;charset=UTF-8\"></head>\n<body>"+"\n"+
		"<table style=\"border: 1px solid #94b6d2;\" width=\"100%\" >"+"\n"+
		" <tr>"+"\n"+
		"   <td style=\"background-color:#94b6d2;\" width=\"50%"+"\"><strong>INPUT</strong></td>"+"\n"+
		" <td style=\"background-color:#94b6d2;\" width=\"50%"+"\"><strong>OUTPUT</strong></td>"+"\n"+
		"</tr>"+"\n"+
		"<tr>"+"\n"+
		"<td style=\"background-color:#EEEEEE;"+"\">";
		switch (MCPRO.calculatorType){
		case 1:
			htmlText += "\n"+MCPRO.translate("loanAmount")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.loanAmount))+"<br>"+"\n";			
			if (MCPRO.mesiAnni == 0)
				htmlText += "\n"+MCPRO.translate("loanTerm")+": "+MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.loanTerm)) + " " + MCPRO.translate("months")+"<br>"+"\n";
		    else
		    	htmlText += "\n"+MCPRO.translate("loanTerm")+": "+MCPRO.formatNumber(LoanCanvas.loanTerm) + " " + MCPRO.translate("years")+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("interestRate")+": "+MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.interestRate)) + " %"+"<br>"+"\n";
			if (MCPRO.monthlyPITI>0){
				htmlText += "\n"+MCPRO.translate("annualTax")+": "+MCPRO.actualCurrency+ MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.annualTax))+"<br>"+"\n";
				htmlText += "\n"+MCPRO.translate("annualInsurance")+": "+MCPRO.actualCurrency+ MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.annualInsurance))+"<br>"+"\n";				
			}
			if (MCPRO.PMI>0)
				htmlText += "\n"+MCPRO.translate("pmiRate")+": "+MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.pmiRate))+'%'+"<br>"+"\n";
			break;
		case 2:
			htmlText += "\n"+MCPRO.translate("loanAmount")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(LoanData.loanAmount)+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("monthlyPayment")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(LoanData.monthlyPayment)+"<br>"+"\n";
			if (MCPRO.mesiAnni==0)
				htmlText += "\n"+MCPRO.translate("loanTerm")+": "+MCPRO.formatNumber(LoanData.loanTerm)+ " " + MCPRO.translate("months")+"<br>"+"\n";
			else
				htmlText += "\n"+MCPRO.translate("loanTerm")+": "+MCPRO.formatNumber(LoanData.loanTerm)+ " " + MCPRO.translate("years")+"<br>"+"\n";
			break;
		case 3:
			htmlText += "\n"+MCPRO.translate("loanAmount")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(LoanCalculatorScreen.fpLoanAmount)+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("interestRate")+": "+MCPRO.formatNumber(LoanCalculatorScreen.fpInterestRate) + " %"+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("monthlyPayment")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(LoanCalculatorScreen.fpMonthlyPayment)+"<br>"+"\n";

			break;
		// Refinance inputs come from MortgageCanvas for the original loan and from RefinanceScreen
		// for the new one. Only this HTML version includes them; the plain-text summary lists
		// outputs only.
		case 4: 
			htmlText += "\n"+"\n"+"--- "+MCPRO.translate("origMortgInfo")+" ---<br>"+"\n";			
			htmlText += "\n"+MCPRO.translate("loanAmount")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MortgageCanvas.loanAmount)+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("loanTerm")+": "+MCPRO.formatNumber(MortgageCanvas.loanTerm)+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("interestRate")+": "+MCPRO.formatNumber(MortgageCanvas.interestRate)+'%'+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("numberOfMonthsYouPaidTheMortgage")+": "+MCPRO.formatNumber(MortgageCanvas.numberOfMonths)+"<br>"+"\n";               
			htmlText += "\n"+"\n"+"--- "+MCPRO.translate("refinanceInfo")+" ---<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("loanTerm")+": "+MCPRO.formatNumber(RefinanceScreen.loanTerm)+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("interestRate")+": "+MCPRO.formatNumber(RefinanceScreen.interestRate)+'%'+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("otherFeesDiscountPoints")+": "+MCPRO.formatNumber(RefinanceScreen.feesDiscountPoints)+'%'+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("otherFees")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(RefinanceScreen.otherFees)+"<br>"+"\n";
			break;      
		case 5:
			htmlText += "\n"+MCPRO.translate("monthlyPayment")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(LoanCalculatorCanvas.monthlyPayment)+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("loanTerm")+": "+MCPRO.formatNumber(LoanCalculatorCanvas.loanTerm)+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("interestRate")+": "+MCPRO.formatNumber(LoanCalculatorCanvas.interestRate) + " %"+"<br>"+"\n";
			if (LoanCalculatorCanvas.downPayment>0)
				htmlText += "\n"+MCPRO.translate("downPayment")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(LoanCalculatorCanvas.downPayment)+"<br>"+"\n";
			break;
		case 10: // RENT to BUY 
			htmlText += "\n"+MCPRO.translate("monthlyRentPayment")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(RentVsBuyCanvas.rentPayment)+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("addMonthlyFees")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(RentVsBuyCanvas.monthlyFees)+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("annualRateIncreases")+": "+MCPRO.formatNumber(MCPRO.formatNumber(RentVsBuyCanvas.rateIncrease)) + " %"+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("loanAmount")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.loanAmount))+"<br>"+"\n";;
			if (MCPRO.mesiAnni == 0)
				htmlText += "\n"+MCPRO.translate("loanTerm")+": "+MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.loanTerm)) + " " + MCPRO.translate("months")+"<br>"+"\n";
			else
				htmlText += "\n"+MCPRO.translate("loanTerm")+": "+MCPRO.formatNumber(LoanCanvas.loanTerm) + " " + MCPRO.translate("years")+"<br>"+"\n";							
			htmlText += "\n"+MCPRO.translate("interestRate")+": "+MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.interestRate)) + " %"+"<br>"+"\n";
			if (MCPRO.monthlyPITI>0){
				htmlText += "\n"+MCPRO.translate("annualTax")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.annualTax))+"<br>"+"\n";
				htmlText += "\n"+MCPRO.translate("annualInsurance")+": "+MCPRO.actualCurrency+ MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.annualInsurance))+"<br>"+"\n";				
			}
			if (MCPRO.PMI > 0)
				htmlText += "\n"+MCPRO.translate("pmiRate")+": "+MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.pmiRate))+'%'+"<br>"+"\n";
						
			break;
		default: ;	
		}
		// Closes the input cell and opens the output cell. Any content added between these two
		// points lands in the wrong column.
		htmlText += "</td>"+"\n"+"  <td style=\"background-color:#EEEEEE;"+"\">"+"\n";

		switch (MCPRO.calculatorType){
		case 1:
			if (MCPRO.monthlyPITI>0){
				htmlText += "\n"+MCPRO.translate("taxes")+": "+MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.tax))+"<br>"+"\n" ;				
				htmlText += "\n"+MCPRO.translate("insurance")+": "+MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.insurance))+"<br>"+"\n" ;
				if (MCPRO.PMI > 0){
					htmlText += "\n"+MCPRO.translate("pmi")+": "+MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.PMI))+"<br>"+"\n";		
					htmlText += "\n"+MCPRO.translate("monthlyPayment")+" "+MCPRO.translate("piti")+" + "+MCPRO.translate("pmi")+": "+ MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.monthlyPITI+MCPRO.PMI))+"<br>"+"\n";
				} else{
					htmlText += "\n"+MCPRO.translate("monthlyPayment")+" "+MCPRO.translate("piti")+": "+MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.monthlyPITI))+"<br>"+"\n";
				}			
			} else if (MCPRO.PMI > 0){
				htmlText += "\n"+MCPRO.translate("pmi")+": "+MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.PMI))+"<br>"+"\n";
				htmlText += "\n"+MCPRO.translate("monthlyPayment")+" + "+MCPRO.translate("pmi")+": "+ MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.monthlyPayment+MCPRO.PMI))+"<br>"+"\n";
			}	
			htmlText += "\n"+MCPRO.translate("monthlyPayment")+" "+MCPRO.translate("pi")+": "+ MCPRO.actualCurrency+ MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.monthlyPayment))+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("totalInterest")+": "+ MCPRO.actualCurrency+ MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.totalInterest))+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("totalPayment")+": "+ MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.totalPayment))+"<br>"+"<br>"+"\n";
			if (LoanCanvas.biweekly){				
				htmlText += "\n"+"\n"+"---"+MCPRO.translate("biweeklyPayments")+"---"+"<br>"+"\n";
				htmlText += "\n"+MCPRO.translate("biweeklyPayments")+" "+MCPRO.translate("pi")+": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.monthlyPayment/2))+"<br>"+"\n";
				htmlText += "\n"+MCPRO.translate("totalInterest")+": "+ MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(AmortizationCanvas.biweeklyInterest))+"<br>"+"\n";
				htmlText += "\n"+MCPRO.translate("totalPayment")+": "+ MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(AmortizationCanvas.biweeklyInterest + LoanCanvas.loanAmount))+"<br>"+"\n";
				htmlText += "\n"+MCPRO.translate("loanTerm")+": "+MCPRO.formatNumber(MCPRO.formatNumber(AmortizationCanvas.maxPMT)) + " " + MCPRO.translate("months")+"<br>"+"\n";
				htmlText += "\n"+MCPRO.translate("interestSavedOverRegularLoan")+": " + MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.totalInterest - AmortizationCanvas.biweeklyInterest))+"<br>"+"\n";
				if (MCPRO.mesiAnni == 0){					
					htmlText += "\n"+MCPRO.translate("loanTermWillbeShortenedBy")+": " + MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.loanTerm - AmortizationCanvas.maxPMT)) + " " + MCPRO.translate("months")+"<br>"+"\n";
				} else{
					// The same conversion as in the plain-text summary. A term in years times 12,
					// minus maxPMT, gives the months saved.
					htmlText += "\n"+MCPRO.translate("loanTermWillbeShortenedBy")+": " + MCPRO.formatNumber(MCPRO.formatNumber(LoanCanvas.loanTerm*12 - AmortizationCanvas.maxPMT)) + " " + MCPRO.translate("months")+"<br>"+"\n";
				}
			}
			break;
		case 2:
			// The same shares as in the text summary: principal and interest as percentages of
			// totalP. For example, 200,000 total and 50,000 interest give 75 % and 25 %.
			double credito=(MCPRO.totalP-MCPRO.totalI)*100/MCPRO.totalP;
			double interessi=MCPRO.totalI*100/MCPRO.totalP;
			htmlText += "\n"+MCPRO.translate("totalInterest")+": "+MCPRO.formatNumber(interessi)+" %"+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("loanAmount")+": "+MCPRO.formatNumber(credito)+" %"+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("interestRate")+": "+MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.interesse))+" %"+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("totalPayment")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.totalP))+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("totalInterest")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.totalI));
			break;

		case 3:
			htmlText += "\n"+MCPRO.translate("numberOfPayments")+": "+ExtraPaymentScreen.numberOfPayments+"<br>"+"\n";
			if (MCPRO.numberOfPayments>=12)
				htmlText += "\n"+MCPRO.translate("loanTerm")+": "+ExtraPaymentScreen.years + " "+MCPRO.translate("years")+", "+ExtraPaymentScreen.months + " "+MCPRO.translate("months")+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("adjustedMonthlyPayment")+": "+MCPRO.actualCurrency+ExtraPaymentScreen.adjustedMonthlyPayment+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("totalPayment")+": "+MCPRO.actualCurrency+ExtraPaymentScreen.totalPayment+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("totalInterest")+": "+MCPRO.actualCurrency+ExtraPaymentScreen.totalInterest+"<br>"+"\n";

			break;
		case 4:
			htmlText += "\n"+MCPRO.translate("currentMonthPay")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.originalMortgage[0]))+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("newPaymWouldBe")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.refinancedMortgage[0]))+"<br>"+"\n";
			// Same sign handling as the text version: a positive difference is labelled a
			// reduction or saving, and anything else is negated and labelled an increase.
			double savedXM=MCPRO.originalMortgage[0]-MCPRO.refinancedMortgage[0];
			if (savedXM>0)
				htmlText += "\n"+MCPRO.translate("monthPaymReduction")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(savedXM))+"<br>"+"\n";
			else
				htmlText += "\n"+MCPRO.translate("monthPaymIncrement")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(-savedXM))+"<br>"+"\n";
			savedXM=MCPRO.originalMortgage[2]-MCPRO.refinancedMortgage[2];
			htmlText += "\n"+MCPRO.translate("interestOverCurrentMonthPaym")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.originalMortgage[2]))+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("interestOverCurrentMonthPaymR")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.refinancedMortgage[2]))+"<br>"+"\n";
			if (savedXM>0)
				htmlText += "\n"+MCPRO.translate("saveIfRefinance")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(savedXM))+"<br>"+"\n";
			else
				htmlText += "\n"+MCPRO.translate("additionalInterest")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(-savedXM))+"<br>"+"\n";
			savedXM=savedXM-MCPRO.refinancedMortgage[3];
			if (savedXM>0)
				htmlText += "\n"+MCPRO.translate("netRefinancingSavings")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(savedXM))+"<br>"+"\n";
			else
				htmlText += "\n"+MCPRO.translate("netRefinancingSavings")+": "+MCPRO.actualCurrency+"0"+"<br>"+"\n";
			break;
		case 5:
			htmlText +="\n"+MCPRO.translate("approximateLoanYouCanAfford")+": "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.loanAmountAfford))+"<br>"+"\n";	
			break;
		case 10: // RENT to BUY
			htmlText += "\n"+MCPRO.translate("rentAndFees")+": "+MCPRO.actualCurrency+ MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.totalCostRent))+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("monthlyRentPayment")+": "+MCPRO.actualCurrency+ MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.costRent))+"<br>"+"\n";
			if (MCPRO.monthlyPITI>0){
				htmlText += "\n"+MCPRO.translate("taxes")+": "+MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.tax))+"<br>"+"\n";				
				htmlText += "\n"+MCPRO.translate("insurance")+": "+MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.insurance))+"<br>"+"\n";
				if (MCPRO.PMI > 0){
					htmlText += "\n"+MCPRO.translate("pmi")+": "+MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.PMI))+"<br>"+"\n";		
					htmlText += "\n"+MCPRO.translate("monthlyPayment")+" "+MCPRO.translate("piti")+" + "+MCPRO.translate("pmi")+": "+ MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.monthlyPITI+MCPRO.PMI))+"<br>"+"\n";
				} else{
					htmlText += "\n"+MCPRO.translate("monthlyPayment")+" "+MCPRO.translate("piti")+": "+MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.monthlyPITI))+"<br>"+"\n";
				}			
			} else if (MCPRO.PMI > 0){
				htmlText += "\n"+MCPRO.translate("pmi")+": "+MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.PMI))+"<br>"+"\n";
				htmlText += "\n"+MCPRO.translate("monthlyPayment")+" + "+MCPRO.translate("pmi")+": "+ MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.monthlyPayment+MCPRO.PMI))+"<br>"+"\n";
			}	
			htmlText += "\n"+MCPRO.translate("monthlyPayment")+" "+MCPRO.translate("pi")+": "+ MCPRO.actualCurrency+ MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.monthlyPayment))+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("totalInterest")+": "+ MCPRO.actualCurrency+ MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.totalInterest))+"<br>"+"\n";
			htmlText += "\n"+MCPRO.translate("totalPayment")+": "+ MCPRO.actualCurrency + MCPRO.formatNumber(MCPRO.formatNumber(MCPRO.totalPayment));
			break;
		default: ;	
		}
		// Closes the data row. The typed body follows in its own row only when it is not empty.
		htmlText += "</td>"+"\n"+"</tr>"+"\n";

		if(bodyText.equals("")!= true) {
			// The body row spans both columns (colspan 2) and inserts bodyText into the markup
			// exactly as typed.
			htmlText +=  "  <tr>"+"\n"+"    <td colspan=\"2\" style=\"background-color:#EEEEEE;\">"+bodyText+"</td>"+"\n"+"  </tr>"+"\n";
		}
		htmlText += "</table><br>"; 
	}

	/**
	 * Appends to the htmlText built by buildHtmlSummary. Types 1 and 10 get the amortization
	 * schedule, type 4 gets a tips table with TipsScreen.tipText, and every type gets the closing
	 * credit line with </body></html>. htmlText is a complete document only after this runs.
	 */
	static void buildHtmlFooter() {
		switch(MCPRO.calculatorType) {
		case 1:
		case 10:		
			buildAmortizationTable();
			break;
		case 4:
			htmlText+="<table style=\"border: 1px solid #94b6d2;\" width=\"100%\"><tr>"+"\n"+
			"<td style=\"background-color:#94b6d2;\">Tips</td>"+"\n"+
			"</tr>"+"\n"+
			"<tr>"+"\n"+
			"<td style=\"background-color:#e8f0f6;\">"+
			TipsScreen.tipText+
			"</td>"+"\n"+
			"</tr>"+"\n"+
			"</table><br>";
			break;
		default: ;
		}
		htmlText+="Data computed by <a href=\"http://mortgage-app.example\">"+MCPRO.translate("title")+"</a>"+
		"</body>"+
		"</html>";	
	}

	/**
	 * Appends the yearly amortization schedule to htmlText for calculator types 1 and 10. Each
	 * year is an outer pass, and each pass replays every month from MCPRO.loanBalance up to the
	 * end of that year. Only the last twelve months of a pass become table rows. The work
	 * therefore grows with the square of the term: a 30-year loan walks 12+24+…+360 = 5580 months.
	 */
	private static void buildAmortizationTable() {
		// A four-column header row: payment number, interest, principal and balance, each a
		// quarter of the width.
		htmlText+="<table style=\"border: 1px solid #94b6d2;\" width=\"100%\">"+"\n"+
		"<tr>"+"\n"+"	<td style=\"background-color:#94b6d2;\" width=\"25%"+"\"><b>"+MCPRO.translate("paymentCAP")+" #</b></td>"+"\n"+
		"	<td style=\"background-color:#94b6d2;\" width=\"25%"+"\"><b>"+MCPRO.translate("interestCAP")+"</b></td>"+"\n"+
		"	<td style=\"background-color:#94b6d2;\" width=\"25%"+"\"><b>"+MCPRO.translate("principalCAP")+"</b></td>"+"\n"+
		"	<td style=\"background-color:#94b6d2;\" width=\"25%"+"\"><b>"+MCPRO.translate("balanceCAP")+"</b></td>"+"\n"+
		"</tr>"+"\n";
		// A 1-based year counter. It sets the end month of each pass (contatoreAnni*12) and labels
		// the year rows.
		int contatoreAnni=0;
		double fineMutuo;
		// The number of years to list. A term in months becomes the whole-number string
		// MCPRO.formatWhole returns for loanTerm/12, parsed back to a double: 180 months gives 15.
		// A term in years is used as it is.
		if (MCPRO.mesiAnni==0)
			fineMutuo=Double.parseDouble(MCPRO.formatWhole(LoanCanvas.loanTerm/12));
		else
			fineMutuo=LoanCanvas.loanTerm;
		double sommaInteressiAnno=0;
		// fineMutuo is a double, so a fractional value such as 2.5 still gives three passes (i =
		// 0, 1, 2).
		for(int i=0; i<fineMutuo; i++) {
			sommaInteressiAnno=0;
			// Every pass starts again from MCPRO.loanBalance, so year n replays months 1 to 12n
			// before writing that year's rows.
			double capitaleResiduo=MCPRO.loanBalance;
			contatoreAnni++;
			// A centred heading row for the year, written before any of its month rows.
			htmlText +="<tr>"+"\n"+"<td colspan=\"4\"><div align=\"center\"><b>"+MCPRO.translate("yearCap")+" #"+contatoreAnni+"</b></div></td>"+"\n"+"</tr>"+"\n";
			for(int x=1; x<=contatoreAnni*12; x++) {
				// Monthly interest is the rate times the balance at the start of the month. For
				// example, 200,000 at 0.005 gives 1,000 interest, and a 1,199.10 payment then puts
				// 199.10 toward principal.
				double quotaInteresse=MCPRO.monthlyRate*capitaleResiduo;
				// Only months inside the current year are added to the annual total; for year 2,
				// that is months 13 to 24.
				if(x>(contatoreAnni*12)-12)
					sommaInteressiAnno=sommaInteressiAnno+quotaInteresse;
				double quotaCapitale=MCPRO.monthlyPayment-quotaInteresse;
				// On biweekly plans, every twelfth month is treated as two payments. With a
				// payment of 1,000 and interest of 900, the principal is 2*1,000-900 = 1,100
				// instead of 100. The interest is computed the same way as above.
				if(LoanCanvas.biweekly&&x%12==0) {
					quotaInteresse=MCPRO.monthlyRate*capitaleResiduo;
					capitaleResiduo=capitaleResiduo-(2*MCPRO.monthlyPayment-quotaInteresse);
					quotaCapitale=2*MCPRO.monthlyPayment-quotaInteresse;
				} else {
					capitaleResiduo=capitaleResiduo-quotaCapitale;
				}
				// The clamping happens after the balance has been updated, so it only changes the
				// displayed interest and principal. The balance itself was reduced by the
				// unclamped amounts.
				if(quotaInteresse<0)
					quotaInteresse=0;
				if(quotaCapitale<0)
					quotaCapitale=0;
				// In months mode, the balance is shown as 0 once it goes negative or at the final
				// month, x == loanTerm.
				if(MCPRO.mesiAnni==0) {
					if((capitaleResiduo<0) || (x==LoanCanvas.loanTerm))
						capitaleResiduo=0;
					// Months in the current year, up to the term, are written out. For year 3,
					// that is months 25 to 36. Because x never exceeds contatoreAnni*12, the upper
					// test x < contatoreAnni*12+12 always holds.
					if(x>(contatoreAnni*12)-12&&x<(contatoreAnni*12)+12&&x<=LoanCanvas.loanTerm) {
						// Odd months get cells with a background colour and even months plain
						// cells, which gives alternating row shading.
						if(x%2==1) {
							// With biweekly payments, rows after AmortizationCanvas.maxPMT
							// are dropped, because the loan is already paid off by then.
							if(LoanCanvas.biweekly==false)
								htmlText +="<tr>"+"\n"+"<td style='background-color:#e8f0f6;"+"'>"+x+"</td>"+"\n"+"<td style='background-color:#e8f0f6;"+"'>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(quotaInteresse))+"</td>"+"\n"+"<td style='background-color:#e8f0f6;"+"'>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(quotaCapitale))+"</td>"+"\n"+"<td style='background-color:#e8f0f6;"+"'>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(capitaleResiduo))+"</td>"+"\n"+"</tr>"+"\n";
							else if(LoanCanvas.biweekly==true&&AmortizationCanvas.maxPMT>=x)
								htmlText +="<tr>"+"\n"+"<td style='background-color:#e8f0f6;"+"'>"+x+"</td>"+"\n"+"<td style='background-color:#e8f0f6;"+"'>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(quotaInteresse))+"</td>"+"\n"+"<td style='background-color:#e8f0f6;"+"'>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(quotaCapitale))+"</td>"+"\n"+"<td style='background-color:#e8f0f6;"+"'>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(capitaleResiduo))+"</td>"+"\n"+"</tr>"+"\n";
						} else {
							if(LoanCanvas.biweekly==false)
								htmlText +="<tr>"+"\n"+"<td>"+x+"</td>"+"\n"+"<td>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(quotaInteresse))+"</td>"+"\n"+"<td>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(quotaCapitale))+"</td>"+"\n"+"<td>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(capitaleResiduo))+"</td>"+"\n"+"</tr>"+"\n";
							else if(LoanCanvas.biweekly==true&&AmortizationCanvas.maxPMT>=x)
								htmlText +="<tr>"+"\n"+"<td>"+x+"</td>"+"\n"+"<td>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(quotaInteresse))+"</td>"+"\n"+"<td>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(quotaCapitale))+"</td>"+"\n"+"<td>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(capitaleResiduo))+"</td>"+"\n"+"</tr>"+"\n";
						}							
					}
				} else {
					// In years mode, the final month is loanTerm*12. The balance is set to 0
					// there, or earlier if it goes negative.
					if((capitaleResiduo<0) || (x==(LoanCanvas.loanTerm*12)))
						capitaleResiduo=0;
					// Same window as months mode, months 12n-11 to 12n, but without the test
					// against the term.
					if(x>(contatoreAnni*12)-12&&x<(contatoreAnni*12)+12) {
						// The same odd/even shading and the same biweekly cutoff at
						// AmortizationCanvas.maxPMT as in months mode. These rows open <tr> on the
						// same line as the first cell.
						if(x%2==1) {
							if(LoanCanvas.biweekly==false)
								htmlText +="<tr><td style='background-color:#e8f0f6;"+"'>"+x+"</td>"+"\n"+"<td style='background-color:#e8f0f6;"+"'>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(quotaInteresse))+"</td>"+"\n"+"<td style='background-color:#e8f0f6;"+"'>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(quotaCapitale))+"</td>"+"\n"+"<td style='background-color:#e8f0f6;"+"'>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(capitaleResiduo))+"</td>"+"\n"+"</tr>"+"\n";
							else if(LoanCanvas.biweekly==true&&AmortizationCanvas.maxPMT>=x)
								htmlText +="<tr><td style='background-color:#e8f0f6;"+"'>"+x+"</td>"+"\n"+"<td style='background-color:#e8f0f6;"+"'>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(quotaInteresse))+"</td>"+"\n"+"<td style='background-color:#e8f0f6;"+"'>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(quotaCapitale))+"</td>"+"\n"+"<td style='background-color:#e8f0f6;"+"'>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(capitaleResiduo))+"</td>"+"\n"+"</tr>"+"\n";
						} else {
							if(LoanCanvas.biweekly==false)
								htmlText +="<tr><td>"+x+"</td>"+"\n"+"<td>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(quotaInteresse))+"</td>"+"\n"+"<td>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(quotaCapitale))+"</td>"+"\n"+"<td>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(capitaleResiduo))+"</td>"+"\n"+"</tr>"+"\n";
							else if(LoanCanvas.biweekly==true&&AmortizationCanvas.maxPMT>=x)
								htmlText +="<tr><td>"+x+"</td>"+"\n"+"<td>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(quotaInteresse))+"</td>"+"\n"+"<td>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(quotaCapitale))+"</td>"+"\n"+"<td>"+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(capitaleResiduo))+"</td>"+"\n"+"</tr>"+"\n";
						}							
					}
				}
			}
			// A shaded row spanning all four columns closes each year with the interest summed for
			// its last twelve months.
			htmlText +="<tr>"+"\n"+"<td  style='background-color:#e8f0f6;'"+"colspan=\"4\"><b>"+MCPRO.translate("annualInterestYear")+" #"+contatoreAnni+":</b> "+MCPRO.actualCurrency+MCPRO.formatNumber(MCPRO.formatNumber(sommaInteressiAnno))+"</td>"+"\n"+"</tr>"+"\n";
		}
		// Closes the schedule table. buildHtmlFooter then appends the credit line and the closing
		// tags.
		htmlText += "</table><br>"; 
	}
}
