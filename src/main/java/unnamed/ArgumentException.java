package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public class ArgumentException
  extends DetailedException
{
  public ArgumentException(String code, String message)
  {
    super(message);
    // code goes to Preconditions.checkNotEmpty and is not kept on the exception.
    Preconditions.checkNotEmpty(code);
  }
}
