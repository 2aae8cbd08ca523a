package unnamed;

public final class CharArrayIndexOf extends LambdaBase implements BinaryFunction {
    public final char[] chars;
    public final boolean ignoreCase;

    public CharArrayIndexOf(char[] chars, boolean ignoreCase) {
        super(2);
        this.chars = chars;
        this.ignoreCase = ignoreCase;
    }

    @Override
    public final Object invoke(Object receiver, Object startIndexArg) {
        CharSequence text = (CharSequence) receiver;
        int startIndex = ((Number) startIndexArg).intValue();
        KotlinIntrinsics.checkParameterIsNotNull(text, "$receiver");
        int index = StringSearch.indexOf(text, chars, startIndex, this.ignoreCase);
        // No match gives null. A hit is reported as its index with a match length of 1.
        return index < 0 ? null : new ResultPair(index, 1);
    }
}
