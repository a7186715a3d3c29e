/*
 * Response for an add action that adds no fields or parsing beyond ResponseBase.
 */
package com.cyvinia.tech.project.response.action;

import com.solrevik.comlib.ResponseBase;

public class SimpleAddResponse extends ResponseBase
{
	
}
