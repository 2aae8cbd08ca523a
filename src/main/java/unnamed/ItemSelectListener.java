package unnamed;

public interface ItemSelectListener {
    void schedule(TransportContext transportContext, int attempt);
}
