/*
 * Checks Cookie.GetCookie with a null first argument and a request built as a dynamic proxy, whose
 * getCookies returns the given array and whose other methods all return null.
 */
package dalvemex;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

class CookieTest {

	static HttpServletRequest request(javax.servlet.http.Cookie... cookies) {
		return (HttpServletRequest) Proxy.newProxyInstance(CookieTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> method.getName().equals("getCookies") ? cookies : null);
	}

	@Test
	void getsNamedCookie() {
		HttpServletRequest request = request(new javax.servlet.http.Cookie("a", "1"),
				new javax.servlet.http.Cookie("SESSION_KEY", "k"));
		assertEquals("k", Cookie.GetCookie(null, request, "SESSION_KEY"));
		assertNull(Cookie.GetCookie(null, request, "none"));
		// The cast passes null as the whole array, which is what getCookies gives for a request
		// without cookies, and GetCookie is expected to return null then.
		assertNull(Cookie.GetCookie(null, request((javax.servlet.http.Cookie[]) null), "a"));
	}
}
