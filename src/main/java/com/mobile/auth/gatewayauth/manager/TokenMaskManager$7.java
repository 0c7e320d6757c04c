/*
 * Runnable that serializes a manager-held object to JSON text, encrypts that text and saves the
 * ciphertext through another manager-held object.
 */
package com.mobile.auth.gatewayauth.manager;

import com.mobile.auth.gatewayauth.ExceptionProcessor;

class TokenMaskManager$7 implements Runnable {
    final /* synthetic */ TokenMaskManager manager;

    TokenMaskManager$7(TokenMaskManager manager) {
        this.manager = manager;
    }

    public void run() {
        try {
            TokenMaskManager.access$24000(this.manager).save(TokenMaskManager.access$23800(this.manager).encryptContent(TokenMaskManager.access$23700(this.manager).toJson().toString()));
        } catch (Throwable e) {
            // If processException itself throws, that throwable is passed to it once more; a
            // failure there escapes run.
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e2) {
                ExceptionProcessor.processException(e2);
            }
        }
    }
}
