package stubserver;

/** The paths of the mall jobs. */
final class MallRoutes {
    private MallRoutes() {
    }

    static void register(StubServer server) {
    }
}
