/*
 * Generic base for an extension of a message type; it declares no members.
 */
package unnamed;

public abstract class ProtoExtension<ContainingType extends ProtoMessage, Type> {
}
