/*
 * X509TrustManager that passes client and server certificate checks to the platform's default
 * trust manager, which it obtains anew from TrustManagerFactory on every check. It reports no
 * accepted issuers.
 */
package unnamed;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class SystemTrustManager  implements X509TrustManager {
	@Override
	public void	checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		defaultTrustManager().checkClientTrusted(chain, authType);
	}

	@Override
	public void	checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		defaultTrustManager().checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers(){

		return new X509Certificate[0];
	}

	// Validates against the platform's default trust store
	private static X509TrustManager defaultTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Initializing with a null KeyStore makes the factory load the system's default trust
			// store.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (NoSuchAlgorithmException | KeyStoreException e) {
			// Lookup failures are rethrown as CertificateException, so callers see a rejected
			// certificate chain rather than another exception type.
			throw new CertificateException(e);
		}
		// Reached only when the factory returns no X509TrustManager.
		throw new CertificateException("No default X509TrustManager");
	}

	public SystemTrustManager(){}
}
