package stubserver;

/** The paths of the fuel jobs. */
final class FuelRoutes {
    private FuelRoutes() {
    }

    static void register(StubServer server) {
    }
}
