/*
 * Serializable holder of a user's id, name and phone, all strings.
 */
package com.cyvinia.tech.project.datamodel.contract;

import java.io.Serializable;

public class NeedUserInfo implements Serializable {
    public String user_id;
    public String user_name;
    public String user_phone;
}
