// Stand-in for the app-services SDK's installations registrar: an installation with its own random id.
package com.google.firebase.installations;

import com.google.firebase.components.ComponentContainer;

import java.util.UUID;

public final class FirebaseInstallationsRegistrar {
    private FirebaseInstallationsRegistrar() {
    }

    /** One app installation, known by its id. */
    public static final class Installation {
        public final String id;

        Installation(String id) {
            this.id = id;
        }
    }

    public static Installation a(ComponentContainer container) {
        return new Installation(UUID.randomUUID().toString());
    }
}
