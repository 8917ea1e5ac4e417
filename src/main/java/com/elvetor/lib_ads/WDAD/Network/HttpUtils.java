/*
 * Sends a form-encoded POST over HTTP or HTTPS and reports the outcome to an IHttpCallBack.
 * sendPostMessage builds the URL and body on the caller's thread and keeps them in str_url and
 * buffer. It then starts a worker thread that reads those fields, opens the connection through
 * initHttp or initHttps (chosen by isHttps), writes the body and reads the reply. For HTTPS, the
 * nested trust manager and hostname verifier pass every check to the platform defaults.
 */
package com.elvetor.lib_ads.WDAD.Network;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpUtils {
    public URL url = null;
    public IHttpCallBack callback = null;
    /**
     * Passed back unchanged as cmd in every callback this class makes, so one callback object can
     * tell several requests apart.
     */
    public int mCmd = 0;
    public Context context = null;
    public HttpUtils(Context _context, IHttpCallBack _callback, int cmd) {
        context = _context;
        callback = _callback;
        mCmd  = cmd;
    }

    /**
     * str_url and buffer are written by sendPostMessage on the caller's thread and read later by
     * the worker thread it starts.
     */
    public String str_url;
    public StringBuffer buffer;

    /**
     * Reads the stream to its end in 1024-byte chunks and decodes all bytes once, with the named
     * charset, so a multi-byte character split across two chunks still decodes. Returns an empty
     * string for a null stream, an unknown charset or a read error, and leaves the stream open.
     */
    public static String changeInputStream(InputStream inputStream,String encode) {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        String result = "";
        if (inputStream != null) {
            try {
                while ((len = inputStream.read(data)) != -1) {
                    data.toString();
                    outputStream.write(data, 0, len);
                }
                result = new String(outputStream.toByteArray(), encode);
                outputStream.flush();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return result;
    }


    /**
     * Opens a plain connection with 25-second connect and read timeouts. The params map becomes
     * request headers, not body fields. Output is enabled so the caller can write a body, and
     * connect() comes last because the method and headers are fixed once connected.
     */
    private HttpURLConnection initHttp(String path, String method, Map<String, String> params) throws IOException {
        URL url = new URL(path);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setConnectTimeout(25000);
        urlConnection.setReadTimeout(25000);
        urlConnection.setRequestMethod(method);
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        urlConnection.setDoOutput(true);
        urlConnection.setDoInput(true);
        urlConnection.connect();
        return urlConnection;
    }

    /**
     * The private constructor lets only HttpUtils create it, and each call goes to the platform's
     * default hostname verifier.
     */
    public static class SystemHostnameVerifier implements HostnameVerifier {
        private SystemHostnameVerifier() {
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // 使用系统默认的主机名校验
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    public static class SystemX509TrustManager implements X509TrustManager {
        private final X509TrustManager defaultTrustManager;

        /**
         * Initialising the factory with a null KeyStore selects the system's default trust store.
         * The first manager it returns is cast to X509TrustManager and then receives every check.
         */
        private SystemX509TrustManager() throws NoSuchAlgorithmException, KeyStoreException {
            // 委托给系统默认的证书校验
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            defaultTrustManager.checkClientTrusted(x509Certificates, s);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            defaultTrustManager.checkServerTrusted(x509Certificates, s);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager.getAcceptedIssuers();
        }
    }

    /**
     * Builds a fresh SSLContext on every call. It has no key managers, so no client certificate is
     * offered, and it uses the delegating trust manager. Unlike initHttp, it sets no timeouts, so
     * the connection's defaults apply. The cast to HttpsURLConnection holds only for https URLs,
     * which is why sendPostMessage routes here through isHttps.
     */
    private HttpsURLConnection initHttps(String path, String method, Map<String, String> params) throws IOException, NoSuchAlgorithmException, NoSuchProviderException, KeyManagementException, CertificateException, KeyStoreException {

        TrustManager[] tm = {new SystemX509TrustManager()};
        SSLContext sc = SSLContext.getInstance("SSL");
        sc.init(null, tm, new SecureRandom());
        SSLSocketFactory ssf = sc.getSocketFactory();

        URL url = new URL(path);
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
        urlConnection.setHostnameVerifier(new SystemHostnameVerifier());
        urlConnection.setSSLSocketFactory(ssf);
        urlConnection.setRequestMethod(method);

        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        urlConnection.setDoOutput(true);
        urlConnection.setDoInput(true);
        urlConnection.connect();
        return urlConnection;
    }

    public static boolean isHttps(String url) {
        return url.startsWith("https");
    }

    /**
     * Encoding runs on the caller's thread and the network work on a new thread, so callbacks
     * arrive off the main thread; a malformed URL or an unknown charset is reported at once on the
     * caller's thread. Values must be non-null for URLEncoder; keys are appended as given.
     * Example: {a="1", b="x y"} gives "a=1&b=x+y", in map iteration order.
     */
    public void sendPostMessage(String urlPath, Map<String, String> params, String encode) {
        try {
            str_url = urlPath;
            url = new URL(urlPath);
            buffer = new StringBuffer();
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    buffer.append(entry.getKey())
                            .append("=")
                            .append(URLEncoder.encode(entry.getValue(), encode))
                            .append("&");
                }
            }
        } catch (IOException ex){
            // A malformed URL or an unknown charset: nothing is sent.
            ex.printStackTrace();
            callback.OnHttpErr(mCmd, 0, ex.getMessage());
            return;
        }
        // Everything in run() happens on the new thread, and Thread.start() makes the fields set
        // above visible to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                try {
                    // 去掉末尾多余的 "&"
                    if (buffer.length() > 0) {
                        // With no params the buffer is empty and nothing is removed, so the body
                        // sent is empty.
                        buffer.deleteCharAt(buffer.length() - 1);
                    }
                    // getBytes() uses the platform default charset, independent of the encode
                    // argument applied to the values.
                    byte[] mData = buffer.toString().getBytes();
                    if(isHttps(str_url)){
                        urlConnection = initHttps(str_url, "POST", null);
                    }else{
                        urlConnection = initHttp(str_url, "POST", null);
                    }
                    // The body must be fully written and closed before getResponseCode(), which
                    // waits for the server's status line.
                    OutputStream outputStream = urlConnection.getOutputStream();
                    outputStream.write(mData, 0, mData.length);
                    outputStream.flush();
                    outputStream.close();

                    int requestCode = urlConnection.getResponseCode();

                    // Only 200 counts as success. A 201 or 204, for example, reaches OnHttpErr
                    // with that code and an empty message.
                    if (requestCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = urlConnection.getInputStream();
                        String encoding = urlConnection.getContentEncoding(); // 获取content-encoding字段的值
                        BufferedReader bufferedReader = null;
                        // The header value is lower-cased first, so "GZIP" also matches, and a
                        // missing or empty header reads the body as is. Both readers decode with
                        // the platform default charset.
                        if (!TextUtils.isEmpty(encoding) && encoding.toLowerCase().equals("gzip")) {
                            GZIPInputStream gis = new GZIPInputStream(inputStream); // 解压压缩包中的数据
                            bufferedReader = new BufferedReader(new InputStreamReader(gis));
                        } else {
                            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        }

                        StringBuffer resultBuffer = new StringBuffer();
                        String tempData = null;
                        // readLine() strips line terminators, so a body "a\nb" is delivered as
                        // "ab".
                        while ((tempData = bufferedReader.readLine()) != null) {

                            resultBuffer.append(tempData);
                        }
                        inputStream.close();
                        bufferedReader.close();
                        callback.OnHttpRespose(mCmd,requestCode, resultBuffer.toString());

                    } else {
                        callback.OnHttpErr(mCmd,requestCode, "");
                    }
                } catch (KeyStoreException e) {
                    e.printStackTrace();
                    callback.OnHttpErr(mCmd,0, e.getMessage());
                } catch (CertificateException e) {
                    e.printStackTrace();
                    callback.OnHttpErr(mCmd, 0, e.getMessage());
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                    callback.OnHttpErr(mCmd, 0, e.getMessage());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    callback.OnHttpErr(mCmd, 0, e.getMessage());
                } catch (NoSuchProviderException e) {
                    e.printStackTrace();
                    callback.OnHttpErr(mCmd, 0, e.getMessage());
                } catch (UnsupportedEncodingException ex){
                    ex.printStackTrace();
                    callback.OnHttpErr(mCmd, 0, ex.getMessage());
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                    callback.OnHttpErr(mCmd, 0, ex.getMessage());

                } finally {
                    // urlConnection stays null when initHttp or initHttps threw, because their
                    // result was never assigned. Otherwise disconnect() releases the connection.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();

    }

}
