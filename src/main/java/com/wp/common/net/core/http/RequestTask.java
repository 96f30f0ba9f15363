/*
 * Runs one HTTP request as a background task and reports the outcome to a RequestCallBack, as
 * either a parsed JSON bean or a file written to disk. doInBackground either asks a NormalCallBack
 * for a local result or sends the HttpUriRequest through request. request adds a Range header for
 * resumed downloads, executes the request with HttpClientWp and the optional keystore, then passes
 * the response to handleResponse. handleResponse picks file or string handling by whether
 * targetUrl is set. Each outcome goes through publishProgress with a leading UPDATE_ code that
 * onProgressUpdate turns into a callback call, and statusCode and mStop are shared between these
 * steps.
 */
package com.wp.common.net.core.http;

import android.content.Context;
import android.text.TextUtils;

import com.wp.common.common.LogActs;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.core.async.task.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask extends AsyncTask<Object, Object, Object> {

    /**开始显示之前*/
    public static final int UPDATE_START = 1;
    /**正在显示*/
    public static final int UPDATE_LOADING = 2;
    /**接口访问失败*/
    public static final int UPDATE_FAILURE = 3;
    /**接口访问成功*/
    public static final int UPDATE_SUCCESS = 4;
    /**
     * Sent in place of an HTTP status with UPDATE_FAILURE when setStop halted a download, so the
     * callback can tell a stop apart from a server or I/O error.
     */
    public static final int ON_TASK_STOP = -100;

    /**
     * Stays -1 until handleResponse stores a response code; a NormalCallBack success is published
     * with whatever value it holds, usually -1.
     */
    private int statusCode = -1;
    private HttpClientWp client;
    /**
     * Holds the one certificate loaded by the Context constructor; it is null with the other
     * constructor or when loading fails, and is passed to client.execute either way.
     */
    private KeyStore keystore;
    private int executionCount = 0;
    private RequestCallBack callBack;
    /**
     * When non-null, the response body is written to this path instead of being parsed as JSON;
     * null means a plain data request.
     */
    private String targetUrl = null;
    /**
     * Together with targetUrl, makes request send a Range header from the current file length and
     * lets handleFileEntity append when the reply is 206.
     */
    private boolean isResume = false;
    private String charset;
    /**
     * Set through setStop and checked between download chunks.
     */
    private boolean mStop = false;

    /**请求类型，用于区分接口同时调用*/
    private int type;


    /**
     * No certificate is loaded here, so requests run with a null keystore.
     */
    public RequestTask(String targetUrl, boolean isResume) {
        this.targetUrl = targetUrl;
        this.isResume = isResume;
        client = new HttpClientWp();
        charset = client.getCharset();
    }

    /**
     * Reads a certificate from the app assets into keystore before the client is set up; any
     * loading error is only printed, so the task is still built, with keystore left null.
     */
    public RequestTask(Context context, String targetUrl, boolean isResume) {
        InputStream caInput = null;
        try {
            // 从assets中取出证书
            caInput = context.getAssets().open("file.cer");
            keystore = this.createKeyStore(caInput);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } finally {
            // The asset stream is closed whether or not the certificate parsed.
            if (caInput != null) {
                try {
                    caInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        this.targetUrl = targetUrl;
        this.isResume = isResume;
        client = new HttpClientWp();
        charset = client.getCharset();
    }

    /**
     * Builds an in-memory PKCS12 store that holds the one certificate under the alias trust, using
     * the BC provider; the stream is read but not closed, since the caller closes it.
     */
    private KeyStore createKeyStore(InputStream stream) throws IOException,
            KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, CertificateException {
        // 使用X.509证书
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // 生成证书
        Certificate cert = cf.generateCertificate(stream);
        // PKCS12 keystore，使用BC库
        KeyStore keystore = KeyStore.getInstance("PKCS12", "BC");
        // Loading with null input creates an empty store, which has to happen before an entry can
        // be set.
        keystore.load(null, null);
        keystore.setCertificateEntry("trust", cert);
        return keystore;
    }

    /**
     * Codes of 300 or above publish a failure and return null. Any other code sends the body to
     * the file or string handler. On a resumed download, a 416 means the requested range starts at
     * or past the end of the resource, for example when the whole file is already on disk, so it
     * is published as a success.
     */
    private Object handleResponse(HttpResponseWp response) {
        statusCode = response.getResponseCode();
        LogActs.d("statusCode--->>"+statusCode);
        if(statusCode>=300){
            String errorMsg= "response status error code:" + statusCode;
            if(statusCode==416 && isResume){
                errorMsg = errorMsg+"; maybe you have download complete.";
                publishProgress(UPDATE_SUCCESS, statusCode, errorMsg);
            } else {
                publishProgress(UPDATE_FAILURE, statusCode, errorMsg);
            }
            LogActs.i("errorMsg-->>"+errorMsg);
            return null;
        }
        Object responseBody = null;
        if (response != null) {
            try {
                // A download publishes its own outcome inside handleFileEntity, while the bean
                // from a data request is published later by doInBackground.
                if(targetUrl!=null){
                    responseBody = handleFileEntity(response, targetUrl, isResume);
                } else {
                    responseBody = handleStringEntity(response, charset);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Only downloads publish the I/O error here; a data request returns null, and
                // doInBackground reports that as a failure.
                if(targetUrl!=null){
                    publishProgress(UPDATE_FAILURE, -1, e.getMessage());
                }
            }
        }
        return responseBody;
    }

    /**
     * 设置请求实体
     *
     * @param base
     * @param entity
     * @return
     */
    public HttpEntityEnclosingRequestBase addEntityToRequestBase(
            HttpEntityEnclosingRequestBase base, HttpEntity entity) {
        // A null entity leaves any entity already on base untouched, and base is returned so calls
        // can be chained.
        if (entity != null) {
            base.setEntity(entity);
        }
        return base;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // params[0] is the request and params[1] an optional action string that is handed back to
        // onUpdateUI; a second parameter that is not a String fails the cast and ends up in the
        // outer catch. The method returns null, because results travel through publishProgress.
        try {
            Object object=null;
            if(params!=null&& params.length>0){
                object = params[0];
            }
            Object  action = null;
            if(params!=null&& params.length>=2){
                action = params[1];
            }
            Object result = null;
            // A NormalCallBack skips HTTP entirely, and its return value is published as a success
            // even when it is null.
            if(callBack != null && callBack instanceof NormalCallBack){
                result = ((NormalCallBack)callBack).onNormalTask(type);
                publishProgress(UPDATE_SUCCESS, statusCode, result);
            } else {
                String actionStr = null;
                if(action!=null){
                    actionStr = (String) action;
                }
                if (object != null && object instanceof HttpUriRequest) {
                    HttpUriRequest requests = (HttpUriRequest) object;
                    // setHeader replaces any Content-Type the caller set, so every request goes
                    // out as UTF-8 JSON.
                    requests.setHeader("Content-Type", "application/json; charset=utf-8");
                    if(requests instanceof HttpPost){
                        requests.setHeader("Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
                    }
                    result = request(requests);
                    // onSuccess is called directly from doInBackground, before the success
                    // published below reaches onUpdateUI.
                    if(result!=null && targetUrl==null){
                        getCallBack().onSuccess(statusCode, result, getType());
                    }
                }
                if(targetUrl==null){
                    if(result!=null){
                    /* 向handler发送消息 */
                        publishProgress(UPDATE_SUCCESS, statusCode, result, actionStr);
                    } else if (statusCode < 300) {
                        // A null result also follows a status of 300 or above, which was already
                        // reported as a failure, so only other null results are reported here.
                        publishProgress(UPDATE_FAILURE, -1, null);
                    }
                }
            }
        } catch (Exception e) {
            // Catches anything thrown above, including callback errors and bad casts, and reports
            // it with status -1.
            e.printStackTrace();
            publishProgress(UPDATE_FAILURE, -1, e.getMessage());
        }
        return null;
    }

    public RequestCallBack getCallBack() {
        return callBack;
    }

    public int getType() {
        return type;
    }

    /**
     * 下载文件
     *
     * @param response
     * @param targetUrl
     * @param isResume
     * @return
     * @throws IOException
     */
    public Object handleFileEntity(HttpResponseWp response, String targetUrl, boolean isResume)
            throws IOException {
        // Writes the body to targetUrl. The file is appended to only when isResume is set and the
        // server answered 206; otherwise it is truncated. Progress goes out as UPDATE_LOADING with
        // the total and the bytes so far, and the outcome as UPDATE_SUCCESS with the File, or as
        // UPDATE_FAILURE with ON_TASK_STOP after a stop. An empty or blank path returns null
        // without publishing anything.
        File targetFile = null;
        if(!TextUtils.isEmpty(targetUrl)&&targetUrl.trim().length()!=0){
            targetFile = new File(targetUrl);
            LogActs.i("targetFile-->>"+targetFile.exists());
            if (!targetFile.exists()) {
                // The file is created even when the task has already been stopped, so a stopped
                // task can leave an empty file behind.
                targetFile.createNewFile();
            }
            if(!mStop){
                LogActs.i("isResume-->>"+isResume);
                long allCount=0;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // The length is read before the output stream opens, because opening without
                    // append empties the file.
                    final long startPosition = targetFile.length();
                    if(isResume && statusCode==206){
                        fos = new FileOutputStream(targetUrl,true);
                    } else{
                        fos = new FileOutputStream(targetUrl);
                    }
                    if(!mStop){
                        is = response.getInputStream();
                        // The existing length plus what the server sends: 500 bytes on disk and a
                        // 300-byte range body give 800. An unknown length is kept as -1, and the
                        // copy then runs to the end of the stream.
                        allCount=response.getContentLength()<0 ? -1 : response.getContentLength()+startPosition;
                        // If the known total is not beyond what is already on disk, nothing is
                        // read and success is reported straight away.
                        if(allCount<0 || startPosition<allCount){
                            LogActs.i("allCount-->>"+allCount);
                            long real=startPosition;
                            byte [] bytes=new byte[1024];
                            int temp=0;
                            while(!mStop && (allCount<0 || real<allCount)){
                                temp=is.read(bytes, 0, 1024);
                                // A read of zero bytes or end of stream ends the copy, even if
                                // fewer than allCount bytes arrived, and that is still published
                                // as success.
                                if(temp<=0){break;}
                                fos.write(bytes, 0, temp);
                                real=real+temp;
                                publishProgress(UPDATE_LOADING, allCount,  real);
                            }
                            // Only a stop that cut the copy short counts as a stop; a stop set
                            // after the last byte still ends in success.
                            if(mStop && (allCount<0 || real<allCount)){
                                publishProgress(UPDATE_FAILURE, ON_TASK_STOP, targetFile);
                                return null;
                            }
                            publishProgress(UPDATE_SUCCESS, statusCode, targetFile);
                        } else {
                            publishProgress(UPDATE_SUCCESS, statusCode, targetFile);
                        }
                    } else {
                        publishProgress(UPDATE_FAILURE, ON_TASK_STOP, targetFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    publishProgress(UPDATE_FAILURE, -1, e.getMessage());
                    return null;
                } finally {
                    // The file is closed first, then the input stream and the response, on every
                    // path, including the early returns.
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    if (response != null) {
                        response.close();
                    }
                }
            } else {
                publishProgress(UPDATE_FAILURE, ON_TASK_STOP, targetFile);
            }
        }
        // The File is returned after a stop as well as after success; doInBackground does not
        // publish download results a second time.
        return targetFile;
    }

    /**
     * 一般数据请求
     *
     * @param response
     * @param charset
     * @return
     * @throws IOException
     */
    public Object handleStringEntity(HttpResponseWp response, String charset)
            throws IOException {
        // Buffers the whole body, decodes it with charset and parses it as one JSON object into a
        // BaseNetBean. Progress carries the content length, which may be negative when unknown,
        // and the bytes read so far. Malformed JSON or an IllegalStateException is only printed
        // and gives null, while other I/O errors go up to handleResponse.
        Object responseBody = null;
        if (response != null) {
            InputStream rd=null;
            ByteArrayOutputStream bos = null;
            try {
                rd = response.getInputStream();
                bos = new ByteArrayOutputStream();
                byte[] buff=new byte[1024];
                long allCount = response.getContentLength();
                long currentLength=0;
                String resultORG = null;
                int temp=-1;
                while(true){
                    temp=rd.read(buff);
                    // Parsing starts only after read signals end of stream with -1.
                    if(temp==-1){
                        byte[] content = bos.toByteArray();
                        resultORG = new String(content, charset);
                        LogActs.i("resultORG--->>"+resultORG);
                        JSONObject json = new JSONObject(resultORG);
                        BaseNetBean bean = new BaseNetBean();
                        bean.jsonToBean(json);
                        responseBody = bean;
                        break;
                    }
                    bos.write(buff,0,temp);
                    currentLength=currentLength+temp;
                    publishProgress(UPDATE_LOADING, allCount,  currentLength);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Closing the byte buffer does nothing; the input stream and response are the
                // resources being released.
                if (bos != null) {
                    bos.close();
                }
                if (rd != null) {
                    rd.close();
                }
                if(response!=null){
                    response.close();
                }
            }
        }
        return responseBody;
    }

    public boolean isStop() {
        return mStop;
    }

    /**
     * Lets the callback show progress for this type before the background work starts.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(getCallBack()!=null){
            getCallBack().onStart(type);
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // values[0] is one of the UPDATE_ codes, and going through String accepts any boxed
        // number. For loading, values[1] and values[2] are total and current counts; for failure
        // and success, values[1] is cast directly to Integer.
        switch (Integer.valueOf(String.valueOf(values[0]))) {
        case UPDATE_LOADING: // 正在显示
            if (getCallBack() != null)
                getCallBack().onLoading(
                        Long.valueOf(String.valueOf(values[1])),
                        Long.valueOf(String.valueOf(values[2])), type);
            break;
        case UPDATE_FAILURE: // 接口访问失败
            if (getCallBack() != null)
                getCallBack().onFailure((Integer) values[1],
                        values[2] instanceof String ? (String) values[2] : null, getType());
            break;
        case UPDATE_SUCCESS: // 接口访问成功
            String actionStr = null;
            // Only the four-value success from doInBackground carries an action string; downloads
            // and NormalCallBack results pass null.
            if(values.length==4){
                if(values[3]!=null){
                    actionStr = (String) values[3];
                }
            }
            if (getCallBack() != null)
                getCallBack().onUpdateUI((Integer) values[1], values[2],
                        getType(), actionStr);
            break;
        default:
            break;
        }
        super.onProgressUpdate(values);
    }

    /**
     * Method to do the request
     *
     * @param request
     * @return object in case supplying a callBack
     */
    public Object request(HttpUriRequest request) {
        // With isResume and a target, an existing file of 500 bytes adds RANGE: bytes=500- so that
        // only the rest is sent; a missing or empty file leaves the request as it is. Returns the
        // handled body, or null when the task is cancelled or the request fails.
        Object responseBody = null;
        if (isResume && targetUrl != null) {
            long fileLen = 0;
            File file = new File(targetUrl);
            if (file.isFile() && file.exists()) {
                fileLen = file.length();
            }
            if (fileLen > 0)
                request.setHeader("RANGE", "bytes=" + fileLen + "-");
        }
        boolean retry = true;
        IOException cause = null;
        // Each pass returns or records the error in cause and ends the loop, so a failing
        // request is tried once.
        while (retry) {
            try {
                // A task that is cancelled before or during execution returns null without
                // handling the response.
                if(!isCancelled()){
                    // execute request via client
                    HttpResponseWp response = client.execute(request, keystore);
                    if(!isCancelled())
                        responseBody  = handleResponse(response);
                }
                return responseBody;
            } catch (NullPointerException e) {
                cause = new IOException("NullPointerException in HttpClient "+ e.getMessage());
                retry = false;
            } catch (Exception e) {
                e.printStackTrace();
                cause = new IOException("Exception " + e.getMessage());
                retry = false;
            }
        }
        // Only downloads publish the error here; data requests return null, and doInBackground
        // reports the failure with status -1.
        if (cause != null && targetUrl != null) {
            publishProgress(UPDATE_FAILURE, -1, cause.getMessage());
        }
        return responseBody;
    }



    public void setCallBack(RequestCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Setting this while a download runs ends the chunk loop, and the stop is reported with
     * ON_TASK_STOP.
     */
    public void setStop(boolean stop) {
        this.mStop = stop;
    }

    /**
     * The type is echoed back in every callback call.
     */
    public void setType(int type) {
        this.type = type;
    }
}
