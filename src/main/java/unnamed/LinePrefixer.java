/*
 * Kotlin function object that takes a non-null String line and returns UiHelper.appendTwo applied
 * to a new StringBuilder, the stored prefix and the line.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LinePrefixer extends Lambda implements Function1 {
  public final String prefix;

  @Override
  public Object invoke(Object value) {
    String line = (String) value;
    Intrinsics.checkParameterIsNotNull(line, "line");
    return UiHelper.appendTwo(new StringBuilder(), this.prefix, line);
  }

  public LinePrefixer(String prefix) {
    // Arity 1 tells the Kotlin runtime that this lambda takes one argument.
    super(1);
    this.prefix = prefix;
  }
}
