package com.telreno.snail.api.qiniu;

import com.telreno.snail.api.qiniu.model.QiNiuTokenResponse;

import retrofit2.http.GET;
import rx.Observable;

/**
 * The upload token call of the file server.
 */
public interface FsApi {

    @GET("fs/getToken")
    Observable<QiNiuTokenResponse> getToken();
}
