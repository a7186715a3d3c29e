/*
 * Holds one public string field, mEmptyString, and no behaviour at all.
 */
package com.cyvinia.tech.project.datamodel;

public class EmptyDataModel {

    public String mEmptyString;

}
