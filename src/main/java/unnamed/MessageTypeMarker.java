/*
 * Empty generic interface: implementing it adds no methods, only a type argument.
 */
package unnamed;

public interface MessageTypeMarker<MessageType> {
}
