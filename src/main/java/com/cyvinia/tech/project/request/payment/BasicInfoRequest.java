/*
 * Request with no fields for spstatement/chargeneedandteam that overrides only getPath.
 */
package com.cyvinia.tech.project.request.payment;

import com.cyvinia.tech.project.request.HLLAuthRequest;

public class BasicInfoRequest extends HLLAuthRequest {

    @Override
    public String getPath() {
        return "spstatement/chargeneedandteam";
    }
}
