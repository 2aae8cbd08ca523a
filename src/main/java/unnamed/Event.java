/*
 * Immutable result value that pairs an optional Integer code with a required payload and Priority,
 * and exposes the last two through the ResultProvider getters. The constructor rejects a null
 * payload before it checks for a null priority. Equality, hashing and the text form all use the
 * same three fields, and a null code equals only another null code.
 */
package unnamed;

public final class Event<T> extends ResultProvider<T> {
    public final Integer code;
    public final T payload;
    public final Priority priority;

    public Event(Integer code, T payload, Priority priority) {
        this.code = code;
        if (payload == null) {
            throw new NullPointerException("Null payload");
        } else {
            this.payload = payload;
            if (priority == null) {
                throw new NullPointerException("Null priority");
            } else {
                this.priority = priority;
            }
        }
    }

    @Override
    public T getValue() {
        return this.payload;
    }

    @Override
    public Priority getPriority() {
        return this.priority;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (o == this) {
            return true;
        } else if (!(o instanceof ResultProvider)) {
            return false;
        } else {
            ResultProvider object = (ResultProvider) o;
            return (this.code == null ? ((Event) object).code == null :
                    this.code.equals(((Event) object).code)) && this.payload.equals(((Event) object).payload) &&
                    this.priority.equals(((Event) object).priority) ? equal : false;
        }
    }

    @Override
    public int hashCode() {
        // A null code hashes as 0; each step XORs in the next field and multiplies by 1000003, so
        // events with equal fields get equal hashes.
        int codeHash = this.code == null ? 0 : this.code.hashCode();
        return ((codeHash ^ 1000003) * 1000003 ^ this.payload.hashCode()) * 1000003 ^ this.priority.hashCode();
    }

    @Override
    public String toString() {
        // Labels each field in declaration order, inside braces after the class name.
        return UiHelper.newBuilder("Event{code=").append(this.code).append(", payload=").append(this.payload)
                .append(", priority=").append(this.priority).append("}").toString();
    }
}
