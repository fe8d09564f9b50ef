package net.nordazo.newspaper.model;

/**
 * Reply of the Alipay order call: data is the signed order string handed to the pay SDK.
 */
public class AliResult extends BaseResult {

    private String data;

    public String getData() {
        return data;
    }
}
