package unnamed;

import android.graphics.Bitmap;

/**
 * What the contact-us form sends: the title code (1 Mr, 2 Mrs, 3 Ms), the names, the contact
 * number and email, a comment or a complaint, and an optional photo (null for none).
 */
public class ContactRequest {
    public int title;
    public String lastName;
    public String firstName;
    public String contactNo;
    public String email;
    public String comment;
    public String complaint;
    public Bitmap image;
}
