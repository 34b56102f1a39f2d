import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It holds the state every screen shares (settings, form cursor, results), loads the
 * strings, reads back what the user typed into a TextBox and does every calculation. All members
 * are static; instance is the running MIDlet, which listens for the TextBox commands.
 */
public class MCPRO extends MIDlet implements CommandListener {
    static MCPRO instance;
    static Display display;
    /**
     * The one command on every TextBox; commandAction handles it.
     */
    static Command okCommand = new Command("OK", Command.OK, 1);
    private static Hashtable strings = new Hashtable();

    // Screen, read once at start.
    static int screenWidth;
    static int screenHeight;
    /**
     * Image set for the screen: "_ldpi", "_mdpi", "_hdpi" or "_xhdpi".
     */
    static String densitySuffix;
    static String copyrightYear = "2012";

    // Settings, loaded at start and changed by OptionsScreen and the forms.
    static int lang = 1;
    /**
     * "1" once a language has been confirmed; any other value shows the language chooser.
     */
    static String languageState = "0";
    /**
     * Font.SIZE_SMALL 8, SIZE_MEDIUM 0 or SIZE_LARGE 16.
     */
    static int fontSize;
    static int skin;
    static String actualCurrency;
    /**
     * Grouping and decimal marks; '-' for both means no grouping and a '.' decimal mark.
     */
    static char separator;
    static char decimal;
    static int jumpTouch;
    static boolean smoothScroll;
    /**
     * Term unit, 0 months and 1 years; mesiAnni2 is the refinanced loan's.
     */
    static int mesiAnni;
    static int mesiAnni2;
    /**
     * 0 monthly, 1 quarterly, 2 semi-annually, 3 annually.
     */
    static int compound;
    /**
     * 1 e-mail, 0 SMS; attachments 0 none, 1 Excel, 2 Word, 3 both.
     */
    static int smsEmail = 1;
    static int attachments;

    // Shared screen state.
    static int posizioneCursore = 1;
    /**
     * The input form on screen: 1 loan, 2 interest rate, 3 number of payments, 5 and 6 refinance
     * steps, 7 send, 8 e-mail settings, 9 affordability, 10 rent vs buy.
     */
    static int scenario;
    static boolean menuOpen;
    static boolean alertOnOff;
    static boolean editCampoTesto;
    static int ultimaAltezzaFM;
    static int ultimaAltezzaFI;
    static int ultimaAltezzaFP;
    static int ultimaAltezzaMR1;
    static int ultimaAltezzaMR2;
    static int ultimaAltezzaAFF;
    static int ultimaAltezzaRE;
    static int ultimaAltezzaSendMail;
    static int ultimaAltezzaES;

    // Licence: true once activated; the firstTime flags are each calculator's one free use.
    static boolean active;
    static boolean firstTimeFM = true;
    static boolean firstTimeFI = true;
    static boolean firstTimeFP = true;
    static boolean firstTimeMR = true;
    static boolean firstTimeAFF = true;
    static boolean firstTimeRE = true;

    /**
     * Type of the last result, for the send screen: 1 monthly/biweekly, 2 interest rate, 3 number
     * of payments, 4 refinance, 5 affordability, 10 rent vs buy; 0 none yet.
     */
    static int calculatorType;
    // Results of the loan calculation; tax, insurance and PMI are monthly amounts.
    static double monthlyRate;
    static double loanBalance;
    static double monthlyPayment;
    static double totalPayment;
    static double totalInterest;
    static double monthlyPayment10;
    static double monthlyPayment20;
    static double monthlyPayment30;
    static double totalPayment10;
    static double totalPayment20;
    static double totalPayment30;
    static double totalInterest10;
    static double totalInterest20;
    static double totalInterest30;
    static double tax;
    static double insurance;
    static double PMI;
    /**
     * Payment + tax + insurance, or 0 when neither tax nor insurance was given.
     */
    static double monthlyPITI;
    static double costRent;
    static double totalCostRent;
    // Interest rate (annual %), number of payments and affordability results.
    static double interesse;
    static double totalP;
    static double totalI;
    static int numberOfPayments;
    static double loanAmountAfford;
    /**
     * [0] payment, [1] balance after the months paid, [2] interest still to pay.
     */
    static double[] originalMortgage = new double[3];
    /**
     * [0] new payment, [2] interest on the new loan, [3] refinancing costs.
     */
    static double[] refinancedMortgage = new double[4];

