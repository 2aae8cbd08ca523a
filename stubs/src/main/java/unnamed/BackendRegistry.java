// Stand-in for datatransport-runtime's BackendRegistry, the missing piece of the datatransport copy in
// unnamed/: the backend registered under a name, or null (its one implementation is
// unnamed.MetadataBackendRegistry).
package unnamed;

public interface BackendRegistry {
    TransportBackend getBackend(String name);
}
