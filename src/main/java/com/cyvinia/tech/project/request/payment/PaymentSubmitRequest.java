/*
 * Request to spstatement/edit carrying a statement's id, type, name, month, date, team_id and a
 * details string, all as plain strings.
 */
package com.cyvinia.tech.project.request.payment;

import com.cyvinia.tech.project.request.HLLAuthRequest;

public class PaymentSubmitRequest extends HLLAuthRequest {

    public String statement_id;

    public String type;

    public String name;

    public String statement_month;

    public String statement_date;

    public String team_id;

    public String details;

    @Override
    public String getPath() {
        return "spstatement/edit";
    }
}
