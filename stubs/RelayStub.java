import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import jakarta.activation.DataHandler;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the maker's relay server, which the program's threads talk to over HTTP and which
 * cannot be had. It listens on 127.0.0.1 only.
 *
 * POST /relay: one UTF-8 text body, the fields joined by "/:(-):|":
 *   action, sender name, sender e-mail, SMTP user, SMTP password (AES/CBC/PKCS7, zero IV, with the
 *   Base64 key, then Base64), SMTP host, port, ssl (0 none, 1 SSL/TLS, 2 Start TLS),
 *   and for "mail" and "sms" also: to, cc, subject, text, html, attachments (0 none, 1 .xls,
 *   2 .doc, 3 both).
 *   "mail" sends the mail through the user's own SMTP server; "test" logs in to it; "sms" has no
 *   gateway here and is appended to the outbox file. The reply is one line, "OK: ..." or
 *   "ERROR: ...", with HTTP 200.
 * GET /update: the update file as it is: the latest version, then the download address.
 *
 * Settings (system properties): relay.port (8765), relay.key (the program's MC-Cipher-Key),
 * relay.outbox (target/sms-outbox.txt), relay.update (stubs/update.txt).
 */
public final class RelayStub {

    public static final String DEFAULT_KEY = "Vwihtm0rdhTLZiZf3TJGIA==";
    static final String SEPARATOR = "/:(-):|";

    private final byte[] key;
    private final Path outbox;
    private final Path updateFile;

    private RelayStub(String key, Path outbox, Path updateFile) {
        this.key = Base64.getDecoder().decode(key);
        this.outbox = outbox;
        this.updateFile = updateFile;
    }

    public static HttpServer start(int port, String key, Path outbox, Path updateFile) throws IOException {
        RelayStub stub = new RelayStub(key, outbox, updateFile);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/relay", stub::relay);
        server.createContext("/update", stub::update);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("relay.port", 8765);
        start(port, System.getProperty("relay.key", DEFAULT_KEY),
            Paths.get(System.getProperty("relay.outbox", "target/sms-outbox.txt")),
            Paths.get(System.getProperty("relay.update", "stubs/update.txt")));
        System.out.println("Relay stand-in: http://127.0.0.1:" + port + "/relay and /update");
    }

    private void relay(HttpExchange exchange) throws IOException {
        String[] f = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
            .split(Pattern.quote(SEPARATOR), -1);
        String reply;
        try {
            if (f[0].equals("mail")) {
                reply = mail(f);
            } else if (f[0].equals("sms")) {
                reply = sms(f);
            } else if (f[0].equals("test")) {
                reply = test(f);
            } else {
                reply = "ERROR: unknown action " + f[0];
            }
        } catch (Exception e) {
            reply = "ERROR: " + (e.getMessage() == null ? e.toString() : e.getMessage());
        }
        System.out.println(f[0] + " -> " + reply);
        answer(exchange, 200, reply.replace('\r', ' ').replace('\n', ' ').trim());
    }

    private void update(HttpExchange exchange) throws IOException {
        if (Files.exists(updateFile)) {
            answer(exchange, 200, new String(Files.readAllBytes(updateFile), StandardCharsets.UTF_8));
        } else {
            answer(exchange, 404, "no update file " + updateFile);
        }
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The user's SMTP server: fields 3 user, 5 host, 6 port, 7 ssl. */
    private static Session session(String[] f) {
        Properties p = new Properties();
        p.put("mail.smtp.host", f[5]);
        p.put("mail.smtp.port", f[6].isEmpty() ? "25" : f[6]);
        p.put("mail.smtp.auth", String.valueOf(!f[3].isEmpty()));
        p.put("mail.smtp.connectiontimeout", "15000");
        p.put("mail.smtp.timeout", "30000");
        if (f[7].equals("1")) {
            p.put("mail.smtp.ssl.enable", "true");
        } else if (f[7].equals("2")) {
            p.put("mail.smtp.starttls.enable", "true");
            p.put("mail.smtp.starttls.required", "true");
        }
        return Session.getInstance(p);
    }

    private String password(String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
    }

    private String test(String[] f) throws Exception {
        Transport transport = session(f).getTransport("smtp");
        transport.connect(f[3].isEmpty() ? null : f[3], f[3].isEmpty() ? null : password(f[4]));
        transport.close();
        return "OK: connected to " + f[5] + (f[3].isEmpty() ? "" : " as " + f[3]);
    }

    private String mail(String[] f) throws Exception {
        MimeMessage message = new MimeMessage(session(f));
        message.setFrom(new InternetAddress(f[2], f[1], "UTF-8"));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(f[8]));
        if (!f[9].isEmpty()) {
            message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(f[9]));
        }
        message.setSubject(f[10], "UTF-8");
        message.setSentDate(new Date());
        MimeMultipart alternative = new MimeMultipart("alternative");
        MimeBodyPart text = new MimeBodyPart();
        text.setText(f[11], "UTF-8");
        alternative.addBodyPart(text);
        MimeBodyPart html = new MimeBodyPart();
        html.setContent(f[12], "text/html; charset=UTF-8");
        alternative.addBodyPart(html);
        MimeBodyPart content = new MimeBodyPart();
        content.setContent(alternative);
        MimeMultipart mixed = new MimeMultipart("mixed");
        mixed.addBodyPart(content);
        int attachments = Integer.parseInt(f[13]);
        if ((attachments & 1) != 0) {
            mixed.addBodyPart(attachment(f[12], "results.xls", "application/vnd.ms-excel"));
        }
        if ((attachments & 2) != 0) {
            mixed.addBodyPart(attachment(f[12], "results.doc", "application/msword"));
        }
        message.setContent(mixed);
        if (f[3].isEmpty()) {
            Transport.send(message);
        } else {
            Transport.send(message, f[3], password(f[4]));
        }
        return "OK: mail sent to " + f[8] + (f[9].isEmpty() ? "" : ", " + f[9]);
    }

    /** Excel and Word both open an HTML table, so the summary is attached as it is. */
    private static MimeBodyPart attachment(String html, String name, String type) throws Exception {
        MimeBodyPart part = new MimeBodyPart();
        part.setDataHandler(new DataHandler(new ByteArrayDataSource(html.getBytes(StandardCharsets.UTF_8), type)));
        part.setFileName(name);
        return part;
    }

    private String sms(String[] f) throws IOException {
        String entry = "--- " + new Date() + "\nTo: " + f[8] + (f[9].isEmpty() ? "" : "\nCc: " + f[9])
            + "\n" + f[11] + "\n";
        if (outbox.getParent() != null) {
            Files.createDirectories(outbox.getParent());
        }
        Files.write(outbox, entry.getBytes(StandardCharsets.UTF_8),
            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return "OK: SMS to " + f[8] + (f[9].isEmpty() ? "" : ", " + f[9]) + " written to the outbox";
    }
}
