/*
 * Declares no members of its own; it only extends Api.Client.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

public interface GmsClient extends Api.Client{

}
