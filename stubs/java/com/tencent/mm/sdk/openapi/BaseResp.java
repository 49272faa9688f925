/*
 * Stand-in for the old WeChat SDK's BaseResp (com.tencent.mm.sdk.openapi), which no registry
 * serves: WeChat's answer to a request of the app.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
}
