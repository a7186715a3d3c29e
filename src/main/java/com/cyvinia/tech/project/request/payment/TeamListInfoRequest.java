/*
 * Request to spstatement/teammemebers carrying one team_id string; only getPath is overridden.
 */
package com.cyvinia.tech.project.request.payment;

import com.cyvinia.tech.project.request.HLLAuthRequest;

public class TeamListInfoRequest extends HLLAuthRequest {

    public String team_id;

    @Override
    public String getPath() {
        return "spstatement/teammemebers";
    }

}
