package unnamed;

/**
 * Implemented by the two screen bases, Base and LoginBase. Their onResume calls reloadLang after
 * the locale is applied, so each screen re-reads its texts in the current language.
 */
public interface ActivityCallback {
    void reloadLang();
}
