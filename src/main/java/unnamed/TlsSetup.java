/*
 * Installs HTTPS defaults for HttpsURLConnection across the whole process: a TLS socket factory
 * backed by the platform trust store, and a hostname verifier that rejects blank hostnames and
 * otherwise defers to the verifier that was the default before.
 */
package unnamed;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

public class TlsSetup {
	public void configureTls() {
		try {
			// Platform trust store, so server certificates are actually checked
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the system's default trust anchors.
			trustManagerFactory.init((KeyStore) null);

			SSLContext sslcontext = SSLContext.getInstance("TLS");
			sslcontext.init(null, trustManagerFactory.getTrustManagers(), null);

			// Captured before the replacement so the new verifier calls the original rather than
			// itself.
			final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
			HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(final String hostname, final SSLSession session) {
					return !Util.isBlank(hostname) && defaultVerifier.verify(hostname, session);
				}
			});
			HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
