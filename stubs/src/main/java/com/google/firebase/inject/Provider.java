// Stand-in for com.google.firebase.inject.Provider (firebase-components, not served on Maven Central): a
// lazily resolved instance, as a ComponentContainer hands it out.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
