// Stand-in for the app-services SDK's component container: hands out the components registered by type.
package com.google.firebase.components;

public interface ComponentContainer {
    <T> T get(Class<T> type);
}
