package unnamed;

public interface ResultCallback3 {

    void onResult(String result);

    void onFinished();
}
