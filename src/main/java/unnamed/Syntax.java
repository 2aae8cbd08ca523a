package unnamed;

/** Represents the syntax of a {@code .proto} file. */
public enum Syntax {

  /** The {@code proto2} syntax. */
  PROTO2,

  /** The {@code proto3} syntax. */
  PROTO3
}
