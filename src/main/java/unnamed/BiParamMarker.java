package unnamed;

/**
 * Marker interface with two type parameters.
 */
public interface BiParamMarker<B, P>
{
}
