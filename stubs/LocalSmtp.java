import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import jakarta.mail.BodyPart;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A local SMTP server for tries: GreenMail on 127.0.0.1, port smtp.port (3025), that accepts any
 * user and password and prints each mail that arrives with its attachments.
 */
public final class LocalSmtp {

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("smtp.port", 3025);
        GreenMail greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"))
            .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        greenMail.start();
        System.out.println("SMTP server on 127.0.0.1:" + port);
        // GreenMail keeps a copy of a mail in each recipient's mailbox and lists them mailbox by
        // mailbox, so a mail is known by its Message-ID and printed at its first copy.
        Set<String> printed = new HashSet<>();
        int copies = 0;
        while (true) {
            greenMail.waitForIncomingEmail(Long.MAX_VALUE, copies + 1);
            MimeMessage[] messages = greenMail.getReceivedMessages();
            copies = messages.length;
            for (MimeMessage m : messages) {
                if (!printed.add(m.getMessageID())) {
                    continue;
                }
                System.out.println("Mail from " + Arrays.toString(m.getFrom()) + " to "
                    + Arrays.toString(m.getAllRecipients()) + ": " + m.getSubject());
                if (m.getContent() instanceof Multipart) {
                    Multipart parts = (Multipart) m.getContent();
                    for (int i = 0; i < parts.getCount(); i++) {
                        BodyPart part = parts.getBodyPart(i);
                        if (Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())) {
                            System.out.println("  attachment " + part.getFileName() + " (" + part.getSize() + " bytes)");
                        }
                    }
                }
            }
        }
    }
}
