/*
 * Runs one HTTP request per G_Http object on a shared pool of three threads, then reports the
 * outcome to an OnRequestListener through a Handler. The caller builds the object, sets url,
 * requestType and parameters, optionally calls autoSet, then calls start(). run() performs a GET
 * or form POST on one lazily built shared client, or a multipart upload or file download on a
 * client of its own, and stores the body in resultText. It then posts arg1 200 or 199 to handler.
 * The handler calls onPostExecute, which parses JSON or decodes the downloaded file into the
 * chosen view before calling requestFinished or requestFailed.
 */
package com.Library;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * start() is overridden below, so calling it submits this object to the shared pool and starts no
 * thread of its own; run() then executes on a pool thread.
 */
public class G_Http extends Thread {

    // ---------- 请求类型 ----------------
    public static final int REQUEST_TYPE_GET = 0;
    /**
     * The order of these codes matters: run() appends the random query parameter only to types
     * below REQUEST_TYPE_DOWNLOAD, that is GET, POST and UPLOAD.
     */
    public static final int REQUEST_TYPE_POST = 1;
    public static final int REQUEST_TYPE_UPLOAD = 2;
    public static final int REQUEST_TYPE_DOWNLOAD = 3;
    public static final int REQUEST_TYPE_AUDIO = 4;


    // ---------- 自动设置数据类型 ----------------
    public static final int AutoSetType_ImageView = 0;
    /**
     * onPostExecute switches on these values; any value without its own case, including
     * AutoSetType_ImageView and AutoSetType_PhotoView, takes the default branch and is treated as
     * a plain ImageView.
     */
    public static final int AutoSetType_ImageButton = 1;
    public static final int AutoSetType_CircleImageView = 2;
    public static final int AutoSetType_ImageViewClip = 3;
    public static final int AutoSetType_PhotoView = 4;

    public static final int AutoSetType_RCBImageView = 5; // 图片圆角后如背
    public static final int AutoSetType_RCMImageView = 6; // 图片圆角后如背,模糊

    // ---------- 变量 ----------------
    public String url; // 请求地址
    public boolean isJson;
    // 回调
    public OnRequestListener callBackObject;
    // Json对象
    public JSONObject jsonObject;
    // 参数
    public ArrayList<String> postParams_key;
    /**
     * Parallel lists: the key at index i pairs with the value at index i, and the POST and UPLOAD
     * branches walk them by postParams_key.size().
     */
    public ArrayList<String> postParams_value;
    // 自定义 Tag
    public int tag1 = 0;
    /**
     * The tags are only logged by run(); tag1 is also passed to G_Image.getCircleFile in the
     * RCBImageView branch.
     */
    public int tag2 = 0;
    public int tag3 = 0;
    public Object tagObject;
    public Object tagObject2;
    public String tagString;
    // 请求类型
    public int requestType = REQUEST_TYPE_GET;
    // HTTP CLIENT
    static HttpClient httpClient;
    // 返回结果文本
    public String resultText = null;
    // 下载文件缓存路径
    private String savePath;
    // 是否输出调试LOG
    public boolean isDebug = true;
    // 自动设置给某控件 : 0=ImageView , 1=ImageButton , 2= CircleImageView
    public int autoSetType = AutoSetType_ImageButton;
    /**
     * Cast in onPostExecute to ImageButton for AutoSetType_ImageButton and to ImageView for every
     * other type, so its class must match autoSetType.
     */
    public Object autoSetObject = null;
    // 是否打开自动设置校验， 校验哪个 Index
    public boolean isAutoSetCheck = false;
    /**
     * Compared against the view's getId() in the circle and rounded branches; a mismatch skips
     * setting the image and reports requestFailed.
     */
    public int autoSetCheckIndex;
    // 图片宽度
    public int imageWidth;
    /**
     * Filled from the decoded bitmap after a download, before the listener is called, so
     * requestFinished can read the image size.
     */
    public int imageHeight;
    // 上传文件相关
    public String uploadKey;
    public String uploadFilePath;
    // 是否自动给URL添加随机数 ( 每次都请求新数据使用 )
    public boolean isAutoAddRnd = true;
    // 是否使用文件缓存
    public boolean isUseCache = true;
    // 线程池
    static ExecutorService executor = Executors.newFixedThreadPool(3);
    // 主连接
    public static String mainUrl = "http://m.mall.example/fx/";

