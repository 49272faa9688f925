/*
 * Uploads local files to Qiniu storage, optionally compressing them first, using a token fetched
 * from a Retrofit API. One lazily built instance owns the Retrofit service and a single
 * UploadManager that every upload shares. Each upload call requests a token on an IO thread. Then,
 * on the main thread, it checks the response, creates the UploadManager if needed, and puts either
 * a Luban-compressed copy or the original file. The result of each put reaches the caller through
 * the UpCompletionHandler, while token and compression failures go to the onError action.
 */
package com.telreno.snail.api.qiniu;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.telreno.snail.api.base.BaseApiRetrofit;
import com.telreno.snail.api.qiniu.model.QiNiuTokenResponse;
import com.telreno.snail.util.UIUtils;
import com.telreno.snail.util.LogUtils;

import java.io.File;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FsRetrofit extends BaseApiRetrofit {
    /**
     * Written once under the class lock and read without it; volatile makes the fully built
     * instance visible to threads that skip the lock.
     */
    public static volatile FsRetrofit mInstance;
    public FsApi mApi;
    /**
     * Created on the first successful token response and then reused by every later upload, single
     * or batch.
     */
    private UploadManager mUploadManager;

    private FsRetrofit() {
        // Lenient parsing lets Gson accept slightly malformed JSON instead of failing the request.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // The RxJava call adapter is what lets FsApi methods return Observables.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example/")
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        mApi = retrofit.create(FsApi.class);
    }

    public static FsRetrofit getInstance() {
        if(mInstance == null) {
            synchronized (FsRetrofit.class){
                // Checked again inside the lock because another thread may have built the instance
                // while this one waited.
                if(mInstance == null){
                    mInstance = new FsRetrofit();
                }
            }
        }
        return mInstance;
    }

    public Observable<QiNiuTokenResponse> getQiNiuToken(){
        return mApi.getToken();
    }

    /**
     * The work is asynchronous, so this returns before any handler or onError call; compression
     * needs the Context from UIUtils.
     */
    public void uploadFileToQiNiu(String filePath, UpCompletionHandler handler, Action1<Throwable> onError, boolean compress){
        getInstance().getQiNiuToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(qiNiuTokenResponse -> {
                    // A null body or any non-zero err_code counts as a failed token fetch and is
                    // reported to onError with a null Throwable.
                    if (null != qiNiuTokenResponse && 0 == qiNiuTokenResponse.getErr_code()) {
                        if (null == mUploadManager) {
                            // This callback runs on the main thread through observeOn, so the
                            // shared manager is created and reused from that one thread.
                            mUploadManager = new UploadManager(getUploadConfiguration());
                        }

                        final String token = qiNiuTokenResponse.getData().getToken();

                        if (compress) {
                            Luban.with(UIUtils.getContext())
                                    .load(filePath)
                                    .ignoreBy(100)
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            // The compressed copy is uploaded, not the original
                                            // path; no key and no upload options are given.
                                            mUploadManager.put(file, null, token, handler, null);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            LogUtils.e("图片压缩失败");
                                            onError.call(e);
                                        }
                                    }).launch();
                        } else {
                            File imageFile = new File(filePath);
                            mUploadManager.put(imageFile, null, token, handler, null);
                        }
                    } else {
                        if (null != onError) {
                            onError.call(null);
                        }
                    }
                }, onError);
    }

    /**
     * One token is fetched and shared by every file in the batch. The handler is called once per
     * file, and with compression each upload starts when its own compression finishes, so
     * completion order need not follow list order. An empty list fetches a token but uploads
     * nothing.
     */
    public void uploadFilesToQiNiu(List<String> filePaths, UpCompletionHandler handler, Action1<Throwable> onError, boolean compress){
        getInstance().getQiNiuToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(qiNiuTokenResponse -> {
                    if (null != qiNiuTokenResponse && 0 == qiNiuTokenResponse.getErr_code()) {
                        if (null == mUploadManager) {
                            mUploadManager = new UploadManager(getUploadConfiguration());
                        }

                        final String token = qiNiuTokenResponse.getData().getToken();
                        if (compress) {
                            // Each file gets its own Luban job, so a failure on one reaches
                            // onError while the others still upload.
                            for (String filePath : filePaths) {
                                Luban.with(UIUtils.getContext())
                                        .load(filePath)
                                        .ignoreBy(100)
                                        .setCompressListener(new OnCompressListener() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onSuccess(File file) {
                                                LogUtils.d("compress success, new size is " + file.length());
                                                mUploadManager.put(file, null, token, handler, null);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                LogUtils.e("图片压缩失败");
                                                onError.call(e);
                                            }
                                        }).launch();
                            }
                        } else {
                            for (String filePath : filePaths) {
                                File imageFile = new File(filePath);
                                mUploadManager.put(imageFile, null, token, handler, null);
                            }
                        }
                    } else {
                        if (null != onError) {
                            onError.call(null);
                        }
                    }
                }, onError);
    }
}
