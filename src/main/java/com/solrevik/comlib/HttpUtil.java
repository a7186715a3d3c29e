/*
 * Sends GET and POST requests through xUtils' x.http(). Each call builds RequestParams from a URL
 * and optional maps of body parameters, headers and files, sets a connect timeout and a retry
 * limit of 2, starts the request, and logs each xUtils callback before relaying it to a project
 * callback. RequestBase overloads read the URL, parameters, headers and files from that object.
 * Overloads taking a ResponseBase class parse the reply as a JSONObject into a new instance of
 * that class. getSSLContext separately builds a TLS context that trusts one asset certificate, and
 * it needs UtilContext set first.
 */
package com.solrevik.comlib;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtil {
    /**
     * Holds the TLS context that getSSLContext builds and returns.
     */
    private static SSLContext s_sSLContext;
    private static String TAG = HttpUtil.class.getSimpleName();
    /**
     * Must be assigned before getSSLContext runs, because the certificate is opened from this
     * context's assets; being public and static, one context is shared by all callers.
     */
    public static Context UtilContext;
    /**
     * Connect timeout in milliseconds for GET requests: 30 * 1000 = 30 s.
     */
    private static int TIME_OUT = 30 * 1000;
    /**
     * Connect timeout in milliseconds for httpPost and httpPostFile: 60 * 1000 = 60 s, twice the
     * GET value.
     */
    private static int POST_TIME_OUT = 60 * 1000;

    /**
     * Builds a TLS SSLContext whose only trust anchor is the X.509 certificate in the asset
     * cyvinia.crt: parse the certificate, store it in an empty KeyStore, derive TrustManagers from
     * that store, then initialise the context. Any exception is caught with no action, so the
     * return value is whatever s_sSLContext then holds, null if nothing was stored yet.
     */
    private static SSLContext getSSLContext() {
        try {
            // Load CAs from an InputStream
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            //获取build/outputs/apk/xxx.apk中assets文件夹下的证书
            InputStream caInput = UtilContext.getAssets().open("cyvinia.crt");
            // Declared outside the inner try so it is still in scope after the finally block has
            // closed the stream.
            Certificate ca;
            try {
                //返回从给定输入流中解析的证书。证书必须是 DER 编码的二进制 X.509 证书或者是 PEM 编码格式中的 X.509 证书。
                ca = cf.generateCertificate(caInput);
                LogExt.e(TAG, ca.getPublicKey().toString());
            } finally {
                // Closing in finally releases the asset stream whether or not parsing threw.
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs                 「包含我们信任的CA的KeyStore」
            String keyStoreType = KeyStore.getDefaultType();                //获取系统默认的keyStore类型
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream and null password initialises an empty store;
            // setCertificateEntry would throw KeyStoreException on a store that was never loaded.
            keyStore.load(null, null);
            // The alias only names the entry; with this single entry the store trusts exactly this
            // certificate.
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore    创建一个TrustManager，信任上面的CA
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();//默认的算法
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // TrustManagers built from this store accept server chains that lead to the stored
            // certificate rather than to the system CAs.
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            s_sSLContext = SSLContext.getInstance("TLS");
            // A null KeyManager array means no client certificate is offered; the fresh
            // SecureRandom supplies randomness for the handshake.
            s_sSLContext.init(null, tmf.getTrustManagers(), new SecureRandom());

        } catch (Exception e) {
        }
        return s_sSLContext;
    }

    /**
     * Shortest GET form: parameters and headers are both passed on as null.
     */
    public static Callback.Cancelable httpGet(String url, NetworkCallBack<String> callBack) {
        return httpGet(url, null, callBack);
    }

    /**
     * Adds parameters but passes null headers; the full overload skips null maps.
     */
    public static Callback.Cancelable httpGet(String url, Map<String, String> params, NetworkCallBack<String> callBack) {
        return httpGet(url, params, null, callBack);
    }

    /**
     * Builds the request by copying every entry of params as a body parameter and every entry of
     * headers as a header, then starts it asynchronously. callBack is called without a null check,
     * so it must be non-null.
     */
    public static Callback.Cancelable httpGet(final String url, Map<String, String> params, Map<String, String> headers, final NetworkCallBack<String> callBack) {
        LogExt.e(TAG, "get " + url);
        RequestParams requestParams = new RequestParams(url);
        requestParams.setConnectTimeout(TIME_OUT);
        // Sets xUtils' retry limit to 2 for failures it treats as retryable.
        requestParams.setMaxRetryCount(2);
        // A null or empty map adds nothing, so callers may pass either.
        if (params != null && params.size() != 0) {
            LogExt.e(TAG, "params");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addBodyParameter(entry.getKey(), entry.getValue());
                // Logs each key and value through LogExt.e, so parameter values appear in the log.
                LogExt.e(TAG, entry.getKey() + ":" + entry.getValue());
            }
        }
        if (headers != null && headers.size() != 0) {
            LogExt.e(TAG, "header");
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestParams.addHeader(entry.getKey(), entry.getValue());
                LogExt.e(TAG, entry.getKey() + ":" + entry.getValue());
            }
        }


        // Returns at once with xUtils' Cancelable; the result arrives later through the anonymous
        // CommonCallback below, which forwards each event to callBack.
        return x.http().get(requestParams,
                // 回调函数
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        LogExt.e(TAG, "success result: " + result);
                        // Passes the raw response body text through unchanged.
                        callBack.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogExt.e(TAG, "httpget onError");
                        callBack.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        // The CancelledException is dropped because NetworkCallBack.onCancelled
                        // takes no argument.
                        callBack.onCancelled();

                    }

                    @Override
                    public void onFinished() {
                        LogExt.e(TAG, "get onFinished");
                        // xUtils calls onFinished last, after success, error or cancellation, so
                        // callBack sees it once the request has ended.
                        callBack.onFinished();
                    }
                });
    }

    /**
     * Form POST with no headers and no files; both reach the full overload as null.
     */
    public static Callback.Cancelable httpPost(String urladdress, Map<String, String> paramsMap, final NetworkCallBack<String> callBack) {
        return httpPost(urladdress, paramsMap, null, null, callBack);
    }

    /**
     * Adds headers but no files, so the request is never multipart.
     */
    public static Callback.Cancelable httpPost(String urladdress, Map<String, String> paramsMap, Map<String, String> headers, final NetworkCallBack<String> callBack) {
        return httpPost(urladdress, paramsMap, headers, null, callBack);
    }

    /**
     * Files are added with addParameter and sent as multipart parts.
     */
    public static Callback.Cancelable httpPost(String urladdress, Map<String, String> paramsMap, Map<String, String> headers, Map<String, File> files, final NetworkCallBack<String> callBack) {
        LogExt.e(TAG, "post " + urladdress);
        RequestParams params = new RequestParams(urladdress);
        // POST uses the 60 s timeout rather than the 30 s used for GET.
        params.setConnectTimeout(POST_TIME_OUT);
        params.setMaxRetryCount(2);
        if (paramsMap != null && paramsMap.size() != 0) {
            LogExt.e(TAG, "post params");
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
                LogExt.e(TAG, entry.getKey() + ":" + entry.getValue());
            }
        }
        if (headers != null && headers.size() != 0) {
            LogExt.e(TAG, "post header");
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                params.addHeader(entry.getKey(), entry.getValue());
                LogExt.e(TAG, entry.getKey() + ":" + entry.getValue());
            }
        }
        if (files != null && files.size() != 0) {
            LogExt.e(TAG, "post file");
            // Multipart is switched on only when at least one file is given; otherwise the
            // parameters go as a normal form body.
            params.setMultipart(true);
            for (Map.Entry<String, File> entry : files.entrySet()) {
                // addParameter with a File value makes xUtils send the file as a part named by the
                // key.
                params.addParameter(entry.getKey(), entry.getValue());
                LogExt.e(TAG, entry.getKey() + ":" + entry.getValue());
            }
        }

        // Same flow as httpGet but with POST; callBack is again forwarded to without a null check.
        return x.http().post(params,
                // 回调函数
                new Callback.CommonCallback<String>() {
                    /**
                     * 成功的回调方法, 默认在主线程执行
                     *
                     * @param result
                     */
                    @Override
                    public void onSuccess(String result) {
                        LogExt.e(TAG, "http result -> " + result);
                        callBack.onSuccess(result);

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogExt.e(TAG, "http onError is OnCallBack: " + isOnCallback);
                        // The exception text is logged only for failures of the request itself
                        // (isOnCallback false) with a non-null ex; callBack receives the error in
                        // every case.
                        if (isOnCallback == false && ex != null) {
                            // Any exception from toString or from logging is swallowed, so the
                            // forward below still happens.
                            try {
                                LogExt.e(TAG,"ex msg: " + ex.toString());
                            } catch (Exception e) {
                            }
                        }
                        callBack.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        LogExt.e(TAG, "post onCancelled");
                        callBack.onCancelled();
                    }

                    @Override
                    public void onFinished() {
                        LogExt.e(TAG, "post onFinished");
                        callBack.onFinished();
                    }
                });
    }

    /**
     * 上传文件
     */
    public static Callback.Cancelable httpPostFile(String urladdress, Map<String, String> paramsMap,
                                                   Map<String, String> headers, Map<String, File> files, final UploadNetworkCallBack<String> callBack) {
        // Upload variant: unlike httpPost it is multipart even without files and reports progress
        // through ProgressCallback. It checks callBack for null before every forward, so a null
        // callBack simply drops the events.
        LogExt.e(TAG, "post " + urladdress);
        RequestParams params = new RequestParams(urladdress);
        params.setConnectTimeout(POST_TIME_OUT);
        params.setMaxRetryCount(2);
        // Always multipart, so body parameters are sent as parts even when files is null or empty.
        params.setMultipart(true);
        if (paramsMap != null && paramsMap.size() != 0) {
            LogExt.e(TAG, "post params");
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
                LogExt.e(TAG, entry.getKey() + ":" + entry.getValue());
            }
        }
        if (headers != null && headers.size() != 0) {
            LogExt.e(TAG, "post header");
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                params.addHeader(entry.getKey(), entry.getValue());
                LogExt.e(TAG, entry.getKey() + ":" + entry.getValue());
            }
        }
        if (files != null && files.size() != 0) {
            LogExt.e(TAG, "post file");

            for (Map.Entry<String, File> entry : files.entrySet()) {
                params.addParameter(entry.getKey(), entry.getValue());
                LogExt.e(TAG, entry.getKey() + ":" + entry.getValue());
            }
        }

        // ProgressCallback adds onWaiting, onStarted and onLoading to the common events, which
        // lets the caller follow the transfer.
        return x.http().post(params,
                // 回调函数
                new Callback.ProgressCallback<String>() {
                    /**
                     * 等待的回调方法
                     */
                    @Override
                    public void onWaiting() {
                        LogExt.e(TAG, "post onWaiting");
                        if (callBack != null) {
                            callBack.onWaiting();
                        }
                    }

                    /**
                     * 开始的回调方法
                     */
                    @Override
                    public void onStarted() {
                        LogExt.e(TAG, "post onStarted");
                        if (callBack != null) {
                            callBack.onStarted();
                        }
                    }

                    /**
                     * 正在加载的回调方法, 默认在主线程执行
                     *
                     * @param total
                     * @param current
                     * @param isDownloading
                     */
                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        if (callBack != null) {
                            // total and current come straight from xUtils; isDownloading tells
                            // download progress apart from upload progress.
                            callBack.onLoading(total, current, isDownloading);
                        }
                    }

                    /**
                     * 成功的回调方法, 默认在主线程执行
                     *
                     * @param result
                     */
                    @Override
                    public void onSuccess(String result) {
                        LogExt.e(TAG, "http result -> " + result);
                        if (callBack != null) {
                            callBack.onSuccess(result);
                        }
                    }

                    /**
                     * 失败的回调方法, 默认在主线程执行
                     *
                     * @param ex
                     * @param isOnCallback 是否在上面的onSuccess()方法中报的错
                     */
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogExt.e(TAG, "http onError is OnCallBack: " + isOnCallback);
                        if (isOnCallback == false && ex != null) {
                            try {
                                LogExt.e(TAG,"ex msg: " + ex.toString());
                            } catch (Exception e) {
                            }
                        }
                        if (callBack != null) {
                            callBack.onError(ex, isOnCallback);
                        }
                    }

                    /**
                     * 取消的回调方法, 默认在主线程执行
                     *
                     * @param cex
                     */
                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        LogExt.e(TAG, "post onCancelled");
                        if (callBack != null) {
                            callBack.onCancelled();
                        }
                    }

                    /**
                     * 完成时的回调方法，无论是成功还是失败都会被调用，默认在主线程中执行
                     */
                    @Override
                    public void onFinished() {
                        LogExt.e(TAG, "post onFinished");
                        if (callBack != null) {
                            callBack.onFinished();
                        }
                    }
                });
    }

    /**
     * Reads the URL, common parameters and headers from requestBase; its files are not used for a
     * GET.
     */
    public static Callback.Cancelable httpGet(RequestBase requestBase, final NetworkCallBack<String> callBack) {
        return httpGet(requestBase.getUrl(), requestBase.getCommonParams(), requestBase.getHeaders(), callBack);

    }

    /**
     * Wraps callBack so the response text is parsed before delivery: first a JSONObject, then a
     * new instance of responseBaseClass, then parsorData. callBack is a raw FormatCallBack, so it
     * accepts whatever ResponseBase the parse yields.
     */
    public static Callback.Cancelable httpGet(RequestBase requestBase, FormatCallBack callBack, Class<? extends ResponseBase> responseBaseClass) {
        return httpGet(requestBase, new NetworkCallBack<String>() {
            @Override
            public void onSuccess(String jsonStr) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // newInstance needs an accessible no-argument constructor; if one is missing
                    // or inaccessible, the caught exception goes to callBack.onError.
                    ResponseBase responseBase = responseBaseClass.newInstance();
                    // The object returned by parsorData replaces the fresh instance, so whatever
                    // it returns is what callBack receives.
                    responseBase = responseBase.parsorData(json);
                    // The boolean returned by onSuccess is not used here.
                    callBack.onSuccess(responseBase);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // isOnCallback is true here, marking a failure while handling a response that
                    // did arrive. Only JSONException and the two reflection exceptions are caught;
                    // other exceptions leave this method.
                    callBack.onError(e, true);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    callBack.onError(e, true);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    callBack.onError(e, true);

                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors pass straight through with xUtils' isOnCallback flag.
                callBack.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled() {
                callBack.onCancelled();

            }

            @Override
            public void onFinished() {
                callBack.onFinished();

            }
        });

    }

    /**
     * Unlike the RequestBase GET, this also passes requestBase's files, so the POST becomes
     * multipart when there are any.
     */
    public static Callback.Cancelable httpPost(RequestBase requestBase, final NetworkCallBack<String> callBack) {
        return httpPost(requestBase.getUrl(), requestBase.getCommonParams(), requestBase.getHeaders(), requestBase.getFiles(), callBack);

    }

    /**
     * Combines the upload path with the same JSON parse as the format overloads; progress and
     * lifecycle events are forwarded only when callback is non-null.
     */
    public static Callback.Cancelable httpPostFile(RequestBase requestBase, final UploadFormatCallBack callback, Class<? extends ResponseBase> responseBaseClass) {
        return httpPostFile(requestBase.getUrl(), requestBase.getCommonParams(), requestBase.getHeaders(), requestBase.getFiles(), new UploadNetworkCallBack<String>() {
            @Override
            public void onWaiting() {
                if (callback != null) {
                    callback.onWaiting();
                }
            }

            @Override
            public void onStarted() {
                if (callback != null) {
                    callback.onStarted();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (callback != null) {
                    callback.onLoading(total, current, isDownloading);
                }
            }

            @Override
            public void onSuccess(String jsonStr) {
                try {
                    // Parsing follows the same steps as the GET format variant, and failures are
                    // reported as onError(e, true).
                    JSONObject json = new JSONObject(jsonStr);
                    ResponseBase responseBase = responseBaseClass.newInstance();
                    responseBase = responseBase.parsorData(json);
                    callback.onSuccess(responseBase);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(e, true);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    callback.onError(e, true);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    callback.onError(e, true);

                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onError(ex, isOnCallback);
                }
            }

            @Override
            public void onCancelled() {
                if (callback != null) {
                    callback.onCancelled();
                }
            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    /**
     * POST counterpart of the FormatCallBack GET overload: the request goes through httpPost
     * including requestBase's files, and the response is parsed into responseBaseClass the same
     * way.
     */
    public static Callback.Cancelable httpPost(RequestBase requestBase, final FormatCallBack callBack, Class<? extends ResponseBase> responseBaseClass) {
        return httpPost(requestBase, new NetworkCallBack<String>() {
            @Override
            public void onSuccess(String jsonStr) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    ResponseBase responseBase = responseBaseClass.newInstance();
                    responseBase = responseBase.parsorData(json);
                    callBack.onSuccess(responseBase);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(e, true);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    callBack.onError(e, true);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    callBack.onError(e, true);

                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request-level errors are forwarded unchanged, without any parsing.
                callBack.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled() {
                callBack.onCancelled();

            }

            @Override
            public void onFinished() {
                callBack.onFinished();

            }
        });

    }
}
