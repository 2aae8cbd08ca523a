/*
 * Component factory that builds the analytics connector from the FirebaseApp, Context and
 * Subscriber taken from the container.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.events.Subscriber;

public final class ServiceFactory implements ComponentFactory {

    /**
     * The factory has no fields, so this one instance serves every call.
     */
    public static final ComponentFactory FACTORY = new ServiceFactory();

    @Override
    public final Object create(ComponentContainer container) {
        return AnalyticsConnectorImpl.getInstance(container.get(FirebaseApp.class), container.get(Context.class), container.get(Subscriber.class));
    }
}
