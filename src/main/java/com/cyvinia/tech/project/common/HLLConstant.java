/*
 * Page addresses built from Constant.SERVICE_URI_BASE plus fixed paths, and opaque role
 * identifiers. All of them are static finals, so they use the base value that is present when this
 * class is first initialised.
 */
package com.cyvinia.tech.project.common;

public class HLLConstant {
    public static final String NEW_APPOINTMENT_RULE = Constant.SERVICE_URI_BASE +
            "/hos/static/zbgz.html";
    public static final String URL_LOAN_SUPPORT = Constant.SERVICE_URI_BASE +
            "/hos/static/jkzc.html";
    public static final String URL_LOW_DRIVER = Constant.SERVICE_URI_BASE +
            "/hos/static/jxsj.html";
    public static final String URL_PROJ_CHARGE = Constant.SERVICE_URI_BASE +
            "/hos/static/czsm.html";
    public static final String URL_PROJ_ENSURE = Constant.SERVICE_URI_BASE +
            "/hos/static/bxsm.html";
    public static final String URL_REGISTER = Constant.SERVICE_URI_BASE +
            "/hos/static/zcxy_project.html";
    public static final String URL_CHARGE_INSTRUCT = Constant.SERVICE_URI_BASE +
            "/hos/static/czxy.html";
    /**
     * A format template: String.format with a user id and then a file id fills the two %s
     * placeholders in that order.
     */
    public static final String URL_CONTRACT_VIEW = Constant.SERVICE_URI_BASE + "/hos/p/static/contract/info?userid=%s&fileid=%s";

    public static final String ROLE_MANAGER = "900c37cb33d146fca2081f0dc49410ed";

    public static final String ROLE_WORKER = "90d9008b1f0142f6be1b1cbb4e9c2207";

    public static final String ROLE_ADMIN = "b1018fcfb25c43369bab416cfbf4ab98";

}