    // ---------- 构建 : Http请求 ----------------

    public G_Http(OnRequestListener orl_) {
        // The lists start empty here, so addPostParam can be called straight after construction.
        callBackObject = orl_;
        if (postParams_key == null) {
            postParams_key = new ArrayList<String>();
            postParams_value = new ArrayList<String>();
        }
    }

    public static interface OnRequestListener {
        public void requestFinished(G_Http httpObject);

        public void requestFailed(G_Http httpObject);
    }

    // ---------- 方法 : 添加POST请求参数 ----------------
    public void addPostParam(String key_, String value_) {
        // Duplicate keys are kept; each pair is sent as its own form or multipart field, in
        // insertion order.
        postParams_key.add(key_);
        postParams_value.add(value_);
    }

    // ---------- 方法 : 自动设置用 ----------------
    public void autoSet(Object obj_, int type_) {
        // Only takes effect for REQUEST_TYPE_DOWNLOAD and REQUEST_TYPE_AUDIO, the only types whose
        // onPostExecute branch reads autoSetObject.
        autoSetType = type_;
        autoSetObject = obj_;
    }

    // ---------- 方法 : 开始 : 请求 ----------------
    public void start() {
        // Queues the object on the fixed pool of three threads; a fourth concurrent request waits
        // until a pool thread is free.
        executor.execute(this);
    }

