/*
 * Four app language choices; AppLangNil comes first, so its ordinal is zero.
 */
package unnamed;

public enum AppLanguage {

    AppLangNil,
    AppLangZht,
    AppLangEn,
    AppLangZhs;

    private AppLanguage(){

    }

}
