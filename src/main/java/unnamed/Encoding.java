/*
 * Immutable value type for an encoding name, where equality and hash depend only on that name, so
 * two instances with the same name act as the same map key.
 */
package unnamed;

public final class Encoding
{
    public final String name;

    public Encoding( String name )
    {
        if ( name == null )
        {
            throw new NullPointerException( "name is null" );
        }
        this.name = name;
    }

    public boolean equals( Object other )
    {
        if ( this == other )
        {
            return true;
        }
        if ( !( other instanceof Encoding ) )
        {
            return false;
        }
        Encoding rawOther = ( Encoding ) other;
        return name.equals( rawOther.name );
    }

    public int hashCode()
    {
        // Equal names give equal hashes, so XOR with a fixed constant still keeps the
        // equals/hashCode contract.
        return name.hashCode() ^ 1000003;
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder( "Encoding{" );
        sb.append( "name=" ).append( "\"" ).append( name ).append( "\"" );
        sb.append( "}" );
        return sb.toString();
    }
}