    @Override
    public void run() {
        // Thread.run() with no Runnable target does nothing, so the real work is all below.
        super.run();
        boolean requestOk = false;
        try {

            // Locking on the class lets the pool threads share one client: if several requests
            // start at once, only the first builds it and the others reuse it.
            synchronized (G_Http.class) {
                if (httpClient == null) {
                    // 创建 HTTP 参数对象
                    HttpParams httpParams = new BasicHttpParams();
                    // 设置连接超时和 Socket 超时
                    HttpConnectionParams.setConnectionTimeout(httpParams,
                            10 * 1000);

                    HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);

                    httpParams.setParameter("charset", "UTF-8");

                    // 设置 连接管理器的超时
                    ConnManagerParams.setMaxTotalConnections(httpParams, 200);
                    ConnManagerParams.setTimeout(httpParams, 10 * 1000);
                    // 设置http https支持
                    SchemeRegistry schemeRegistry = new SchemeRegistry();
                    // Registers plain sockets on port 80 and TLS sockets on port 443; the
                    // thread-safe manager, capped at 200 connections, lets GET and POST requests
                    // run concurrently on the shared client.
                    schemeRegistry.register(new Scheme("http", PlainSocketFactory
                            .getSocketFactory(), 80));
                    schemeRegistry.register(new Scheme("https", SSLSocketFactory
                            .getSocketFactory(), 443));

                    ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(
                            httpParams, schemeRegistry);
                    httpClient = new DefaultHttpClient(cm, httpParams);
                }
            }

            // 是否自动给URL添加随机数
            if (isAutoAddRnd && requestType < REQUEST_TYPE_DOWNLOAD) {
                if (url.indexOf("?") > 0) {
                    url = url + "&rndrndrnd=" + System.currentTimeMillis();
                } else {
                    url = url + "?rndrndrnd=" + System.currentTimeMillis();
                }
            }

            if (isDebug) {
                G_Const.log("url=" + url);
                G_Const.log("tag1=" + tag1 + ",tag2=" + tag2 + ",tag3=" + tag3
                        + ",tagString=" + tagString);
            }

            HttpResponse httpResponse;

            // Only a 200 status counts as success; any other status leaves resultText null and
            // requestOk false, so the handler reports requestFailed.
            if (requestType == REQUEST_TYPE_GET) { // ---------- GET 请求
                G_Const.log("get请求");

                HttpGet httpGetRequest = new HttpGet(url);
                httpGetRequest.setHeader("Content-Type",
                        "application/x-www-form-urlencoded; charset=utf-8");

                // 发送请求并等待响应
                G_Const.log("get请求1");
                // Uses the shared pooled client; a timeout after the 10 second limits raises an
                // exception that the outer catch turns into a failure.
                httpResponse = httpClient.execute(httpGetRequest);
                G_Const.log("get请求2");
                // 若状态码为 200 , ok
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    G_Const.log("get请求21");
                    // The body is read fully into a UTF-8 string here; in the else branch
                    // consume() drains the entity so the pooled connection can be reused.
                    requestOk = true;
                    // 返回的字符串
                    resultText = EntityUtils
                            .toString(httpResponse.getEntity(), "UTF-8");
                } else {
                    // 释放连接
                    EntityUtils.consume(httpResponse.getEntity());
                }
                G_Const.log("get请求3");
                if (isDebug) {
                    G_Const.log("get请求21");
                    G_Const.log("HTTP CODE= "
                            + httpResponse.getStatusLine().getStatusCode());
                    G_Const.log("返回数据=" + resultText);
                }
            } else if (requestType == REQUEST_TYPE_POST) { // ---------- POST
                // 请求
                G_Const.log("post请求");
                // Parameters go in a URL-encoded UTF-8 form body built from the parallel key and
                // value lists.
                HttpPost httpPostRequest = new HttpPost(url);
                httpPostRequest.addHeader("charset", "UTF-8");
                // 添加请求参数
                ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
                // With no parameters the loop does not run and an empty form body is sent.
                int paramCount = postParams_key.size();

                G_Const.log("请求参数量：" + paramCount);
                for (int i = 0; i < paramCount; i++) {
                    values.add(new BasicNameValuePair(postParams_key.get(i),
                            postParams_value.get(i)));
                    G_Const.log("参数 " + (i + 1) + " key="
                            + postParams_key.get(i) + " value="
                            + postParams_value.get(i));
                }

                // 增加发送的参数数据
                HttpEntity entity = new UrlEncodedFormEntity(values, "UTF-8");
                // The POST branch checks the status and releases the connection exactly as the GET
                // branch does.
                httpPostRequest.setEntity(entity);
                // 发出请求并等待返回
                httpResponse = httpClient.execute(httpPostRequest);
                // 若状态码为 200 , ok
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    requestOk = true;
                    // 返回的字符串
                    resultText = EntityUtils
                            .toString(httpResponse.getEntity(), "UTF-8");
                } else {
                    // 释放连接
                    EntityUtils.consume(httpResponse.getEntity());
                }
                if (isDebug) {
                    G_Const.log("HTTP CODE= "
                            + httpResponse.getStatusLine().getStatusCode());
                    G_Const.log("返回数据=" + resultText);
                }
            } else if (requestType == REQUEST_TYPE_UPLOAD) { // ---------- 上传文件
                if (isDebug)
                    G_Const.log("上传请求");
                // 连接
                HttpParams httpParameters = new BasicHttpParams();

                // 设置超时
                int timeoutConnection = 8000;
                // Uploads use their own client with 8 second timeouts instead of the shared 10
                // second one, and that client is shut down in the finally below.
                HttpConnectionParams.setConnectionTimeout(httpParameters,
                        timeoutConnection);
                int timeoutSocket = 8000;
                HttpConnectionParams
                        .setSoTimeout(httpParameters, timeoutSocket);
                // 设置 charset
                httpParameters.setParameter("charset", "UTF-8");
                // 连接
                HttpClient uploadHttpClient = new DefaultHttpClient(httpParameters);
                // The multipart body below sends every text parameter as a UTF-8 part, then adds
                // one file part when uploadKey is set.
                HttpPost httpPost = new HttpPost(url);

                // 数据
                MultipartEntity entity = new MultipartEntity();
                // 普通数据
                int paramCount = postParams_key.size();
                if (isDebug)
                    G_Const.log("请求参数量：" + paramCount);
                for (int i = 0; i < paramCount; i++) {
                    entity.addPart(postParams_key.get(i), new StringBody(
                            postParams_value.get(i), Charset.forName("UTF-8")));

                    if (isDebug)
                        G_Const.log("参数 " + (i + 1) + " key="
                                + postParams_key.get(i) + " value="
                                + postParams_value.get(i));

                }

                // 文件
                if (uploadKey != null) {
                    // The file is only attached when uploadKey is non-null; uploadFilePath is read
                    // only in that case.
                    entity.addPart(uploadKey, new FileBody(
                            new File(uploadFilePath)));

                    if (isDebug) {
                        G_Const.log("uploadKey     ->" + uploadKey);
                        G_Const.log("uploadFilePath->" + uploadFilePath);
                    }
                }

                // 请求
                httpPost.setEntity(entity);
                // The finally block closes this client's connection manager whether execute
                // succeeds or throws; an exception still reaches the outer catch.
                try {
                    httpResponse = uploadHttpClient.execute(httpPost);
                    // 若状态码为 200 , ok
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        requestOk = true;
                        // 返回的字符串
                        resultText = EntityUtils
                                .toString(httpResponse.getEntity(), "UTF-8");
                    }
                } finally {
                    // 关闭本次上传的连接
                    uploadHttpClient.getConnectionManager().shutdown();
                }
                // Reached only when execute returned, since an exception jumps to the outer catch.
                if (isDebug)
                    G_Const.log("HTTP CODE= "
                            + httpResponse.getStatusLine().getStatusCode());
            } else if (requestType == REQUEST_TYPE_DOWNLOAD
                    || requestType == REQUEST_TYPE_AUDIO) { // ---------- 下载文件、图片
                if (isDebug)
                    G_Const.log("下载请求");
                // 设置路径
                savePath = G_Fso.urlToFileTemp(url);
                if (isDebug)
                    G_Const.log("缓存位置：" + savePath);
                // 判断是否存在
                if (isUseCache && G_Fso.isDirectory(savePath, false)) {
                    // 命中缓存
                    requestOk = true; // 调用成功处理
                    resultText = "缓存命中，跳过下载";
                    if (isDebug)
                        G_Const.log("缓存命中，直接从磁盘加载下载文件！");
                } else {
                    // 连接创建
                    HttpGet get = new HttpGet(url);
                    // Each download uses its own default client, which the finally block shuts
                    // down after the file is written or the request fails.
                    DefaultHttpClient client = new DefaultHttpClient();
                    get.addHeader("charset", "UTF-8");
                    try {
                        // 发送请求并等待响应
                        httpResponse = client.execute(get);
                        // A non-200 status writes nothing and leaves requestOk false, so the
                        // handler reports requestFailed.
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {
                            // 创建数据流
                            InputStream is = httpResponse.getEntity().getContent();
                            // Any old file at savePath is deleted before the new stream is written
                            // over it.
                            if (is != null) {
                                // 删除缓存
                                G_Fso.delFile(savePath);
                                // 创建数据输出流读取
                                FileOutputStream outStream = new FileOutputStream(
                                        savePath);
                                try {
                                    // Copies in 1024-byte chunks; the loop stops when read returns
                                    // 0 or -1. Both streams are closed in the finally block even
                                    // if a write throws.
                                    byte[] buf = new byte[1024];
                                    int ch = -1;
                                    while ((ch = is.read(buf)) > 0) {
                                        outStream.write(buf, 0, ch);
                                    }
                                    outStream.flush();
                                } finally {
                                    if (outStream != null) {
                                        outStream.close();
                                    }
                                    if (is != null) {
                                        is.close();
                                    }
                                }

                                // 完毕
                                resultText = "下载完毕";
                                if (isDebug)
                                    G_Const.log("下载完毕！");
                                // resultText is set to a non-null marker first, because
                                // onPostExecute treats a null resultText as failure.
                                requestOk = true; // 调用成功处理
                            } else {
                                if (isDebug)
                                    G_Const.log("创建下载数据流失败！");
                            }
                        }
                    } finally {
                        // 关闭本次下载的连接
                        client.getConnectionManager().shutdown();
                    }
                }
            }
        } catch (Exception e) { // 请求异常
            // Any exception from any branch, including a parse or I/O error, ends here, and a
            // failure message is still posted below.
            e.printStackTrace();
            if (isDebug)
                G_Const.log("请求失败<过程代码报错>");
            // 失败事件同样经 handler 在主线程发送
            requestOk = false;
        }

        // 结束
        Message msg = handler.obtainMessage();
        // 200 means success and 199 means failure. handleMessage checks only arg1 and reads the
        // resultText field directly rather than msg.obj.
        if (requestOk) {
            msg.arg1 = 200;
            msg.obj = resultText;
        } else {
            msg.arg1 = 199;
        }
        // handler was created with the no-argument Handler constructor while this object was being
        // built, so it is bound to that thread's Looper and the callbacks below run on that
        // thread.
        msg.sendToTarget();

    }

    // ---------- 追加 : 结束处理 ----------------
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {

        // Listener callbacks and view updates happen here, never on the pool thread that ran the
        // request.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Success goes through onPostExecute, which can still report requestFailed after JSON
            // or image checks fail.
            if (msg.arg1 == 200) {
                // 调用完成回调代码
                onPostExecute(resultText);
            } else if (msg.arg1 == 199) {
                // 调用失败
                if (isDebug)
                    G_Const.log("请求失败");
                // With no listener a failure is only logged.
                if (callBackObject != null) {
                    // 发送请求信息结束事件
                    callBackObject.requestFailed(G_Http.this);
                }
            }
        }
    };

    /**
     * Runs on the handler's thread. Download types (3 and 4) decode savePath into the view given
     * to autoSet, and every other type parses resultText as a JSON object. Either path ends in
     * exactly one listener callback when a listener is set.
     */
    private void onPostExecute(String result) {
        // 特殊类型( 下载图片在内 )
        if (requestType == REQUEST_TYPE_DOWNLOAD
                || requestType == REQUEST_TYPE_AUDIO) {
            Bitmap bitmap;
            // Without autoSetObject the file is left alone and only the listener is told.
            if (autoSetObject != null && resultText != null) {
                // 判断指定控件类型
                switch (autoSetType) {
                    // A failed decode clears resultText and deletes the cached file, so the
                    // listener below gets requestFailed and the next request downloads the file
                    // again instead of hitting the cache.
                    case AutoSetType_CircleImageView: // CircleImageView
                        // 控件
                        ImageView iv = (ImageView) autoSetObject;

                        // 检查
                        if (isAutoSetCheck && autoSetCheckIndex != iv.getId()) {
                            // Returns before the listener code at the end, so requestFailed is
                            // sent once here and the image and size fields stay unchanged.
                            if (callBackObject != null) {
                                // 发送请求信息结束事件
                                callBackObject.requestFailed(this);
                            }
                            return;
                        }
                        // 加载
                        bitmap = BitmapFactory.decodeFile(savePath);
                        // a. 异常
                        if (bitmap == null) {
                            // 删除缓存
                            resultText = null;
                            G_Fso.delFile(savePath);
                            break;
                        }
                        // b. 设置
                        iv.setImageBitmap(G_Image.getCircleFile(savePath));
                        break;
                    // The bitmap is blurred with radius 14 and then passed to
                    // G_Image.getCircleBitmap with 0.0F before it is shown.
                    case AutoSetType_RCMImageView: // RCMImageView 背景模糊效果
                        // 控件
                        iv = (ImageView) autoSetObject;

                        // 检查
                        if (isAutoSetCheck && autoSetCheckIndex != iv.getId()) {
                            if (callBackObject != null) {
                                // 发送请求信息结束事件
                                callBackObject.requestFailed(this);
                            }
                            return;
                        }
                        // 加载
                        bitmap = BitmapFactory.decodeFile(savePath);
                        // a. 异常
                        if (bitmap == null) {
                            // 删除缓存
                            resultText = null;
                            G_Fso.delFile(savePath);
                            break;
                        }
                        // b. 模糊半径14 , c. 设置
                        iv.setImageBitmap(G_Image
                                .getCircleBitmap(G_Image.fastblur(bitmap, 14), 0.0F));
                        break;
                    // getCircleFile(savePath) is only the decode check here; the image shown comes
                    // from the second call, which also takes tag1.
                    case AutoSetType_RCBImageView: // RCBImageView
                        // 控件
                        iv = (ImageView) autoSetObject;

                        // 检查
                        if (isAutoSetCheck && autoSetCheckIndex != iv.getId()) {
                            if (callBackObject != null) {
                                // 发送请求信息结束事件
                                callBackObject.requestFailed(this);
                            }
                            return;
                        }
                        // 加载
                        bitmap = G_Image.getCircleFile(savePath);
                        // a. 异常
                        if (bitmap == null) {
                            // 删除缓存
                            resultText = null;
                            G_Fso.delFile(savePath);
                            break;
                        }
                        // b. 设置
                        iv.setImageBitmap(G_Image
                                .getCircleFile(savePath, tag1));
                        break;
                    case AutoSetType_ImageViewClip: // ImageViewClip
                        iv = (ImageView) autoSetObject;
                        bitmap = BitmapFactory.decodeFile(savePath);
                        if (bitmap != null) {
                            iv.setImageBitmap(bitmap);
                            // When the bitmap is wider than half of G_Const.screen.x, the layout
                            // is halved: with screen.x 1080 an 800x600 bitmap exceeds 540, so the
                            // view is sized 400x300. A null bitmap is only logged and resultText
                            // is left as it is.
                            if (bitmap.getWidth() > G_Const.screen.x / 2f) {
                                iv.getLayoutParams().width = bitmap.getWidth() / 2;
                                iv.getLayoutParams().height = bitmap.getHeight() / 2;
                            }
                        } else {
                            if (isDebug)
                                G_Const.log("bitmap=null");
                        }
                        break;
                    // resultText is not cleared here even if decoding returns null, so the
                    // listener still gets requestFinished.
                    case AutoSetType_ImageButton: // imageButton
                        ImageButton ib = (ImageButton) autoSetObject;
                        bitmap = BitmapFactory.decodeFile(savePath);
                        ib.setImageBitmap(bitmap);
                        break;
                    // Same as the ImageButton branch: the result of decodeFile is set directly
                    // with no null check.
                    default: // ImageView
                        bitmap = BitmapFactory.decodeFile(savePath);
                        iv = (ImageView) autoSetObject;
                        iv.setImageBitmap(bitmap);
                }
                // Every branch that reaches this point has assigned bitmap; its size is copied
                // only when decoding succeeded.
                if (bitmap != null) {
                    // 获取图片尺寸到外部
                    imageWidth = bitmap.getWidth();
                    imageHeight = bitmap.getHeight();
                }
            }
            // Reached on every download path except the id-check returns; a null resultText here
            // always comes from a failed decode in one of the branches above.
            if (callBackObject != null) {
                if (resultText == null) {
                    // 请求失败
                    callBackObject.requestFailed(this);
                } else {
                    // 发送完成事件
                    callBackObject.requestFinished(this);
                }
            }
        } else { // 普通请求 : 解析 Json
            if (callBackObject != null) {
                if (resultText == null) {
                    if (isDebug)
                        G_Const.log("返回数据null");
                    callBackObject.requestFailed(this);
                } else if (resultText.equals("")) {
                    if (isDebug)
                        G_Const.log("返回空字串");
                    callBackObject.requestFailed(this);
                } else {
                    try {
                        JSONTokener jsonParser = new JSONTokener(resultText);
                        // The cast means the top-level value must be a JSON object: an array or
                        // bare value throws ClassCastException, which is caught and reported as
                        // requestFailed.
                        jsonObject = (JSONObject) jsonParser.nextValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (isDebug)
                            G_Const.log("Json格式错误！");
                        callBackObject.requestFailed(this);
                        return;
                    }
                    // 发送完成事件
                    callBackObject.requestFinished(this);
                }
            }
        }
    }

}
