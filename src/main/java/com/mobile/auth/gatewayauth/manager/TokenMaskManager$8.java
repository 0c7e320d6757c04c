/*
 * Runnable that encrypts a JSON object given at construction and saves it, via the same encryptor
 * as TokenMaskManager$7 but a different store.
 */
package com.mobile.auth.gatewayauth.manager;

import com.mobile.auth.gatewayauth.ExceptionProcessor;

import org.json.JSONObject;

class TokenMaskManager$8 implements Runnable {
    final /* synthetic */ JSONObject json;
    final /* synthetic */ TokenMaskManager manager;

    TokenMaskManager$8(TokenMaskManager manager, JSONObject json) {
        this.manager = manager;
        this.json = json;
    }

    public void run() {
        try {
            // The JSON is read when run executes, not at construction, so edits made to it before
            // then are saved too.
            TokenMaskManager.access$24200(this.manager).save(TokenMaskManager.access$23800(this.manager).encryptContent(this.json.toString()));
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e2) {
                ExceptionProcessor.processException(e2);
            }
        }
    }
}
