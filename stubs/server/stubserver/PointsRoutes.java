package stubserver;

/** The paths of the points jobs. */
final class PointsRoutes {
    private PointsRoutes() {
    }

    static void register(StubServer server) {
    }
}
