package unnamed;

/**
 * Told by RegisterUploadTask how the registration ended.
 */
public interface RegisterUploadListener {
    void showRegistrationSuccess();

    void showRegistrationFailure();
}
