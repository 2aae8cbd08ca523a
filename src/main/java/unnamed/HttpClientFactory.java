/*
 * Builds an OkHttp client builder limited to the modern TLS connection spec, with equal connect
 * and read timeouts in seconds and an interceptor that sets the user agent. Unless trust-all is
 * requested, it installs a TlsSocketFactory backed by exactly one X509 trust manager. That trust
 * manager comes from a key store filled with the certificates from ClassHierarchy.openCertificates
 * when pinning is on, or from the platform default trust store otherwise. Checked security and I/O
 * failures during that setup surface as RuntimeException. The caller gets the builder rather than
 * a built client, so it can still change settings before calling build.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

public class HttpClientFactory {

    public static OkHttpClient.Builder createClient(int networkTimeout,
                                                    boolean isTrustAll,
                                                    boolean useSSLPinning,
                                                    String userAgent,
                                                    String baseUrl) {

        StringBuilder msg = new StringBuilder();
        msg
                .append("Creating okhttp client.  networkTimeout=")
                .append(networkTimeout)
                .append(", isTrustAll=")
                .append(isTrustAll)
                .append(", useSslPinning=")
                .append(useSSLPinning)
                .append(", userAgent=")
                .append(userAgent)
                .append(", baseUrl=")
                .append(baseUrl);

        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS))
                ;


        // The same value in seconds feeds both timeouts, so networkTimeout 30 gives 30 s to
        // connect and 30 s between reads; OkHttp treats 0 as no timeout.
        builder.connectTimeout(Integer.valueOf(networkTimeout).longValue(), TimeUnit.SECONDS);
        builder.readTimeout(Integer.valueOf(networkTimeout).longValue(), TimeUnit.SECONDS);
        builder.interceptors().add(new UserAgentInterceptor(userAgent));

        // With isTrustAll true no socket factory is set here, so the builder keeps OkHttp's
        // default TLS setup.
        if (!isTrustAll) {
            try {
                if (useSSLPinning) {
                    installPinnedCertificates(builder);
                } else {
                    final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    // Initialising with a null KeyStore makes the factory use the platform's
                    // default trusted certificates.
                    tmf.init((KeyStore) null);
                    applyTrustManagers(builder, tmf.getTrustManagers());
                }

            } catch (NoSuchAlgorithmException
                    | KeyStoreException
                    | CertificateException
                    | IOException ex) {
                throw new RuntimeException(ex);
            }
        }


        return builder;
    }

    public static void installPinnedCertificates(OkHttpClient.Builder builder) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {

        final KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null arguments creates an empty key store, which must happen before
        // setCertificateEntry or that call throws KeyStoreException.
        ks.load(null, null);
        final CertificateFactory cf = CertificateFactory.getInstance("X.509");
        final InputStream caInput = ClassHierarchy.openCertificates();
        try {
            // Reads every certificate in the stream, so a bundle holding several certificates pins
            // all of them.
            final Collection<? extends Certificate> certs = cf.generateCertificates(caInput);
            for (Certificate cert : certs) {
                if (cert instanceof X509Certificate) {
                    final X509Certificate x509 = (X509Certificate) cert;
                    final Principal subject = x509.getSubjectDN();
                    final String commonName = subject.getName();
                    // The subject DN string is the alias, so two certificates with the same
                    // subject overwrite each other and only the last one read stays trusted.
                    ks.setCertificateEntry(commonName, cert);
                }
            }

            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            applyTrustManagers(builder, tmf.getTrustManagers());

        } finally {
            try {
                // If openCertificates returned null, close throws NullPointerException; that and
                // IOException are swallowed so any earlier exception from the try block is the one
                // that propagates.
                caInput.close();
            } catch (IOException |NullPointerException ex) {
                // safe to ignore.
            }
        }
    }

    public static void applyTrustManagers(OkHttpClient.Builder builder, TrustManager[] trustManagers) throws SSLException {

        // The builder takes a single X509TrustManager, so an empty array, several managers or a
        // non-X509 manager all fail with IllegalStateException rather than picking one.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {

            throw new IllegalStateException("Unexpected number of trust managers:" + Arrays.toString(trustManagers));
        }

        final X509TrustManager x509TrustManager = (X509TrustManager) trustManagers[0];

        SSLSocketFactory socketFactory = new TlsSocketFactory(x509TrustManager);
        // OkHttp takes the trust manager together with the socket factory so it can clean
        // certificate chains with the same trust anchors the factory uses.
        builder.sslSocketFactory(socketFactory, x509TrustManager);
    }
}
