/*
 * Owns a native TensorFlow Lite interpreter built from a memory-mapped model and releases it at
 * most once.
 */
package unnamed;

import java.nio.MappedByteBuffer;

import org.tensorflow.lite.NativeInterpreterWrapper;

public final class TfLiteInterpreter implements AutoCloseable
{
	public TfLiteInterpreter(MappedByteBuffer model)
	{
		interpreter = new NativeInterpreterWrapper(model);
	}
	
	@Override
	public void close()
	{
		// Nulling the wrapper makes repeated close calls, including the one from finalize, do
		// nothing.
		if (interpreter != null)
		{
			interpreter.close();
			interpreter = null;
		}
	}
	
	@Override
	public void finalize() throws Throwable
	{
		try
		{
			close();
		}
		finally
		{
			super.finalize();
		}
	}
	
	public NativeInterpreterWrapper interpreter;
}
