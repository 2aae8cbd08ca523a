package unnamed;

/**
 * The Class KeyTypeManagerCallback. 是實作 ComponentRegistry.ResultCallback 的具名類別
 */
public class KeyTypeManagerCallback implements ComponentRegistry.ResultCallback {

    public KeyTypeManagerCallback(KeyTypeManager keyTypeManager)
    {
    }
}
