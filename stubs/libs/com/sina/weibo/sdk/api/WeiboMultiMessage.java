/* Plain stand-in for the Weibo SDK: the Weibo service is not rebuilt; lets the app's code run. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public WebpageObject mediaObject;
}
