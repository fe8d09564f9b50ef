package net.nordazo.newspaper.model;

/**
 * Reply of the WeChat pay order call: data is one {@link WeixinInfo}.
 */
public class WeixinResult extends BaseResult {

    private WeixinInfo data;

    public WeixinInfo getData() {
        return data;
    }
}
