/*
 * Authenticated request for the user's wallet information; it adds only its path.
 */
package com.cyvinia.tech.project.request;

/***
 * 钱包信息
 */
public class WalletDataRequest extends HLLAuthRequest{
    @Override
    public String getPath() {
        return "wallet/walletinfo";
    }
}
