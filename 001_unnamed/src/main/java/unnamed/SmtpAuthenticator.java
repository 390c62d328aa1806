/*
 * Supplies JavaMail with the SMTP user name and password from the given settings each time
 * authentication is requested; the notifier argument is not kept.
 */
package unnamed;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

final class SmtpAuthenticator extends Authenticator
{
    private ServerSettings settings;

    SmtpAuthenticator(EmailNotification notifier, ServerSettings smtp)
    {
        settings = smtp;
    }

    protected final PasswordAuthentication getPasswordAuthentication()
    {
        return new PasswordAuthentication(settings.smtpUser, settings.smtpPassword);
    }
}
