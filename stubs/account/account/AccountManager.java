// Stand-in for the sign-in service (account.AccountManager), which isn't here: nobody signs in,
// so no sign-in check stops its caller.
package account;

public final class AccountManager {
    public static final AccountManager INSTANCE = new AccountManager();

    private AccountManager() {
    }

    /** Whether the caller must stop for a sign-in: never, as there is no sign-in. */
    public boolean checkLoginInfo() {
        return false;
    }
}
