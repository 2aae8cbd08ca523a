// Stand-in for com.google.firebase.components.ComponentFactory (firebase-components, not served on Maven
// Central): builds one component's instance from the container it is registered in.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
