package stubserver;

/** The paths of the wallet jobs. */
final class WalletRoutes {
    private WalletRoutes() {
    }

    static void register(StubServer server) {
    }
}
