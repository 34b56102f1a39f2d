/*
 * Tests the e-mail settings, their Test button and sending results by e-mail and by SMS, by
 * pressing the phone's keys as a user would. Both stubs and the phone are started once for the
 * whole class: GreenMail accepts SMTP on one free local port, and RelayStub, on another, writes
 * what it relays to the outbox file. The tests then check SettingsStore, the alert states, the
 * messages GreenMail received and the outbox. Because the tests share this state, helpers such as
 * calculate and the send-via toggles look at what an earlier test left behind before acting.
 */
import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import jakarta.mail.BodyPart;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** Jobs 12 e-mail settings, 13 their Test button, 14 send results by e-mail and 15 by SMS. */
public class MailTest {
    private static GreenMail smtp;
    private static int smtpPort;
    private static Path outbox;

    /**
     * Binding to port 0 lets the system choose a port; the socket is closed at once, so the port
     * is only known to be free at that moment.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        smtpPort = freePort();
        // With authentication disabled, the user name and password typed in mailSettings are
        // accepted, so the Test button can succeed.
        smtp = new GreenMail(new ServerSetup(smtpPort, "127.0.0.1", "smtp"))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        smtp.start();
        int relayPort = freePort();
        outbox = Files.createTempFile("outbox", ".txt");
        RelayStub.start(relayPort, RelayStub.DEFAULT_KEY, outbox, Paths.get("stubs/update.txt"));
        // The MIDlet reads MC-Relay-URL, which points SMS sending at the relay stub.
        Phone.start("MC-Relay-URL", "http://127.0.0.1:" + relayPort + "/relay");
    }

    /** Options, Edit, then the six text rows as a user types them; the cursor ends on the port row. */
    private static void mailSettings(int port) throws Exception {
        Phone.home();
        Phone.menu(4);
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals(EmailSettingsCanvas.class, Phone.current().getClass());
        Phone.enter("Ann Buyer");
        Phone.keys(Phone.DOWN);
        Phone.enter("ann@example.com");
        Phone.keys(Phone.DOWN);
        Phone.enter("ann");
        Phone.keys(Phone.DOWN);
        Phone.enter("s3cret");
        Phone.keys(Phone.DOWN);
        Phone.enter("127.0.0.1");
        Phone.keys(Phone.DOWN);
        Phone.enter(String.valueOf(port));
    }

    /** A part's text: a text part as it is, the first part of a multipart, an attachment's bytes as UTF-8. */
    private static String text(Part part) throws Exception {
        Object content = part.getContent();
        // Only the first body part is followed, recursively.
        if (content instanceof Multipart) return text(((Multipart) content).getBodyPart(0));
        if (content instanceof java.io.InputStream) return new String(((java.io.InputStream) content).readAllBytes(), "UTF-8");
        return (String) content;
    }

    /** Polls a background thread's end state, 2 finished or 3 error, shown in the alert; up to 10 s. */
    private static int await(java.util.function.IntSupplier state) throws Exception {
        // Waits at most 200 × 50 ms = 10 s, ending early only when the alert is open and the state
        // is 2 or 3; on timeout the current state is still returned, so the caller's assertion
        // fails with that value.
        for (int i = 0; i < 200 && !(MCPRO.alertOnOff && state.getAsInt() >= 2 && state.getAsInt() <= 3); i++) {
            Thread.sleep(50);
        }
        Phone.idle();
        return state.getAsInt();
    }

    /** The Test button: DOWN to row 8 from the port row, FIRE, wait for 2 finished or 3 error. */
    private static int testConnection() throws Exception {
        // From the port row, the first DOWN goes to the ssl row (row 7) and the second to the Test
        // button.
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        return await(() -> EmailSettingsCanvas.alertState);
    }

    /** The monthly payment of 200000 over 30 years at 6 %, once: the free use is then spent. */
    private static void calculate() throws Exception {
        Phone.home();
        // A result from an earlier test is reused, since running Calculate again after the free
        // use is spent opens the licence page instead.
        if (MCPRO.calculatorType == 1) return;
        Phone.keys(Phone.FIRE);
        Phone.enter("200000");
        Phone.keys(Phone.DOWN);
        Phone.enter("30");
        Phone.keys(Phone.DOWN);
        // The period row is pressed only when mesiAnni is 0, so that it ends at 1 whatever an
        // earlier test left there.
        if (MCPRO.mesiAnni == 0) Phone.keys(Phone.RIGHT);
        Phone.keys(Phone.DOWN, Phone.DOWN);
        Phone.enter("6");
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals(AmortizationCanvas.class, Phone.current().getClass());
        // 200000 × 0.005 / (1 − 1.005^−360) = 1199.10.
        assertEquals(1199.10, MCPRO.monthlyPayment, 0.005);
    }

    /** Send on the send screen's row 7; waits for 2 finished or 3 error. */
    private static int send() throws Exception {
        // The screen is captured before FIRE, so the poll reads this instance's sendState.
        final SendResultsScreen screen = (SendResultsScreen) Phone.current();
        Phone.keys(Phone.FIRE);
        return await(() -> screen.sendState);
    }

