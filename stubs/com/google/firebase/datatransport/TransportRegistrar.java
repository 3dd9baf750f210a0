// Stand-in for the app-services SDK's data-transport registrar: a transport factory for each of its three destinations.
package com.google.firebase.datatransport;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;

public final class TransportRegistrar {
    private TransportRegistrar() {
    }

    /** A factory of transports that send to one destination from one context. */
    public static final class TransportFactory {
        public final String destination;
        public final Context context;

        TransportFactory(String destination, Context context) {
            this.destination = destination;
            this.context = context;
        }
    }

    public static TransportFactory a(ComponentContainer container) {
        return new TransportFactory("legacy", container.get(Context.class));
    }

    public static TransportFactory b(ComponentContainer container) {
        return new TransportFactory("cct", container.get(Context.class));
    }

    public static TransportFactory c(ComponentContainer container) {
        return new TransportFactory("default", container.get(Context.class));
    }
}
