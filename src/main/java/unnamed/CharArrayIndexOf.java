/*
 * A two-argument function that takes a char sequence and a start index and finds the next position
 * holding any of the given chars, either case-sensitively or not.
 */
package unnamed;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class CharArrayIndexOf extends Lambda implements Function2 {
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
        Intrinsics.checkParameterIsNotNull(text, "$receiver");
        int index = StringsKt.indexOfAny(text, chars, startIndex, this.ignoreCase);
        // Every match is a single char, so its length is always 1. With chars {',', ';'} on "a;b"
        // from index 0, the result is Pair(1, 1); when no char is found, the result is null.
        return index < 0 ? null : new Pair(index, 1);
    }
}
