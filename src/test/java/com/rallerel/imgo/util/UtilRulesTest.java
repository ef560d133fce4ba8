/*
 * Covers three utilities: RsaUtil with a key pair held by the test server, UrlParamParser's
 * decoding rules, and NetworkUtil's view of the active network as set on a shadowed
 * ConnectivityManager.
 */
package com.rallerel.imgo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import javax.crypto.Cipher;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest extends ServerTest {

	/** The key as the login screen keeps it (armour lines cut by length) encrypts what the server's private key reads. */
	@Test
	public void rsaRoundTripWithTheServersKey() throws Exception {
		ApiServer server = TestServer.get();
		String pem;
		// The key is fetched from the same endpoint the login screen uses and read whole: the \A
		// delimiter makes Scanner return the entire stream as one token.
		try (InputStream in = new URL(server.url() + "/mobile/getRsaKey").openStream()) {
			pem = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
		// The armour lines are cut off by fixed lengths, so prefixLength and suffixLength must
		// match the server's header and footer exactly; the newlines inside the base64 body are
		// dropped afterwards.
		String body = pem.substring(RsaUtil.prefixLength);
		String key = body.substring(0, body.length() - RsaUtil.suffixLength).replaceAll("\n", "").trim();

		byte[] sealed = RsaUtil.encrypt("密码123".getBytes("UTF-8"), key);
		// Decrypting with the same PKCS#1 padding and the server's private key proves the
		// ciphertext was made with the fetched public key.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, server.rsa.getPrivate());
		assertEquals("密码123", new String(cipher.doFinal(sealed), "UTF-8"));
		// hash returns a lowercase hex string of 32 digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", RsaUtil.hash("abc"));
	}

	@Test
	public void urlParametersAreDecodedLastValueWins() {
		// a appears twice and the later 2 wins; %E4%B8%AD decodes as UTF-8 to 中; flag has no "="
		// and maps to an empty string; everything after "#" is ignored, so c is absent and the map
		// has three keys.
		Map<String, String> params = UrlParamParser.parse("http://h/p?a=1&b=%E4%B8%AD&flag&a=2#c=3");
		assertEquals("2", params.get("a"));
		assertEquals("中", params.get("b"));
		assertEquals("", params.get("flag"));
		assertEquals(3, params.size());
		// A URL with no query gives an empty map rather than null.
		assertTrue(UrlParamParser.parse("http://h/p").isEmpty());
	}

	@Test
	public void networkStateFollowsTheActiveNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// A connected Wi-Fi network is reported as WIFI, and a connected mobile network as
		// STATE_MOBILE.
		assertEquals("WIFI", NetworkUtil.getNetworkType());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(NetworkUtil.STATE_MOBILE, NetworkUtil.getNetworkState());
		assertTrue(NetworkUtil.isMobileNetwork());
		// A disconnected network counts as none, even though it is Wi-Fi and still set as the
		// active network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals("NONE", NetworkUtil.getNetworkType());
		assertTrue(!NetworkUtil.isNetworkAvailable());
	}
}