    /**
     * Busy logo: its size and the quarter turn drawn next.
     */
    static int hLogoRotante;
    private static Image logoRotante;
    private static int logoTurn;
    private static final int[] TURNS = {Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270};

    /**
     * Runs once; a restart after pauseApp keeps the screen that was showing.
     */
    protected void startApp() {
        // instance is set only below, so it marks that the start has already run.
        if (instance != null) {
            return;
        }
        instance = this;
        display = Display.getDisplay(this);
        // A throwaway full-screen canvas gives the size of the whole display. In normal mode a
        // canvas can report less, leaving out the title and command areas.
        Canvas probe = new Canvas() {
            protected void paint(Graphics g) {
            }
        };
        probe.setFullScreenMode(true);
        screenWidth = probe.getWidth();
        screenHeight = probe.getHeight();
        int shortSide = Math.min(screenWidth, screenHeight);
        // The short side is used, so rotating the screen keeps the same image set. A short side of
        // 176 gives _ldpi, 240 gives _mdpi, 320 or 360 gives _hdpi, and 480 or more gives _xhdpi.
        densitySuffix = shortSide < 240 ? "_ldpi" : shortSide < 320 ? "_mdpi" : shortSide < 480 ? "_hdpi" : "_xhdpi";
        try {
            logoRotante = Image.createImage("/image/logoRotante.png");
            // If the logo cannot be loaded, the error is only printed and hLogoRotante stays 0.
            hLogoRotante = logoRotante.getHeight();
        } catch (IOException e) {
            System.out.println(e);
        }

        // The same values and fallbacks as OptionsScreen and the language chooser.
        int value = setting("lang");
        // Values outside 1 to 5, including an unset key, keep lang 1 and languageState "0", so the
        // language chooser is shown.
        if (value >= 1 && value <= 5) {
            lang = value;
            languageState = "1";
        }
        value = setting("options");
        // A stored 2 means medium and 3 means large; 1, 0 or any other value means small.
        fontSize = value == 2 ? Font.SIZE_MEDIUM : value == 3 ? Font.SIZE_LARGE : Font.SIZE_SMALL;
        value = setting("skin");
        skin = value == 1 || value == 2 ? value : 0;
        value = setting("currency");
        actualCurrency = value == 2 ? "\u20ac" : value == 3 ? "\u00a3" : value == 4 ? "\u00a5" : "$";
        value = setting("decSep");
        // A stored 2 gives '.' grouping with ',' decimals, and 3 gives '-' for both. Any other
        // value gives ',' grouping with '.' decimals. This line and the next read the same value
        // and must change together.
        separator = value == 2 ? '.' : value == 3 ? '-' : ',';
        decimal = value == 2 ? ',' : value == 3 ? '-' : '.';
        value = setting("touch");
        // A stored 1 to 3 selects jump scrolling with a jumpTouch of 10, 20 or 30. A 0 or any
        // other value means smooth scrolling.
        smoothScroll = value < 1 || value > 3;
        // Only read while smoothScroll is false.
        jumpTouch = value * 10;
        // Only a stored 1 means years. The refinanced loan starts with the same unit.
        mesiAnni = setting("masianni") == 1 ? 1 : 0;
        mesiAnni2 = mesiAnni;
        value = setting("compound");
        // Anything outside 1 to 3 falls back to 0, monthly.
        compound = value >= 1 && value <= 3 ? value : 0;

        new OptionsScreen().loadStrings();
        display.setCurrent(new BaseCanvas());
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    static void exitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }

