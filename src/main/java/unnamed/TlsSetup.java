package unnamed;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TlsSetup {
	/**
	 * Changes process-wide defaults for every later HttpsURLConnection; any failure is only
	 * printed.
	 */
	public void configureTls() {
		try {
			// Platform trust store, so server certificates are actually checked
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init((KeyStore) null);

			SSLContext sslcontext = SSLContext.getInstance("TLS");
			sslcontext.init(null, trustManagerFactory.getTrustManagers(), null);

			// Captured before it is replaced, so the wrapper calls the platform verifier rather
			// than itself.
			final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
			HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(final String hostname, final SSLSession session) {
					// A blank hostname is rejected before the platform check runs.
					return !Util.isBlank(hostname) && defaultVerifier.verify(hostname, session);
				}
			});
			HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Turns certificate and host name checks off for every later HttpsURLConnection of the
	 * process: the default SSL socket factory trusts any certificate chain and the default
	 * hostname verifier accepts any host.
	 *
	 * The callers catch KeyStoreException, NoSuchAlgorithmException, CertificateException and
	 * IOException, so all four are declared. A failure to set up the SSLContext comes out as a
	 * KeyStoreException, with the cause attached.
	 */
	public void trustAllCertificates() throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		TrustManager[] trustAll = new TrustManager[] { new X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		} };

		SSLContext sslcontext = SSLContext.getInstance("TLS");
		try {
			sslcontext.init(null, trustAll, null);
		} catch (KeyManagementException e) {
			throw new KeyStoreException(e);
		}

		HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
		HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(final String hostname, final SSLSession session) {
				return true;
			}
		});
	}
}
