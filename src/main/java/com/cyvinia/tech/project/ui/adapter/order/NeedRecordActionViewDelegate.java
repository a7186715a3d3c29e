/*
 * Declares a class with no fields, methods or supertype beyond Object.
 */
package com.cyvinia.tech.project.ui.adapter.order;

public class NeedRecordActionViewDelegate {
}