    /**
     * A stored setting as a number; "" or any other text reads as 0.
     */
    private static int setting(String key) {
        try {
            return Integer.parseInt(SettingsStore.read(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Replaces the string table with the reader's "key=value" lines, split at the first '='.
     * Lines without '=' are skipped.
     */
    static void loadStrings(InputStreamReader reader) throws IOException {
        // The lines are read into a new table that is swapped in only at the end, so a read error
        // leaves the previous strings in place.
        Hashtable table = new Hashtable();
        StringBuffer line = new StringBuffer();
        int c;
        do {
            c = reader.read();
            // End of input also ends the last line, so a file without a final newline keeps its
            // last entry.
            if (c == '\n' || c == -1) {
                String text = line.toString();
                int equals = text.indexOf('=');
                // equals > 0 also skips lines that start with '=', which would give an empty key.
                // A repeated key keeps the later value.
                if (equals > 0) {
                    table.put(text.substring(0, equals), text.substring(equals + 1));
                }
                line.setLength(0);
            } else if (c != '\r') {
                line.append((char) c);
            }
        } while (c != -1);
        reader.close();
        strings = table;
    }

    /**
     * The text for the key in the loaded language, or the key itself when it is missing.
     */
    static String translate(String key) {
        String text = (String) strings.get(key);
        // Falling back to the key keeps a missing entry visible on screen instead of blank.
        return text == null ? key : text;
    }

    /**
     * Rounded to 2 decimals as plain text, '.' decimal mark, no grouping and no trailing zeros:
     * 1199.101 gives "1199.1", 30 gives "30".
     */
    static String formatNumber(double value) {
        // Half a cent rounds away from zero: 0.125 gives 13 cents and -0.125 gives -13.
        long cents = (long) Math.floor(Math.abs(value) * 100 + 0.5);
        // The sign is added only when something remains after rounding, so -0.004 gives "0", not
        // "-0".
        String text = (value < 0 && cents > 0 ? "-" : "") + cents / 100;
        int fraction = (int) (cents % 100);
        if (fraction == 0) {
            return text;
        }
        // 5 cents give ".05", 50 give ".5" and 25 give ".25".
        return text + (fraction < 10 ? ".0" + fraction : fraction % 10 == 0 ? "." + fraction / 10 : "." + fraction);
    }

    /**
     * Applies the user's marks to plain text from formatNumber(double); a fraction gets two
     * digits: "1199.1" gives "1,199.10", "1.199,10" or "1199.10".
     */
    static String formatNumber(String plain) {
        int dot = plain.indexOf('.');
        String whole = dot < 0 ? plain : plain.substring(0, dot);
        int first = whole.startsWith("-") ? 1 : 0;
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < whole.length(); i++) {
            // A mark goes before each digit that has a multiple of three digits after it, but
            // never before the first digit or right after a minus. "1234567" gives "1,234,567" and
            // "-123456" gives "-123,456".
            if (i > first && separator != '-' && (whole.length() - i) % 3 == 0) {
                text.append(separator);
            }
            text.append(whole.charAt(i));
        }
        if (dot >= 0) {
            String fraction = plain.substring(dot + 1);
            // A '-' decimal setting still shows '.'. A single fraction digit is padded, so ".5"
            // becomes ".50". The input must use '.' as its mark, as formatNumber(double) gives.
            text.append(decimal == '-' ? '.' : decimal).append(fraction.length() == 1 ? fraction + "0" : fraction);
        }
        return text.toString();
    }

    /**
     * The value rounded up to a whole number: 2.1 gives "3".
     */
    static String formatWhole(double value) {
        // Any excess rounds up, so 360.0000001 gives "361", while -2.9 gives "-2".
        return String.valueOf((long) Math.ceil(value));
    }

    /**
     * Rescales by nearest pixel; a height of 0 keeps the aspect ratio. The mode is not used.
     */
    static Image scaleImage(Image source, int width, int height, int mode) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        if (height == 0) {
            // Integer division truncates: a 100 x 50 source gets height 20 at width 40, and height
            // 22 at width 45.
            height = sourceHeight * width / sourceWidth;
        }
        int[] pixels = new int[sourceWidth * sourceHeight];
        source.getRGB(pixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] scaled = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each target pixel takes source row y * sourceHeight / height and column x *
                // sourceWidth / width. Multiplying before dividing keeps the maths in ints and the
                // index below the last source row and column.
                scaled[y * width + x] = pixels[y * sourceHeight / height * sourceWidth + x * sourceWidth / width];
            }
        }
        // true keeps the alpha channel, so transparent areas stay transparent.
        return Image.createRGBImage(scaled, width, height, true);
    }

    /**
     * Draws the busy logo with its top left at x, y, a quarter turn further on than the last
     * call. The screen size arguments are not used.
     */
    static void drawLogo(Graphics g, int x, int y, int screenW, int screenH) {
        g.drawRegion(logoRotante, 0, 0, logoRotante.getWidth(), logoRotante.getHeight(), TURNS[logoTurn], x, y, Graphics.TOP | Graphics.LEFT);
        // The turn cycles 0, 1, 2, 3, 0, so every paint that calls this moves the logo a quarter
        // turn.
        logoTurn = (logoTurn + 1) % 4;
    }

