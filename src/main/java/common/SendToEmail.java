package common;

import entity.Customer;
import entity.Settings;
import entity.Supplier;

import java.io.File;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JOptionPane;

/**
 * Mails a document (a PDF from ReportLoader.getPDF) through the SMTP account held in the company
 * settings: host, port, sender address and password.
 */
public class SendToEmail {

    /**
     * Sends the file to the customer's e-mail address, or to the supplier's when no customer is
     * given. The subject is the file name without its extension ("Quotation"). The login uses
     * the sender address and is made only when a password is set, and then only over STARTTLS.
     * A missing address and mail errors are shown in a message box, not thrown.
     */
    public static void send(Settings settings, Supplier supplier, Customer customer, File file) {
        final String from = settings.getEmail();
        final String password = settings.getPassword();
        // With a blank password the mail goes out with no login and no STARTTLS.
        boolean auth = password != null && !password.isEmpty();
        Properties props = new Properties();
        props.put("mail.smtp.host", settings.getHost());
        // Values are strings because JavaMail reads them through getProperty, which ignores values
        // that are not Strings.
        props.put("mail.smtp.port", String.valueOf(settings.getPort()));
        props.put("mail.smtp.auth", String.valueOf(auth));
        // Requiring STARTTLS whenever auth is on means the password is never sent over a
        // connection that did not switch to TLS.
        props.put("mail.smtp.starttls.enable", String.valueOf(auth));
        props.put("mail.smtp.starttls.required", String.valueOf(auth));
        Session session = auth ? Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(from, password);
            }
        }) : Session.getInstance(props);
        // The supplier is read only when customer is null, so one of the two must be given.
        String to = customer != null ? customer.getEmail() : supplier.getEmail();
        if (to == null || to.trim().isEmpty()) {
            JOptionPane.showMessageDialog(null, "The " + (customer != null ? "customer" : "supplier") + " has no e-mail address.");
            return;
        }
        // Only the last extension is removed: "Quotation.pdf" gives "Quotation" and "a.b.pdf"
        // gives "a.b". A name with no dot stays as it is.
        String subject = file.getName().replaceFirst("\\.[^.]*$", "");
        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(from));
            // parse accepts a comma-separated list, so several addresses in the field all receive
            // the mail.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            message.setSubject(subject);
            MimeBodyPart text = new MimeBodyPart();
            text.setText("Please find the attached " + subject + ".");
            MimeBodyPart attachment = new MimeBodyPart();
            attachment.setDataHandler(new DataHandler(new FileDataSource(file)));
            attachment.setFileName(file.getName());
            Multipart multipart = new MimeMultipart();
            // The text part comes before the attachment, so mail clients show the sentence as the
            // body.
            multipart.addBodyPart(text);
            multipart.addBodyPart(attachment);
            message.setContent(multipart);
            Transport.send(message);
        } catch (MessagingException ex) {
            JOptionPane.showMessageDialog(null, "The e-mail could not be sent: " + ex.getMessage());
        }
    }
}
