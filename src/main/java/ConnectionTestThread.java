/*
 * Runs as its own thread to carry out one settings test: it builds the request from
 * EmailSettingsCanvas's static fields, posts it, reads the whole reply and leaves the outcome in
 * that canvas's statics (statusText, alertDetail, alertState) for its paint to show. The
 * connection and reply stream are kept in EmailSettingsCanvas's static fields, so the cleanup at
 * the end closes and clears them whatever path the request took. The canvas timer runs from the
 * start until the alert holds a final state.
 */
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Tests the SMTP settings through the relay server named by the MIDlet property MC-Relay-URL,
 * which logs in to the SMTP server and answers. The request is the settings part of a mail
 * request: "test", name, e-mail, user, encrypted password, host, port and ssl mode, joined by
 * EmailSettingsCanvas.separator. The reply line ("OK: ..." or "ERROR: ...") goes into the alert.
 * alertState goes 1 (connecting), 5 (testing), then 2 (finished) or 3 (error).
 */
final class ConnectionTestThread extends Thread {

    private EmailSettingsCanvas canvas;

    ConnectionTestThread(EmailSettingsCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * The alert is shown and its detail cleared before any network work, so the connecting state
     * is visible while Connector.open may block.
     */
    public void run() {
        EmailSettingsCanvas.alertDetail = "";
        EmailSettingsCanvas.alertState = 1;
        MCPRO.alertOnOff = true;
        canvas.startTimer();
        canvas.repaint();
        try {
            String s = EmailSettingsCanvas.separator;
            String request = "test"
                + s + EmailSettingsCanvas.nameValue
                + s + EmailSettingsCanvas.emailValue
                + s + EmailSettingsCanvas.userValue
                + s + EmailSettingsCanvas.encrypt(MCPRO.instance.getAppProperty("MC-Cipher-Key"),
                    EmailSettingsCanvas.passwordValue)
                + s + EmailSettingsCanvas.hostValue
                + s + EmailSettingsCanvas.portValue
                + s + EmailSettingsCanvas.sslMode;
            // Encoded as UTF-8 to match the charset named in the Content-Type header.
            byte[] requestBytes = request.getBytes("UTF-8");
            EmailSettingsCanvas.connection = (HttpConnection) Connector.open(
                MCPRO.instance.getAppProperty("MC-Relay-URL"));
            EmailSettingsCanvas.connection.setRequestMethod(HttpConnection.POST);
            EmailSettingsCanvas.connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            OutputStream out = EmailSettingsCanvas.connection.openOutputStream();
            out.write(requestBytes);
            out.close();
            // The testing state is set once the body is sent; getResponseCode below waits for the
            // relay's answer.
            EmailSettingsCanvas.alertState = 5;
            canvas.repaint();
            int code = EmailSettingsCanvas.connection.getResponseCode();
            if (code == HttpConnection.HTTP_OK) {
                EmailSettingsCanvas.responseStream = EmailSettingsCanvas.connection.openDataInputStream();
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                int b;
                // Reads to the end of the stream before decoding, so a multibyte character is
                // never split between reads.
                while ((b = EmailSettingsCanvas.responseStream.read()) != -1) {
                    reply.write(b);
                }
                EmailSettingsCanvas.statusText = new String(reply.toByteArray(), "UTF-8").trim();
            } else {
                EmailSettingsCanvas.statusText = "HTTP " + code + " " + EmailSettingsCanvas.connection.getResponseMessage();
            }
            EmailSettingsCanvas.alertDetail = EmailSettingsCanvas.statusText;
            // Success needs both HTTP 200 and a reply starting with OK; a 200 reply of "ERROR:
            // ..." and a 500 status both end in state 3.
            if ((code == HttpConnection.HTTP_OK) && (EmailSettingsCanvas.statusText.startsWith("OK"))) {
                EmailSettingsCanvas.alertState = 2;
            } else {
                EmailSettingsCanvas.alertState = 3;
            }
        } catch (Exception e) {
            EmailSettingsCanvas.statusText = e.toString();
            EmailSettingsCanvas.alertDetail = EmailSettingsCanvas.statusText;
            EmailSettingsCanvas.alertState = 3;
        }
        // Each close has its own try, so a failed or absent stream cannot keep the connection from
        // closing.
        try {
            EmailSettingsCanvas.responseStream.close();
        } catch (Exception e) {
        }
        try {
            EmailSettingsCanvas.connection.close();
        } catch (Exception e) {
        }
        EmailSettingsCanvas.responseStream = null;
        EmailSettingsCanvas.connection = null;
        MCPRO.alertOnOff = true;
        canvas.stopTimer();
        canvas.repaint();
    }
}
