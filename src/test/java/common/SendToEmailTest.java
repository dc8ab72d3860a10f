/*
 * Mails a document through SendToEmail, using a local GreenMail SMTP server. It covers three cases
 * in turn: a normal send, a customer with no address, and a send after the server has stopped.
 * Delivered mail is read back from the server, and user-facing outcomes come from the collected
 * messages.
 */
package common;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import entity.Customer;
import entity.Settings;

import java.io.File;
import java.io.FileOutputStream;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Mailing a document through the SMTP account in Settings.
 */
public class SendToEmailTest {

    /**
     * Builds SMTP settings that point at the local test server on the given port, with a sender
     * address.
     */
    private Settings settings(int port) {
        Settings s = new Settings();
        s.setHost("127.0.0.1");
        s.setPort(port);
        s.setEmail("sales@trading.test");
        return s;
    }

    @Test
    public void mailsThePdfToTheCustomerAndShowsAMissingAddressAndAFailure() throws Exception {
        login();
        // A fresh uniquely named temp directory lets the file keep the exact name Quotation.pdf,
        // which the subject and attachment name are checked against.
        File dir = new File(System.getProperty("java.io.tmpdir"), unique("mail"));
        dir.mkdir();
        File pdf = new File(dir, "Quotation.pdf");
        FileOutputStream out = new FileOutputStream(pdf);
        // Only a PDF header is written, because the content is never parsed.
        out.write("%PDF-1.4".getBytes());
        out.close();
        Customer customer = new Customer();
        customer.setEmail("buyer@trading.test");

        GreenMail server = new GreenMail(ServerSetupTest.SMTP);
        server.start();
        try {
            SendToEmail.send(settings(ServerSetupTest.SMTP.getPort()), null, customer, pdf);
            MimeMessage[] received = server.getReceivedMessages();
            assertEquals(1, received.length);
            assertEquals("buyer@trading.test", received[0].getAllRecipients()[0].toString());
            // The subject is the file name without its extension, and body part 1 carries the
            // attachment under the file's own name.
            assertEquals("Quotation", received[0].getSubject());
            assertEquals("Quotation.pdf", ((Multipart) received[0].getContent()).getBodyPart(1).getFileName());

            // Empties the collected messages, so the next call to messages holds only what the
            // following send shows.
            messages();
            SendToEmail.send(settings(ServerSetupTest.SMTP.getPort()), null, new Customer(), pdf);
            assertEquals("[The customer has no e-mail address.]", messages().toString());
            // The server count is still 1, so a customer with no address stops the send before
            // anything is mailed.
            assertEquals("nothing is sent", 1, server.getReceivedMessages().length);
        } finally {
            server.stop();
        }

        // From here the server has stopped, so the send must fail; exactly one message is
        // expected, the failure shown to the user.
        messages();
        SendToEmail.send(settings(ServerSetupTest.SMTP.getPort()), null, customer, pdf);
        assertEquals(1, messages().size());
    }
}
