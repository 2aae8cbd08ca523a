package unnamed;

public abstract class AbstractCallback {

    public void onDone() {
        // Default is nothing
    }
}
