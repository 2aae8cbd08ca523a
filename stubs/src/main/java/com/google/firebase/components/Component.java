// Stand-in for com.google.firebase.components.Component (firebase-components, not served on Maven Central):
// one registered component, the node payload of unnamed.DependencyNode. Nothing here builds or reads one;
// the type only names what a dependency-graph node holds.
package com.google.firebase.components;

public final class Component<T> {
    private Component() {
    }
}