    /**
     * OK on a TextBox: stores the text in the field of the form row that opened it (scenario and
     * posizioneCursore), then shows a new form at its saved scroll. An empty or unreadable number
     * is 0.
     */
    public void commandAction(Command c, Displayable d) {
        // d must be a TextBox; any other displayable fails this cast.
        String text = ((TextBox) d).getString();
        double value;
        try {
            // Double.parseDouble only accepts '.' as the decimal mark, so "1,5" reads as 0
            // whatever the decimal setting. The text rows below use the raw text instead.
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            value = 0;
        }
        // The cursor row picks the field. Rows not listed store nothing, but the form is still
        // reopened.
        int row = posizioneCursore;
        editCampoTesto = false;
        switch (scenario) {
            case 1:
                if (row == 1) {
                    LoanCanvas.loanAmount = value;
                } else if (row == 2) {
                    LoanCanvas.loanTerm = value;
                } else if (row == 5) {
                    LoanCanvas.interestRate = value;
                } else if (row == 6) {
                    LoanCanvas.annualTax = value;
                } else if (row == 7) {
                    LoanCanvas.annualInsurance = value;
                } else if (row == 8) {
                    LoanCanvas.pmiRate = value;
                }
                // A new canvas at the saved scroll, keeping the biweekly choice, returns the user
                // to the same place.
                display.setCurrent(new LoanCanvas(ultimaAltezzaFM, LoanCanvas.biweekly));
                break;
            case 2:
                if (row == 1) {
                    LoanData.loanAmount = value;
                } else if (row == 2) {
                    LoanData.monthlyPayment = value;
                } else if (row == 3) {
                    LoanData.loanTerm = value;
                }
                display.setCurrent(new LoanData(ultimaAltezzaFI));
                break;
            case 3:
                if (row == 1) {
                    LoanCalculatorScreen.fpLoanAmount = value;
                } else if (row == 2) {
                    LoanCalculatorScreen.fpInterestRate = value;
                } else if (row == 3) {
                    LoanCalculatorScreen.fpMonthlyPayment = value;
                }
                display.setCurrent(new LoanCalculatorScreen(ultimaAltezzaFP));
                break;
            case 5:
                if (row == 1) {
                    MortgageCanvas.loanAmount = value;
                } else if (row == 2) {
                    MortgageCanvas.loanTerm = value;
                } else if (row == 5) {
                    MortgageCanvas.interestRate = value;
                } else if (row == 6) {
                    MortgageCanvas.numberOfMonths = value;
                }
                display.setCurrent(new MortgageCanvas(ultimaAltezzaMR1));
                break;
            case 6:
                if (row == 1) {
                    RefinanceScreen.loanTerm = value;
                } else if (row == 3) {
                    RefinanceScreen.interestRate = value;
                } else if (row == 4) {
                    RefinanceScreen.feesDiscountPoints = value;
                } else if (row == 5) {
                    RefinanceScreen.otherFees = value;
                }
                display.setCurrent(new RefinanceScreen(ultimaAltezzaMR2));
                break;
            case 7:
                // Rows 3 and 4 go to the e-mail or the SMS fields depending on smsEmail, so each
                // mode keeps its own recipients.
                if (row == 3 && smsEmail == 1) {
                    SendResultsScreen.toText = text;
                } else if (row == 3) {
                    SendResultsScreen.phoneText = text;
                } else if (row == 4 && smsEmail == 1) {
                    SendResultsScreen.ccText = text;
                } else if (row == 4) {
                    SendResultsScreen.phoneCcText = text;
                } else if (row == 5) {
                    SendResultsScreen.subjectText = text;
                } else if (row == 6) {
                    SendResultsScreen.bodyText = text;
                }
                display.setCurrent(new SendResultsScreen(ultimaAltezzaSendMail));
                break;
            case 8:
                if (row == 1) {
                    EmailSettingsCanvas.nameValue = text;
                } else if (row == 2) {
                    EmailSettingsCanvas.emailValue = text;
                } else if (row == 3) {
                    EmailSettingsCanvas.userValue = text;
                } else if (row == 4) {
                    EmailSettingsCanvas.passwordValue = text;
                } else if (row == 5) {
                    EmailSettingsCanvas.hostValue = text;
                } else if (row == 6) {
                    EmailSettingsCanvas.portValue = text;
                }
                // The new canvas reloads every field from the store, so the value is saved first.
                EmailSettingsCanvas.saveCurrentField();
                display.setCurrent(new EmailSettingsCanvas(ultimaAltezzaES));
                break;
            case 9:
                if (row == 1) {
                    LoanCalculatorCanvas.monthlyPayment = value;
                } else if (row == 2) {
                    LoanCalculatorCanvas.loanTerm = value;
                } else if (row == 5) {
                    LoanCalculatorCanvas.interestRate = value;
                } else if (row == 6) {
                    LoanCalculatorCanvas.downPayment = value;
                }
                display.setCurrent(new LoanCalculatorCanvas(ultimaAltezzaAFF));
                break;
            case 10:
                // Rows 4 to 11 write the LoanCanvas fields three rows below their place on the
                // loan form (row 4 here is row 1 there, row 8 is row 5), so both forms share the
                // loan inputs.
                if (row == 1) {
                    RentVsBuyCanvas.rentPayment = value;
                } else if (row == 2) {
                    RentVsBuyCanvas.monthlyFees = value;
                } else if (row == 3) {
                    RentVsBuyCanvas.rateIncrease = value;
                } else if (row == 4) {
                    LoanCanvas.loanAmount = value;
                } else if (row == 5) {
                    LoanCanvas.loanTerm = value;
                } else if (row == 8) {
                    LoanCanvas.interestRate = value;
                } else if (row == 9) {
                    LoanCanvas.annualTax = value;
                } else if (row == 10) {
                    LoanCanvas.annualInsurance = value;
                } else if (row == 11) {
                    LoanCanvas.pmiRate = value;
                }
                display.setCurrent(new RentVsBuyCanvas(ultimaAltezzaRE));
                break;
        }
    }

