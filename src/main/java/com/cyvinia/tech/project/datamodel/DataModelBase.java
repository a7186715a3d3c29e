/*
 * Empty base type with no state or behaviour; NeedMachineInfo extends it.
 */
package com.cyvinia.tech.project.datamodel;

public class DataModelBase {
}
