/*
 * Sends one plain-text email through JavaMail and reports the outcome as a task. Sender, recipient
 * and subject prefix are edited as settings: onDevicesAdded fills a list of Setting rows, and
 * onDevicesRemoved reads the edited rows back by their order number. The five text fields are
 * saved and restored with tagged string writes and reads. execute builds SMTP properties from
 * smtpOverride, or from the session settings when it is null, sends the message, and then either
 * finishes the task itself or, when an override is set, leaves the result to the caller and
 * rethrows any failure.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class EmailNotification extends DeviceTask2
{
    public String fromAddress;
    public String toAddress;
    public String subject;
    public String text;
    public String subjectPrefix = "[AIRCONTROL]";
    private List entries = new ArrayList();

    /**
     * When non-null, this replaces the session's SMTP settings for the send, and execute then
     * neither calls finish on success nor swallows errors.
     */
    public ServerSettings smtpOverride;

    @Override
    public final void write2(BinarySerializer ios)
    {
        super.write2(ios);

        // Tags 40 to 44 pair each field with its slot; read uses the same tags, so changing a tag
        // on one side alone breaks the round trip.
        ios.writeString(fromAddress, 40);
        ios.writeString(toAddress, 41);
        ios.writeString(subject, 42);
        ios.writeString(text, 43);
        ios.writeString(subjectPrefix, 44);
    }

    @Override
    public final void read(BinarySerializer ios)
    {
        super.read(ios);

        fromAddress = ios.readString(40);
        toAddress = ios.readString(41);
        subject = ios.readString(42);
        text = ios.readString(43);
        subjectPrefix = ios.readString(44);
    }

    @Override
    public final String getShortName()
    {
        return "Email Notification";
    }

    @Override
    public final String getLabel()
    {
        return "Send Email Notification";
    }

    @Override
    public final void onDevicesAdded(List dev)
    {
        // These defaults apply only where the field is still null. A non-empty active scene email
        // replaces both the sender and the recipient default; otherwise the recipient starts
        // empty.
        String defSender = ("noreply@notify.example");
        String defRecipient = "";
        if (session.getActiveScene().email != null &&
            !session.getActiveScene().email.isEmpty())
        {
            defSender = (session.getActiveScene().email);
            defRecipient = (session.getActiveScene().email);
        }
        // The fourth argument is the order key that onDevicesRemoved switches on: 1 for From, 2
        // for To, 3 for the subject prefix.
        dev.add(new Setting("From", fromAddress==null  ? defSender : fromAddress, 6, 1, true));
        dev.add(new Setting("To", toAddress==null ? defRecipient : toAddress, 6, 2, true));
        dev.add(new Setting("Subject Prefix", subjectPrefix, 2, 3, false));
    }

    @Override
    public final void onDevicesRemoved(List dev)
    {
        Setting sg;
        for (Iterator i = dev.iterator(); i.hasNext();)
        {
            sg = (Setting) i.next();
            // Rows with any other order value are ignored, so these numbers must stay in step with
            // the ones given in onDevicesAdded.
            switch (sg.order)
            {
                case 1:
                    fromAddress = (String)sg.value;
                    break;
                case 2:
                    toAddress = (String)sg.value;
                    break;
                case 3:
                    subjectPrefix = (String)sg.value;
                    break;
            }
        }
    }

    @Override
    public final DeviceTask2 prepare(List items, final DeviceManager context,
        boolean fastMode)
    {
        rebuildDeviceMap();
        return this;
    }

    @Override
    public final List getDevices()
    {
        return entries;
    }



    private void sendMail() throws Exception
    {
        //Set the host smtp address
        Properties props = new Properties();
        // Every SMTP value read below comes from this one object, so an override replaces host,
        // port, security mode and credentials together.
        ServerSettings opt = smtpOverride != null ? smtpOverride : session.getSettings();
        props.put("mail.smtp.host", opt.smtpHost);
        props.put("mail.smtp.port", "" + opt.smtpPort);

        Authenticator auth = null;

        // A smtpSecurity of 0 sends without authentication; any non-zero value installs
        // SmtpAuthenticator and turns on SMTP auth.
        if (opt.smtpSecurity != 0)
        {
            auth = new SmtpAuthenticator(this, opt);

            props.setProperty("mail.smtp.port", String.valueOf(opt.smtpPort));
            props.put("mail.smtp.auth", "true");

            // add TLS extension if allowed
            if (opt.smtpSecurity == 2 || opt.smtpSecurity == 3)
            {
                props.put("mail.smtp.starttls.enable", "true");
                // Value 2 also routes the connection through an SSL socket factory on the same
                // port with fallback disabled, while value 3 only enables STARTTLS.
                if (opt.smtpSecurity == 2)
                {
                    props.put("mail.smtp.EnableSSL.enable","true");
                    props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                    props.setProperty("mail.smtp.socketFactory.fallback", "false");
                    props.setProperty("mail.smtp.socketFactory.port", String.valueOf(opt.smtpPort));
                }
            }
        }
        else
        {
            props.put("mail.smtp.auth", "false");
        }

        // This local variable shadows the task's session field; from here on, session means the
        // JavaMail session.
        Session session = Session.getInstance(props, auth);

        Message msg = new MimeMessage(session);

        //From address
        InternetAddress addressFrom = new InternetAddress(fromAddress);
        msg.setFrom(addressFrom);

        //To address
        InternetAddress[] addressTo = InternetAddress.parse(toAddress);
        // InternetAddress.parse accepts a comma-separated list, so toAddress may name several
        // recipients; malformed text throws and lands in execute's catch.
        msg.setRecipients(Message.RecipientType.TO, addressTo);

        // Setting the subject and text
        msg.setSubject(subject);
        msg.setText(text);

        // Transport.send connects, sends and closes, and throws on any SMTP failure; the debug
        // line below runs only after a successful send.
        Transport.send(msg);
        logDebug("Message sent to " + toAddress + " OK.");
    }


    @Override
    public final void execute()
    {
        try
        {
            sendMail();

            // With an override set, the caller judges success, so the task is not finished here.
            if (smtpOverride == null) finish(1, "Email notification sent successfully (subject: '" + subject + "')");
        }
        catch (Throwable ex)
        {
            logError("Error sending email", ex);

            // The cause is wrapped in an unchecked exception so that a caller using an override
            // sees the original error.
            if (smtpOverride != null)
            {
                RuntimeException exx = new RuntimeException();
                exx.initCause(ex);
                throw exx;
            }

            // Without an override, the failure is reported as finish code 5 with the exception
            // text and is not propagated.
            finish(5, "Failed to send email message to " + toAddress +
                ", error: " + ex.getMessage());
        }
    }

    @Override
    public final String getTypeName()
    {
        return "Sending email notification to " + toAddress;
    }
}