    /**
     * Loan payment, totals, the 10/20/30-year comparison and the monthly tax, insurance and PMI;
     * then target 10 shows AmortizationCanvas and 11 the rent comparison in
     * EnhancedMortgageCanvas. Input that cannot be computed raises the form's alert instead.
     */
    static void calculate(double amount, double term, double ratePercent, double annualTax,
            double annualInsurance, double pmiRate, int unit, int target) {
        int n = months(term, unit);
        // A rate of 0 is allowed: annuity is then n, so 120000 over 10 years at 0% gives 1000 a
        // month.
        if (amount <= 0 || n < 1 || ratePercent < 0) {
            alertOnOff = true;
            return;
        }
        monthlyRate = rate(ratePercent);
        loanBalance = amount;
        // 100000 at 6% compounded monthly over 30 years: r is 0.005 and annuity about 166.79. The
        // payment is about 599.55, the total about 215838 and the interest about 115838.
        monthlyPayment = amount / annuity(monthlyRate, n);
        totalPayment = monthlyPayment * n;
        totalInterest = totalPayment - amount;
        // The 10, 20 and 30-year figures use the same amount and rate whatever term was entered.
        monthlyPayment10 = amount / annuity(monthlyRate, 120);
        totalPayment10 = monthlyPayment10 * 120;
        totalInterest10 = totalPayment10 - amount;
        monthlyPayment20 = amount / annuity(monthlyRate, 240);
        totalPayment20 = monthlyPayment20 * 240;
        totalInterest20 = totalPayment20 - amount;
        monthlyPayment30 = amount / annuity(monthlyRate, 360);
        totalPayment30 = monthlyPayment30 * 360;
        totalInterest30 = totalPayment30 - amount;
        tax = annualTax / 12;
        insurance = annualInsurance / 12;
        // PMI is a yearly percentage of the amount: 200000 at 0.5 gives about 83.33 a month.
        PMI = amount * pmiRate / 100 / 12;
        // PMI is not part of monthlyPITI.
        monthlyPITI = tax + insurance > 0 ? monthlyPayment + tax + insurance : 0;
        // Any target other than 10 takes the rent path.
        if (target == 10) {
            calculatorType = 1;
            display.setCurrent(new AmortizationCanvas(fontSize));
        } else {
            // Rent plus fees each month over the same term, the rent rising once a year.
            double rent = RentVsBuyCanvas.rentPayment;
            // costRent is the first month only; the loop below totals the whole term.
            costRent = rent + RentVsBuyCanvas.monthlyFees;
            totalCostRent = 0;
            // Rent 1000 with a 3% rise and 50 in fees over 24 months gives 12 x 1050 plus 12 x
            // 1080, which is 25560.
            for (int month = 0; month < n; month++) {
                if (month > 0 && month % 12 == 0) {
                    // Each rise applies to the already raised rent, so the increases compound.
                    rent += rent * RentVsBuyCanvas.rateIncrease / 100;
                }
                totalCostRent += rent + RentVsBuyCanvas.monthlyFees;
            }
            calculatorType = 10;
            display.setCurrent(new EnhancedMortgageCanvas());
        }
    }

