// Stand-in for com.google.firebase.events.Subscriber (firebase-components, not served on Maven Central):
// the event bus a component may subscribe to. Only passed along here (unnamed.ServiceFactory).
package com.google.firebase.events;

public interface Subscriber {
}
