package unnamed;

import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.internal.firebase_auth.zzbl;

import java.util.Map;

/** Creates {@link ParamsHolder} objects based on a token string. */
public final class TokenResultFactory {

  public static final Logger LOGGER = new Logger("GetTokenResultFactory");

  /**
   * Creates a {@link ParamsHolder} from a given {@code token} and its parsed claims.
   *
   * @param token Token string.
   * @return the {@link ParamsHolder}
   */
  public static ParamsHolder fromToken(String token) {
    Map<String, Object> claims;
    try {
      // Claims that cannot be parsed still yield a holder, using zzbl.d() as the claims. No
      // TokenParseException escapes this method.
      claims = JwtParser.parseClaims(token);
    } catch (WrappedRuntimeException e) {
      LOGGER.e("Error parsing token claims", e, new Object[0]);
      claims = zzbl.d();
    }

    return new ParamsHolder(token, claims);
  }
}
