// Stand-in for the app-services SDK's component factory: creates one component from the container.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
