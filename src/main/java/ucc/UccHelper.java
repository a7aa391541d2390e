package ucc;

/**
 * The app's UCC (account binding) helper class, handed to the login SDK through
 * LoginApprearanceExtensions.setUccHelper so that the SDK's bind pages use the app's own. The
 * stand-in SDK keeps only the class and never creates one: there is no account server to bind with.
 */
public class UccHelper {
}
