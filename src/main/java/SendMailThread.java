import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sends the results through the relay server named by the MIDlet property MC-Relay-URL. The
 * request is one UTF-8 text POST: the fields joined by EmailSettingsCanvas.separator, in the order
 * action ("mail" or "sms"), sender name, sender e-mail, SMTP user, SMTP password (encrypted with
 * the MC-Cipher-Key property), host, port, ssl mode, to, cc, subject, text, html, attachments.
 * The reply is one line shown in the alert, "OK: ..." when sent or "ERROR: ..." with the reason;
 * any HTTP status other than 200 is an error too. The screen's sendState goes 4
 * (packaging, e-mail only), 1 (connecting), 5 (sending), then 2 (finished) or 3 (error).
 */
final class SendMailThread extends Thread {

    private SendResultsScreen screen;
    private String to;
    private String cc;
    private String subject;
    private String body;

    SendMailThread(SendResultsScreen screen, String to, String cc, String subject, String body) {
        this.screen = screen;
        this.to = to;
        this.cc = cc;
        this.subject = subject;
        this.body = body;
    }

    public void run() {
        // Status and state are set before any network work, so the screen shows progress from its
        // first paint.
        screen.sendStatusText = "";
        if (MCPRO.smsEmail == 1) {
            screen.sendState = 4;
        } else {
            screen.sendState = 1;
        }
        MCPRO.alertOnOff = true;
        // The timer keeps repainting, so the busy logo turns while the connection blocks this
        // thread.
        screen.startTimer();
        screen.repaint();
        try {
            String action;
            String text;
            if (MCPRO.smsEmail == 1) {
                action = "mail";
                text = body + SendResultsScreen.messageText;
                SendResultsScreen.buildHtmlSummary();
                SendResultsScreen.buildHtmlFooter();
            } else {
                // An SMS carries no HTML; the text is cut at 470 characters, as the screen warns.
                action = "sms";
                text = subject + "\n" + body + SendResultsScreen.messageText;
                if (text.length() > 470) {
                    text = text.substring(0, 470);
                }
                SendResultsScreen.htmlText = "";
            }
            screen.sendState = 1;
            screen.repaint();
            EmailSettingsCanvas.loadSettings();
            String s = EmailSettingsCanvas.separator;
            // Fields are joined in the order the class comment lists. A value that contains the
            // separator text would be read as extra fields.
            String request = action
                + s + EmailSettingsCanvas.nameValue
                + s + EmailSettingsCanvas.emailValue
                + s + EmailSettingsCanvas.userValue
                + s + EmailSettingsCanvas.encrypt(MCPRO.instance.getAppProperty("MC-Cipher-Key"),
                    EmailSettingsCanvas.passwordValue)
                + s + EmailSettingsCanvas.hostValue
                + s + EmailSettingsCanvas.portValue
                + s + EmailSettingsCanvas.sslSetting
                + s + to
                + s + cc
                + s + subject
                + s + text
                + s + SendResultsScreen.htmlText
                + s + MCPRO.attachments;
            // The request is encoded before the connection opens, in UTF-8 to match the
            // Content-Type charset, so non-ASCII names and text keep their characters.
            byte[] requestBytes = request.getBytes("UTF-8");
            SendResultsScreen.httpConnection = (HttpConnection) Connector.open(
                MCPRO.instance.getAppProperty("MC-Relay-URL"));
            SendResultsScreen.httpConnection.setRequestMethod(HttpConnection.POST);
            SendResultsScreen.httpConnection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            OutputStream out = SendResultsScreen.httpConnection.openOutputStream();
            out.write(requestBytes);
            out.close();
            screen.sendState = 5;
            screen.repaint();
            // Blocks until the relay answers.
            int code = SendResultsScreen.httpConnection.getResponseCode();
            if (code == HttpConnection.HTTP_OK) {
                SendResultsScreen.inputStream = SendResultsScreen.httpConnection.openDataInputStream();
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                int b;
                while ((b = SendResultsScreen.inputStream.read()) != -1) {
                    reply.write(b);
                }
                // trim drops the reply's line end and surrounding spaces, so the "OK" test below
                // sees the first real character.
                screen.sendStatusText = new String(reply.toByteArray(), "UTF-8").trim();
            } else {
                screen.sendStatusText = "HTTP " + code + " " + SendResultsScreen.httpConnection.getResponseMessage();
            }
            // A send succeeds only with status 200 and a reply starting with "OK". An empty or any
            // other reply counts as an error and is kept as its text.
            if ((code == HttpConnection.HTTP_OK) && (screen.sendStatusText.startsWith("OK"))) {
                screen.sendState = 2;
            } else {
                SendResultsScreen.sendResultsError = screen.sendStatusText;
                screen.sendState = 3;
            }
        } catch (Exception e) {
            SendResultsScreen.sendResultsError = e.toString();
            screen.sendStatusText = SendResultsScreen.sendResultsError;
            screen.sendState = 3;
        }
        // Each close has its own try, so a stream that was never opened does not stop the
        // connection from being closed.
        try {
            SendResultsScreen.inputStream.close();
        } catch (Exception e) {
        }
        try {
            SendResultsScreen.httpConnection.close();
        } catch (Exception e) {
        }
        // The shared fields are cleared so the next send starts without an old stream or
        // connection.
        SendResultsScreen.inputStream = null;
        SendResultsScreen.httpConnection = null;
        // The alert is raised again after the final state is set. The timer then stops and one
        // last paint shows the result.
        MCPRO.alertOnOff = true;
        screen.stopTimer();
        screen.repaint();
    }
}
