package unnamed;

/**
 * The self-registration form that RegisterUploadPage fills and RegisterUploadTask sends. photo is
 * the Base64 JPEG of the resident's photo.
 */
public class RegisterFormData {
    public String siteCode;
    public String blockText;
    public String floorText;
    public String roomText;
    public String lastName;
    public String firstName;
    public String chineseName;
    public String phoneNumber;
    public String emailText;
    public String photo;
    public int areaCode;
    public int typeCode;
}
