package stubserver;

/** The paths of the account jobs. */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(StubServer server) {
    }
}
