package unnamed;

public final class ConstantThreeProvider implements Factory {
    public static final ConstantThreeProvider INSTANCE = new ConstantThreeProvider();

    @Override
    public Object get() {
        return 3;
    }
}
