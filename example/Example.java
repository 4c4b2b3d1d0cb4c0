import dalvemex.Auth;

/**
 * Logs in with Auth. Arguments: host user-name password.
 */
public class Example {
	public static void main(String[] args) {
		Auth auth = new Auth(args[0], args[1], args[2]);
		System.out.println(auth.getIsAuthorized() ? "authorized" : "not authorized");
	}
}
