/*
 * Maps a fixed integer index, set at construction, to one of nine static factory calls on Firebase
 * classes, so one ComponentFactory class can serve as several component factories. Each create
 * call passes the container on unchanged and returns whatever the chosen method returns.
 */
package app.component;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

public final class RegistrarComponentFactory implements ComponentFactory {
    public final int index;

    public RegistrarComponentFactory(int index) {
        this.index = index;
    }

    @Override
    public Object create(ComponentContainer container) {
        // The index never changes after construction, so every create call on one instance takes
        // the same branch.
        switch (this.index) {
            case 0:
                return TransportRegistrar.c(container);
            case 1:
                return TransportRegistrar.b(container);
            case 2:
                return TransportRegistrar.a(container);
            case 3:
                return ExecutorsRegistrar.g(container);
            case 4:
                return ExecutorsRegistrar.e(container);
            case 5:
                return ExecutorsRegistrar.a(container);
            case 6:
                return ExecutorsRegistrar.d(container);
            case 7:
                return FirebaseInstallationsRegistrar.a(container);
            // Any index outside 0 to 7, negative ones included, falls through to this call, so an
            // unexpected index never throws here.
            default:
                return DefaultUserAgentPublisher.a(container);
        }
    }
}
