// Stand-in for com.google.firebase.components.ComponentContainer (firebase-components, not served on
// Maven Central): what a component factory reads its dependencies from. unnamed.ServiceLocator is the
// library's own abstract container built on these four calls.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Set;

public interface ComponentContainer {
    <T> T get(Class<T> anInterface);

    <T> Provider<T> getProvider(Class<T> anInterface);

    <T> Set<T> setOf(Class<T> anInterface);

    <T> Provider<Set<T>> setOfProvider(Class<T> anInterface);
}