    @Test
    public void settingsTypedAreStored() throws Exception {
        mailSettings(2525);
        assertEquals("Ann Buyer", SettingsStore.read("nome"));
        assertEquals("ann@example.com", SettingsStore.read("email"));
        assertEquals("ann", SettingsStore.read("user"));
        assertEquals("s3cret", SettingsStore.read("passwd"));
        assertEquals("127.0.0.1", SettingsStore.read("host"));
        assertEquals("2525", SettingsStore.read("port"));
        // DOWN moves from the port row to the ssl row; RIGHT steps the stored value 0 → 1 → 2, and
        // two LEFTs bring it back to 0, each step being saved at once.
        Phone.keys(Phone.DOWN, Phone.RIGHT);
        assertEquals("1", SettingsStore.read("ssl"));
        Phone.keys(Phone.RIGHT);
        assertEquals("2", SettingsStore.read("ssl"));
        Phone.keys(Phone.LEFT, Phone.LEFT);
        assertEquals("0", SettingsStore.read("ssl"));
        Phone.shot("mail-settings");
    }

    @Test
    public void testButtonLogsInOrShowsTheError() throws Exception {
        mailSettings(smtpPort);
        assertEquals(2, testConnection());
        assertTrue(EmailSettingsCanvas.alertDetail, EmailSettingsCanvas.alertDetail.startsWith("OK"));
        Phone.shot("mail-test-ok");
        Phone.keys(Phone.FIRE);
        assertFalse(MCPRO.alertOnOff);

        // Nothing listens on a newly freed port, so the login fails and the state is 3.
        mailSettings(freePort());
        assertEquals(3, testConnection());
        assertTrue(EmailSettingsCanvas.alertDetail, EmailSettingsCanvas.alertDetail.startsWith("ERROR"));
        Phone.shot("mail-test-error");
        Phone.keys(Phone.FIRE);
        assertFalse(MCPRO.alertOnOff);
    }

    @Test
    public void resultsGoByMailWithExcelAndWordAttachments() throws Exception {
        mailSettings(smtpPort);
        calculate();
        Phone.menu(2);
        // Send via: FIRE on row 1 toggles between e-mail and SMS.
        if (MCPRO.smsEmail == 0) Phone.keys(Phone.FIRE);
        assertEquals(1, MCPRO.smsEmail);
        // Three RIGHTs on the attachments row make the value 3, which the later check of three
        // parts (text, .xls and .doc) relies on.
        Phone.keys(Phone.DOWN, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.DOWN);
        assertEquals(3, MCPRO.attachments);
        Phone.enter("bank@example.com");
        Phone.keys(Phone.DOWN, Phone.DOWN);
        Phone.enter("Our mortgage");
        Phone.keys(Phone.DOWN);
        Phone.enter("The numbers we talked about.");
        Phone.keys(Phone.DOWN);
        // The count is taken first because earlier tests may already have delivered mail, so the
        // new message is at index before.
        int before = smtp.getReceivedMessages().length;
        assertEquals(2, send());
        Phone.shot("mail-sent");
        Phone.keys(Phone.FIRE);

        assertTrue(smtp.waitForIncomingEmail(10000, before + 1));
        MimeMessage mail = smtp.getReceivedMessages()[before];
        assertEquals("Our mortgage", mail.getSubject());
        assertEquals("bank@example.com", mail.getAllRecipients()[0].toString());
        Multipart parts = (Multipart) mail.getContent();
        String text = text(parts.getBodyPart(0));
        assertTrue(text, text.contains("The numbers we talked about."));
        // The amount is written with a comma as the thousands separator.
        assertTrue(text, text.contains("1,199.10"));
        assertEquals(3, parts.getCount());
        BodyPart xls = parts.getBodyPart(1);
        BodyPart doc = parts.getBodyPart(2);
        assertEquals("results.xls", xls.getFileName());
        assertEquals("results.doc", doc.getFileName());
        assertTrue(text(xls).contains("1,199.10"));
    }

    @Test
    public void resultsGoBySmsCutAt470Characters() throws Exception {
        calculate();
        Phone.menu(2);
        if (MCPRO.smsEmail == 1) Phone.keys(Phone.FIRE);
        assertEquals(0, MCPRO.smsEmail);
        Phone.keys(Phone.DOWN);
        // In SMS mode a single DOWN reaches row 3.
        assertEquals(3, MCPRO.posizioneCursore);
        Phone.enter("5551234567");
        Phone.keys(Phone.DOWN, Phone.DOWN);
        Phone.enter("Mortgage");
        Phone.keys(Phone.DOWN);
        StringBuilder body = new StringBuilder();
        while (body.length() < 300) body.append("Long note. ");
        body.setLength(300);
        Phone.enter(body.toString());
        Phone.shot("sms-too-long");
        Phone.keys(Phone.DOWN);
        assertEquals(2, send());
        Phone.keys(Phone.FIRE);

        // Subject, a newline, the body and then the results text; it must be longer than 470 for
        // the cut to be tested.
        String sms = "Mortgage\n" + body + SendResultsScreen.messageText;
        assertTrue(sms.length() > 470);
        String entry = new String(Files.readAllBytes(outbox), "UTF-8");
        // The outbox entry holds exactly the first 470 characters followed by a newline, and the
        // next assertion checks that the 471st character was not sent.
        assertTrue(entry, entry.contains("To: 5551234567\n" + sms.substring(0, 470) + "\n"));
        assertFalse(entry, entry.contains(sms.substring(0, 471)));
    }
}
