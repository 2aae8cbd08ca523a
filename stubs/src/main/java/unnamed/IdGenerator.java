// Stand-in for the id generator of the orphan unnamed.SessionIdHolder (unattributed library): a random
// UUID, with its dashes when asked for, else as 32 hex digits.
package unnamed;

import java.util.UUID;

public final class IdGenerator {
    public static String generate(boolean withDashes) {
        String id = UUID.randomUUID().toString();
        return withDashes ? id : id.replace("-", "");
    }
}