    /**
     * Scenario 2 solves the interest rate from LoanData; otherwise the number of payments from
     * LoanCalculatorScreen. These forms have no compounding row, so both use monthly compounding.
     */
    static void calculate() {
        if (scenario == 2) {
            double amount = LoanData.loanAmount;
            double payment = LoanData.monthlyPayment;
            int n = months(LoanData.loanTerm, mesiAnni);
            // At rate 0 the payments add up to exactly the amount, so no rate of 0 or more can
            // meet less than that. An equal sum gives a rate of 0.
            if (amount <= 0 || n < 1 || payment * n < amount) {
                alertOnOff = true;
                return;
            }
            // The payment grows with the rate, and at payment/amount a month it already exceeds
            // the given payment, so bisection on [0, payment/amount] finds the monthly rate.
            double low = 0;
            double high = payment / amount;
            // 60 halvings shrink the interval by 2^-60, which is below double precision, so more
            // rounds would not change the result.
            for (int i = 0; i < 60; i++) {
                double middle = (low + high) / 2;
                if (amount / annuity(middle, n) > payment) {
                    high = middle;
                } else {
                    low = middle;
                }
            }
            // The monthly rate is multiplied by 12 and by 100: 0.005 gives 6%. This is the nominal
            // annual rate whatever compound is set to.
            interesse = low * 1200;
            totalP = payment * n;
            totalI = totalP - amount;
            calculatorType = 2;
            display.setCurrent(new ResultCanvas());
        } else {
            double amount = LoanCalculatorScreen.fpLoanAmount;
            double payment = LoanCalculatorScreen.fpMonthlyPayment;
            double r = LoanCalculatorScreen.fpInterestRate / 1200;
            // The payment must exceed the first month's interest; otherwise the balance never
            // falls and the loop below would not end. 100000 at 6% needs more than 500 a month.
            if (amount <= 0 || r < 0 || payment <= amount * r) {
                alertOnOff = true;
                return;
            }
            // Payments until the balance is gone, the last one usually partial.
            int n = 0;
            // The count includes the final partial payment. The loop stops at half a cent or less,
            // so rounding leftovers do not add a payment.
            for (double balance = amount; balance > 0.005; n++) {
                balance = balance * (1 + r) - payment;
            }
            // This is the level payment that clears the loan in exactly n payments. Since n was
            // rounded up, it is never above the entered payment.
            double adjusted = amount / annuity(r, n);
            numberOfPayments = n;
            ExtraPaymentScreen.numberOfPayments = n;
            // 139 payments give 11 years and 7 months.
            ExtraPaymentScreen.years = n / 12;
            ExtraPaymentScreen.months = n % 12;
            // The value is first rounded to plain text, then given the user's marks: 1234.5 gives
            // "1,234.50".
            ExtraPaymentScreen.adjustedMonthlyPayment = formatNumber(formatNumber(adjusted));
            ExtraPaymentScreen.totalPayment = formatNumber(formatNumber(adjusted * n));
            ExtraPaymentScreen.totalInterest = formatNumber(formatNumber(adjusted * n - amount));
            calculatorType = 3;
            display.setCurrent(new ExtraPaymentScreen());
        }
    }

