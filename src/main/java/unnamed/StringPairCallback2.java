package unnamed;

public interface StringPairCallback2
{
	void onResult(String first, String second);
}