    /**
     * Refinance step 1: the current loan, MortgageCanvas.numberOfMonths of it already paid. Fills
     * originalMortgage and shows the RefinanceScreen.
     */
    static void calculate(double amount, double term, double ratePercent, int unit) {
        int n = months(term, unit);
        int paid = (int) MortgageCanvas.numberOfMonths;
        // paid must be below the term so some balance is left. Paid 0 gives a balance equal to the
        // amount.
        if (amount <= 0 || n < 1 || ratePercent < 0 || paid < 0 || paid >= n) {
            alertOnOff = true;
            return;
        }
        double r = rate(ratePercent);
        double payment = amount / annuity(r, n);
        // The balance is what the remaining payments are worth today.
        double balance = payment * annuity(r, n - paid);
        originalMortgage[0] = payment;
        originalMortgage[1] = balance;
        // The interest still to pay is the remaining payments less the balance they repay.
        originalMortgage[2] = payment * (n - paid) - balance;
        display.setCurrent(new RefinanceScreen(10));
    }

    /**
     * Scenario 6, refinance step 2: (term, rate %, points %, other fees, unit). Otherwise
     * affordability: (payment, down payment, term, rate %, unit); the loan you can afford is what
     * the payments are worth today, without the down payment.
     */
    static void calculate(double first, double second, double third, double fourth, int unit) {
        if (scenario == 6) {
            int n = months(first, unit);
            // The balance comes from step 1, so that step must have run first.
            if (n < 1 || second < 0) {
                alertOnOff = true;
                return;
            }
            // Closing costs: points on the balance plus the other fees, borrowed when the form
            // says so.
            double balance = originalMortgage[1];
            // A balance of 150000 with 1 point and 2000 in other fees gives costs of 3500. If
            // those costs are financed, the new principal is 153500.
            double costs = balance * third / 100 + fourth;
            double principal = RefinanceScreen.closingCostsFlag == 1 ? balance + costs : balance;
            refinancedMortgage[0] = principal / annuity(rate(second), n);
            refinancedMortgage[2] = refinancedMortgage[0] * n - principal;
            refinancedMortgage[3] = costs;
            calculatorType = 4;
            display.setCurrent(new TipsScreen());
        } else {
            int n = months(third, unit);
            if (first <= 0 || n < 1 || fourth < 0) {
                alertOnOff = true;
                return;
            }
            // A payment of about 599.55 at 6% monthly for 30 years affords about 100000.
            loanAmountAfford = first * annuity(rate(fourth), n);
            calculatorType = 5;
            display.setCurrent(new AffordabilityCanvas());
        }
    }

    /**
     * The term in whole months (unit 1 = years).
     */
    private static int months(double term, int unit) {
        // The term rounds to the nearest month: 2.5 years gives 30, 10.4 months gives 10 and 10.5
        // months gives 11. A small negative term gives 0, which the callers reject.
        return (int) ((unit == 1 ? term * 12 : term) + 0.5);
    }

    /**
     * Monthly rate equal to an annual percentage compounded m times a year as compound says:
     * (1 + i / (100 m)) ^ (m / 12) - 1.
     */
    private static double rate(double percent) {
        // compound 0, 1, 2 and 3 give m of 12, 4, 2 and 1, and 12 / m is exactly 1, 3, 6 or 12.
        int m = compound == 0 ? 12 : compound == 1 ? 4 : compound == 2 ? 2 : 1;
        // 6% compounded quarterly: m is 4 and root(1.015, 3) - 1 is about 0.004975 a month. That
        // is a little under the 0.005 of monthly compounding.
        return root(1 + percent / (100 * m), 12 / m) - 1;
    }

    /**
     * The k-th root of a positive number by Newton's method, starting from 1.
     */
    private static double root(double value, int k) {
        // Starting from 1 suits the values used here, which lie just above 1. With k 1 the first
        // step already returns the value itself.
        double y = 1;
        // The 50 steps are fixed, far more than a value near 1 needs.
        for (int i = 0; i < 50; i++) {
            double power = 1;
            for (int j = 1; j < k; j++) {
                power *= y;
            }
            y = ((k - 1) * y + value / power) / k;
        }
        return y;
    }

    /**
     * What 1 paid at the end of each of n months is worth today at monthly rate r: the sum of
     * (1 + r) ^ -k for k = 1..n, which is n at rate 0. A loan's payment is amount / annuity.
     */
    private static double annuity(double r, int n) {
        double sum = 0;
        double discount = 1;
        // n below 1 returns 0. At r 0.005 and n 360 the sum is about 166.79.
        for (int k = 0; k < n; k++) {
            discount /= 1 + r;
            sum += discount;
        }
        return sum;
    }
}
